/*
 * Declares an empty TxMessage subtype with no members of its own.
 */
package com.selrora.schedule.tx.biz;

import com.webcash.sws.comm.tx.TxMessage;

public class TX_COLABO_B2BCCSTM19_RES_REC extends TxMessage
{
}
