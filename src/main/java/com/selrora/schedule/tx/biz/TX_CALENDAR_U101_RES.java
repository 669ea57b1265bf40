/*
 * A TxMessage subclass with an empty body and no fields.
 */
package com.selrora.schedule.tx.biz;

import com.webcash.sws.comm.tx.TxMessage;

public class TX_CALENDAR_U101_RES extends TxMessage
{
}
