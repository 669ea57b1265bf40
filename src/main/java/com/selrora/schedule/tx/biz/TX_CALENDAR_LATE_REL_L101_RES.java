/*
 * Empty deprecated TxMessage subclass that declares no fields, layout or accessors.
 */
package com.selrora.schedule.tx.biz;

import com.webcash.sws.comm.tx.TxMessage;

@Deprecated
public class TX_CALENDAR_LATE_REL_L101_RES extends TxMessage {
}
