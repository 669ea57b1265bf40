/*
 * Reads the b2bccstm19 response. The constructor registers fourteen fields, keeps each addField
 * result in a static int, and then initRecvMessage takes the received object jobj. Each getter
 * fetches its field as a String by field id. getKnownPeople instead fetches the KNOW_REC record
 * and wraps it in a TX_B2BCCSTM19_RES_REC built with this message's context and mTxNo.
 */
package com.selrora.schedule.tx.biz;

import android.content.Context;

import com.webcash.sws.comm.tx.TxField;
import com.webcash.sws.comm.tx.TxMessage;
import com.webcash.sws.comm.tx.TxRecord;

import org.json.JSONException;

//====================================================================
// 연락처 - 사용자 명함 조회 응답 전문
//====================================================================
public class TX_B2BCCSTM19_RES extends TxMessage {
    // 사용자 ID
    private static int userId;
    // 성명
    private static int flnm;
    // 사업자번호
    private static int bsnnNo;
    // 이용기관ID
    private static int useInttId;
    // 사업장명
    private static int bsnnNm;
    // 부서명
    private static int dvsnNm;
    // 직급명
    private static int jbclNm;
    // 마드라스ID
    private static int madrasId;
    // 프로필 사진
    private static int prflPhtg;
    // 슬로건
    private static int slgn;
    // 휴대폰번호
    private static int clphNo;
    // 회사전화번호
    private static int exnmNo;
    // 아는 사람 수
    private static int knowCnt;
    // 아는 사람 목록
    private static int knowRec;
    // Constructor
    public TX_B2BCCSTM19_RES(Context pcontext, Object jobj, String prgId) throws JSONException  {
        mTxNo = "b2bccstm19";
        mLayout = new TxRecord();
        userId = mLayout.addField(new TxField("USER_ID", "사용자 ID"));
        flnm = mLayout.addField(new TxField("FLNM", "성명"));
        bsnnNo = mLayout.addField(new TxField("BSNN_NO", "사업자번호"));
        useInttId = mLayout.addField(new TxField("USE_INTT_ID", "이용기관ID"));
        bsnnNm = mLayout.addField(new TxField("BSNN_NM", "사업장명"));
        dvsnNm = mLayout.addField(new TxField("DVSN_NM", "부서명"));
        jbclNm = mLayout.addField(new TxField("JBCL_NM", "직급명"));
        madrasId = mLayout.addField(new TxField("MADRAS_ID", "마드라스ID"));
        prflPhtg = mLayout.addField(new TxField("PRFL_PHTG", "프로필 사진"));
        slgn = mLayout.addField(new TxField("SLGN", "슬로건"));
        clphNo = mLayout.addField(new TxField("CLPH_NO", "휴대폰번호"));
        exnmNo = mLayout.addField(new TxField("EXNM_NO", "회사전화번호"));
        knowCnt = mLayout.addField(new TxField("KNOW_CNT", "아는 사람 수"));
        knowRec = mLayout.addField(new TxField("KNOW_REC", "아는 사람 목록"));
        // The fields are registered before initRecvMessage, so the layout is complete when the
        // received object is taken in.
        super.initRecvMessage(pcontext, jobj,prgId);
    }

    public String getUserId() throws JSONException {
        return getString(mLayout.getField(userId).getId());
    }

    public String getUserName() throws JSONException {
        return getString(mLayout.getField(flnm).getId());
    }

    /**
     * Reads BSNN_NO, the business-number field.
     */
    public String getCompanyId() throws JSONException {
        return getString(mLayout.getField(bsnnNo).getId());
    }

    public String getUseInttId() throws JSONException {
        return getString(mLayout.getField(useInttId).getId());
    }

    public String getCompanyName() throws JSONException {
        return getString(mLayout.getField(bsnnNm).getId());
    }

    public String getDepartmentName() throws JSONException {
        return getString(mLayout.getField(dvsnNm).getId());
    }

    /**
     * Reads JBCL_NM.
     */
    public String getPosition() throws JSONException {
        return getString(mLayout.getField(jbclNm).getId());
    }

    public String getMadrasId() throws JSONException {
        return getString(mLayout.getField(madrasId).getId());
    }

    public String getPhotoUrl() throws JSONException {
        return getString(mLayout.getField(prflPhtg).getId());
    }

    public String getSlogan() throws JSONException {
        return getString(mLayout.getField(slgn).getId());
    }

    public String getCellPhoneNo() throws JSONException {
        return getString(mLayout.getField(clphNo).getId());
    }

    /**
     * Reads EXNM_NO.
     */
    public String getOfficeTelNo() throws JSONException {
        return getString(mLayout.getField(exnmNo).getId());
    }

    /**
     * Returned as the String the message holds; callers must parse it to get a number.
     */
    public String getKnownPeopleCount() throws JSONException {
        return getString(mLayout.getField(knowCnt).getId());
    }

    public TX_B2BCCSTM19_RES_REC getKnownPeople() throws JSONException {
        // The record is passed on as fetched. mTxNo, "b2bccstm19", fills the wrapper's prgId
        // argument, and each call builds a new wrapper.
        Object jobj = getRecord(mLayout.getField(knowRec).getId());
        return new TX_B2BCCSTM19_RES_REC(mContext, jobj, mTxNo);
    }
}
