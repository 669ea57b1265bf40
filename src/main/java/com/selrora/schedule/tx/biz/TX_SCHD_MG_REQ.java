/*
 * Declares a TxMessage subtype that defines nothing beyond its superclass.
 */
package com.selrora.schedule.tx.biz;

import com.webcash.sws.comm.tx.TxMessage;

public class TX_SCHD_MG_REQ extends TxMessage
{
}
