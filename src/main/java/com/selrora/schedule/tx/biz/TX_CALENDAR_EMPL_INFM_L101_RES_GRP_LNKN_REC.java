/*
 * Declares no members; every field and method comes from TxMessage.
 */
package com.selrora.schedule.tx.biz;

import com.webcash.sws.comm.tx.TxMessage;

public class TX_CALENDAR_EMPL_INFM_L101_RES_GRP_LNKN_REC extends TxMessage
{
}
