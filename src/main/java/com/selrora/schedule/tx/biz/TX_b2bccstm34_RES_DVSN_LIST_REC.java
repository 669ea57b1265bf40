/*
 * Wraps one DVSN_LIST part of a b2bccstm34 response. The constructor registers fourteen fields in
 * a new TxRecord, keeps each handle in a static int, and passes the object to initRecvMessage. The
 * getters read LVL, DVSN_CD, DVSN_NM, BSUN_CD and HGRN_DVSN_CD as strings through getString, each
 * turning its handle back into a field id first.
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
public class TX_b2bccstm34_RES_DVSN_LIST_REC extends TxMessage {
    // FLDR_YN
    private static int fldrYn;
    // DVSN_DSNC1
    private static int dvsnDsnc1;
    // USER_DVSN_CD
    private static int userDvsnCd;
    // LVL
    private static int lvl;
    // DVSN_MNGR_NM
    private static int dvsnMngrNm;
    // DVSN_DS_NM1
    private static int dvsnDsNm1;
    // DVSN_DS_NM2
    private static int dvsnDsNm2;
    // DVSN_MNGR_ID
    private static int dvsnMngrId;
    // DVSN_CD
    private static int dvsnCd;
    // DVSN_DSNC2
    private static int dvsnDsnc2;
    // HGRN_DVSN_NM
    private static int hgrnDvsnNm;
    // DVSN_NM
    private static int dvsnNm;
    // BSUN_CD
    private static int bsunCd;
    // HGRN_DVSN_CD
    private static int hgrnDvsnCd;
    // Constructor  초기값 셋팅
    public TX_b2bccstm34_RES_DVSN_LIST_REC(Context pcontext, Object jobj, String prgId) throws JSONException  {
        // This is the same transaction number that TX_b2bccstm34_RES sets, so the wrapper and its
        // parent agree.
        mTxNo = "b2bccstm34";
        mLayout = new TxRecord();
        // Fields are registered in declaration order. A getter finds its key only through the
        // handle assigned here.
        fldrYn = mLayout.addField(new TxField("FLDR_YN", "FLDR_YN"));
        dvsnDsnc1 = mLayout.addField(new TxField("DVSN_DSNC1", "DVSN_DSNC1"));
        userDvsnCd = mLayout.addField(new TxField("USER_DVSN_CD", "USER_DVSN_CD"));
        lvl = mLayout.addField(new TxField("LVL", "LVL"));
        dvsnMngrNm = mLayout.addField(new TxField("DVSN_MNGR_NM", "DVSN_MNGR_NM"));
        dvsnDsNm1 = mLayout.addField(new TxField("DVSN_DS_NM1", "DVSN_DS_NM1"));
        dvsnDsNm2 = mLayout.addField(new TxField("DVSN_DS_NM2", "DVSN_DS_NM2"));
        dvsnMngrId = mLayout.addField(new TxField("DVSN_MNGR_ID", "DVSN_MNGR_ID"));
        dvsnCd = mLayout.addField(new TxField("DVSN_CD", "DVSN_CD"));
        dvsnDsnc2 = mLayout.addField(new TxField("DVSN_DSNC2", "DVSN_DSNC2"));
        hgrnDvsnNm = mLayout.addField(new TxField("HGRN_DVSN_NM", "HGRN_DVSN_NM"));
        dvsnNm = mLayout.addField(new TxField("DVSN_NM", "DVSN_NM"));
        bsunCd = mLayout.addField(new TxField("BSUN_CD", "BSUN_CD"));
        // The two TxField arguments differ on this line. The getter below looks the field up by
        // handle and reads it through getId.
        hgrnDvsnCd = mLayout.addField(new TxField("HGRN_DVSN_CD", "HGRN_DVSN_CD2"));
        // Called once all fourteen fields are registered. Any JSONException it raises leaves the
        // constructor, as the constructor declares.
        super.initRecvMessage(pcontext, jobj,prgId);
    }


    /**
     * Returned as a string, so any numeric use requires the caller to parse it.
     */
    public String getLvl() throws JSONException {
        return getString(mLayout.getField(lvl).getId());
    }


    /**
     * Returns the raw DVSN_CD string; this class does not check whether it is empty.
     */
    public String getDvsnCd() throws JSONException {
        return getString(mLayout.getField(dvsnCd).getId());
    }


    public String getDvsnNm() throws JSONException {
        return getString(mLayout.getField(dvsnNm).getId());
    }


    public String getBsunCd() throws JSONException {
        return getString(mLayout.getField(bsunCd).getId());
    }


    /**
     * Read in the same way as getDvsnCd. Nothing in this class links this value to that one.
     */
    public String getHgrnDvsnCd() throws JSONException {
        return getString(mLayout.getField(hgrnDvsnCd).getId());
    }
}
