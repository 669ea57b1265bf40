/*
 * Declares a TxMessage subtype that adds no fields or methods.
 */
package com.selrora.schedule.tx.biz;

import com.webcash.sws.comm.tx.TxMessage;

public class TX_PS0002_RES extends TxMessage
{
}
