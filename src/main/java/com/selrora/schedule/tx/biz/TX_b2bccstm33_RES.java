/*
 * Reads the response to the b2bccstm33 transaction from the object passed to the constructor. It
 * registers three fields in a new TxRecord, then hands the data to initRecvMessage. Callers then
 * read the TOTL_PAGE_NCNT value as a string, or take the REC part wrapped in a
 * TX_b2bccstm33_RES_REC.
 */
package com.selrora.schedule.tx.biz;

import android.content.Context;

import com.webcash.sws.comm.tx.TxField;
import com.webcash.sws.comm.tx.TxMessage;
import com.webcash.sws.comm.tx.TxRecord;

import org.json.JSONException;

//====================================================================
// 연락처 - 부서 사용자 조회 응답 전문
//====================================================================
public class TX_b2bccstm33_RES extends TxMessage {
    // 총 조회 페이지
    private static int totlRsltCnt;
    // 총 조회 건수
    private static int totlPageNcnt;
    // 응답항목
    private static int rec;
    // Constructor
    public TX_b2bccstm33_RES(Context pcontext, Object jobj, String prgId) throws JSONException  {
        mTxNo = "b2bccstm33";
        mLayout = new TxRecord();
        totlRsltCnt = mLayout.addField(new TxField("TOTL_RSLT_CNT", "총 조회 페이지"));
        totlPageNcnt = mLayout.addField(new TxField("TOTL_PAGE_NCNT", "총 조회 건수"));
        rec = mLayout.addField(new TxField("REC", "응답항목"));
        super.initRecvMessage(pcontext, jobj,prgId);
    }

    public String getTotlPageNcnt() throws JSONException {
        // Returns the raw string under this field's id; a caller that needs a number parses it
        // itself.
        return getString(mLayout.getField(totlPageNcnt).getId());
    }

    public TX_b2bccstm33_RES_REC getRec() throws JSONException {
        // getRecord fetches the REC part. The new record gets this message's mContext, and mTxNo
        // is passed as its prgId argument, not the prgId this response was built with.
        Object jobj = getRecord(mLayout.getField(rec).getId());
        return new TX_b2bccstm33_RES_REC(mContext, jobj, mTxNo);
    }
}
