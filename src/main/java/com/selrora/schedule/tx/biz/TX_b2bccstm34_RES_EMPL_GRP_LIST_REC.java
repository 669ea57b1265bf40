/*
 * Wraps one EMPL_GRP_LIST part of a b2bccstm34 response. It registers GRP_CD, GRP_CNT and GRP_NM,
 * stores their handles in static ints, passes the object to initRecvMessage, and exposes the group
 * code and group name through getString.
 */
package com.selrora.schedule.tx.biz;

import android.content.Context;

import com.webcash.sws.comm.tx.TxField;
import com.webcash.sws.comm.tx.TxMessage;
import com.webcash.sws.comm.tx.TxRecord;

import org.json.JSONException;

//====================================================================
// 연락처 - 사용자 연락처 조회 응답 전문
//====================================================================
public class TX_b2bccstm34_RES_EMPL_GRP_LIST_REC extends TxMessage {
    // 그룹코드
    private static int grpCd;
    // 그룹에 속한 사용자 수
    private static int grpCnt;
    // 그룹명
    private static int grpNm;
    // Constructor  초기값 셋팅
    public TX_b2bccstm34_RES_EMPL_GRP_LIST_REC(Context pcontext, Object jobj, String prgId) throws JSONException  {
        mTxNo = "b2bccstm34";
        mLayout = new TxRecord();
        // Fields are registered before initRecvMessage runs, and each getter uses the handle
        // assigned on its line.
        grpCd = mLayout.addField(new TxField("GRP_CD", "그룹코드"));
        grpCnt = mLayout.addField(new TxField("GRP_CNT", "그룹에 속한 사용자 수"));
        grpNm = mLayout.addField(new TxField("GRP_NM", "그룹명"));
        super.initRecvMessage(pcontext, jobj,prgId);
    }


    /**
     * Returns the raw string under the GRP_CD field id and may throw JSONException.
     */
    public String getGrpCd() throws JSONException {
        return getString(mLayout.getField(grpCd).getId());
    }


    public String getGrpNm() throws JSONException {
        return getString(mLayout.getField(grpNm).getId());
    }
}
