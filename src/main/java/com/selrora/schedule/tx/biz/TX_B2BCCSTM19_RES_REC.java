/*
 * Reads one known-people record of the b2bccstm19 response. It registers USER_ID, CNPL_SRNO and
 * FLNM before initRecvMessage takes the given object, and each getter returns its field as a
 * String.
 */
package com.selrora.schedule.tx.biz;

import android.content.Context;

import com.webcash.sws.comm.tx.TxField;
import com.webcash.sws.comm.tx.TxMessage;
import com.webcash.sws.comm.tx.TxRecord;

import org.json.JSONException;

//====================================================================
// 연락처 - 사용자 명함 조회 응답 전문 (아는 사람 목록)
//====================================================================
public class TX_B2BCCSTM19_RES_REC extends TxMessage {
    // 사용자 ID
    private static int userId;
    // 연락처 일련번호
    private static int cnplSrno;
    // 성명
    private static int flnm;
    // Constructor
    public TX_B2BCCSTM19_RES_REC(Context pcontext, Object jobj, String prgId) throws JSONException  {
        // Same message number as the outer response, which also passes it in as prgId.
        mTxNo = "b2bccstm19";
        mLayout = new TxRecord();
        userId = mLayout.addField(new TxField("USER_ID", "사용자 ID"));
        cnplSrno = mLayout.addField(new TxField("CNPL_SRNO", "연락처 일련번호"));
        flnm = mLayout.addField(new TxField("FLNM", "성명"));
        super.initRecvMessage(pcontext, jobj,prgId);
    }

    public String getUserId() throws JSONException {
        return getString(mLayout.getField(userId).getId());
    }

    public String getCnplSrno() throws JSONException {
        return getString(mLayout.getField(cnplSrno).getId());
    }

    public String getUserName() throws JSONException {
        return getString(mLayout.getField(flnm).getId());
    }
}
