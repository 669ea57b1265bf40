package com.selrora.schedule.tx.biz;

import com.webcash.sws.comm.tx.TxMessage;

/**
 * <pre>
 * 클래스절명 : PUSH 설정 변경 응답 TxMessage 
 * </pre>
 */
public class TX_CALENDAR_PUSH_SET_C101_RES extends TxMessage {
}
