/*
 * Declares no members; every field and method comes from TxMessage.
 */
package com.selrora.schedule.tx.biz;

import com.webcash.sws.comm.tx.TxMessage;

public class TX_CALENDAR_BG_COLOR_U101_RES extends TxMessage
{
}
