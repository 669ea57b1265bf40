/*
 * Wraps the REC part of a b2bccstm33 response and exposes its person, workplace and contact fields
 * as strings. The constructor registers twenty-five fields in a new TxRecord, storing each handle
 * returned by addField in a static int, and then passes the object to initRecvMessage. Each getter
 * maps its handle back to a field id and reads that key through getString. Because the handles are
 * static, all instances share them and each construction rewrites them with the values from its
 * own addField calls.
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
public class TX_b2bccstm33_RES_REC extends TxMessage {
    // 번호
    private static int rnum;
    // 조회 구분
    private static int inqyDsnc;
    // 사용자 ID
    private static int userId;
    // 사업자번호
    private static int bsnnNo;
    // 사업장명
    private static int bsnnNm;
    // 휴대폰번호
    private static int clphNo;
    // 성명
    private static int flnm;
    // 부서코드
    private static int dvsnCd;
    // 부서명
    private static int dvsnNm;
    // 직급코드
    private static int jbclCd;
    // 직급명
    private static int jbclNm;
    // 직책코드
    private static int rsptCd;
    // 직책명
    private static int rsptNm;
    // 회사전화번호
    private static int exnmNo;
    // 이메일
    private static int eml;
    // 휴대폰번호2
    private static int clphNo2;
    // 휴대폰 국가코드
    private static int clphNtnlCd;
    // 회사전화번호 국가 코드
    private static int exnmNoNtnlCd;
    // 프로필 사진
    private static int prflPhtg;
    // 직원식별ID
    private static int emplIdntId;
    // 연락처 일련번호
    private static int cnplSrno;
    // 일련번호(스마트폰)
    private static int srno;
    // 이용기관ID
    private static int useInttId;
    // 그룹명
    private static int grpNm;
    // 상태
    private static int stts;
    // Constructor
    public TX_b2bccstm33_RES_REC(Context pcontext, Object jobj, String prgId) throws JSONException  {
        // This is the same transaction number that the request and the outer response use, so all
        // three classes agree on b2bccstm33.
        mTxNo = "b2bccstm33";
        mLayout = new TxRecord();
        // Fields are added in the order the handles are declared. A getter reaches its key only
        // through the handle assigned on its line here.
        rnum = mLayout.addField(new TxField("RNUM", "번호"));
        inqyDsnc = mLayout.addField(new TxField("INQY_DSNC", "조회 구분"));
        userId = mLayout.addField(new TxField("USER_ID", "사용자 ID"));
        bsnnNo = mLayout.addField(new TxField("BSNN_NO", "사업자번호"));
        bsnnNm = mLayout.addField(new TxField("BSNN_NM", "사업장명"));
        clphNo = mLayout.addField(new TxField("CLPH_NO", "휴대폰번호"));
        flnm = mLayout.addField(new TxField("FLNM", "성명"));
        dvsnCd = mLayout.addField(new TxField("DVSN_CD", "부서코드"));
        dvsnNm = mLayout.addField(new TxField("DVSN_NM", "부서명"));
        jbclCd = mLayout.addField(new TxField("JBCL_CD", "직급코드"));
        jbclNm = mLayout.addField(new TxField("JBCL_NM", "직급명"));
        rsptCd = mLayout.addField(new TxField("RSPT_CD", "직책코드"));
        rsptNm = mLayout.addField(new TxField("RSPT_NM", "직책명"));
        exnmNo = mLayout.addField(new TxField("EXNM_NO", "회사전화번호"));
        eml = mLayout.addField(new TxField("EML", "이메일"));
        clphNo2 = mLayout.addField(new TxField("CLPH_NO_2", "휴대폰번호2"));
        clphNtnlCd = mLayout.addField(new TxField("CLPH_NTNL_CD", "휴대폰 국가코드"));
        exnmNoNtnlCd = mLayout.addField(new TxField("EXNM_NO_NTNL_CD", "회사전화번호 국가 코드"));
        prflPhtg = mLayout.addField(new TxField("PRFL_PHTG", "프로필 사진"));
        emplIdntId = mLayout.addField(new TxField("EMPL_IDNT_ID", "직원식별ID"));
        cnplSrno = mLayout.addField(new TxField("CNPL_SRNO", "연락처 일련번호"));
        srno = mLayout.addField(new TxField("SRNO", "일련번호(스마트폰)"));
        useInttId = mLayout.addField(new TxField("USE_INTT_ID", "이용기관ID"));
        grpNm = mLayout.addField(new TxField("GRP_NM", "그룹명"));
        stts = mLayout.addField(new TxField("STTS", "상태"));
        // Runs after all twenty-five fields are registered. The constructor declares
        // JSONException, so any such failure while reading jobj goes to the code that created the
        // record.
        super.initRecvMessage(pcontext, jobj,prgId);
    }

    /**
     * Every getter below reads through getString and declares JSONException, so each field read
     * can fail on its own.
     */
    public String getInqyDsnc() throws JSONException {
        return getString(mLayout.getField(inqyDsnc).getId());
    }

    public String getUserId() throws JSONException {
        return getString(mLayout.getField(userId).getId());
    }

    public String getBsnnNo() throws JSONException {
        return getString(mLayout.getField(bsnnNo).getId());
    }

    public String getBsnnNm() throws JSONException {
        return getString(mLayout.getField(bsnnNm).getId());
    }

    /**
     * The mobile number and its country code (getClphNtnlCd) are separate keys, so a caller that
     * needs both reads both.
     */
    public String getClphNo() throws JSONException {
        return getString(mLayout.getField(clphNo).getId());
    }

    /**
     * Returned as stored under FLNM, with no trimming or formatting.
     */
    public String getFlnm() throws JSONException {
        return getString(mLayout.getField(flnm).getId());
    }

    public String getDvsnCd() throws JSONException {
        return getString(mLayout.getField(dvsnCd).getId());
    }

    public String getDvsnNm() throws JSONException {
        return getString(mLayout.getField(dvsnNm).getId());
    }

    public String getJbclNm() throws JSONException {
        return getString(mLayout.getField(jbclNm).getId());
    }

    public String getRsptCd() throws JSONException {
        return getString(mLayout.getField(rsptCd).getId());
    }

    public String getEml() throws JSONException {
        return getString(mLayout.getField(eml).getId());
    }

    public String getClphNtnlCd() throws JSONException {
        return getString(mLayout.getField(clphNtnlCd).getId());
    }

    /**
     * Returns the raw PRFL_PHTG string; this class does not decode it or build anything from it.
     */
    public String getPrflPhtg() throws JSONException {
        return getString(mLayout.getField(prflPhtg).getId());
    }

    /**
     * The serial number is returned as a string rather than a number, like every value read here.
     */
    public String getCnplSrno() throws JSONException {
        return getString(mLayout.getField(cnplSrno).getId());
    }

    public String getUseInttId() throws JSONException {
        return getString(mLayout.getField(useInttId).getId());
    }

    public String getGrpNm() throws JSONException {
        return getString(mLayout.getField(grpNm).getId());
    }

    /**
     * Returns the STTS string unchanged; this class does not interpret its values.
     */
    public String getStts() throws JSONException {
        return getString(mLayout.getField(stts).getId());
    }
}
