/*
 * Empty deprecated TxMessage subclass that declares no fields, layout or accessors.
 */
package com.selrora.schedule.tx.biz;

import com.webcash.sws.comm.tx.TxMessage;

@Deprecated
public class TX_CALENDAR_L102_RES_SCHD_SHRN_REC extends TxMessage {
}
