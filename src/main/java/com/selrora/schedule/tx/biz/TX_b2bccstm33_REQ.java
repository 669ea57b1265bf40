/*
 * Builds the outgoing request for the b2bccstm33 transaction from string values set one by one.
 * The constructor registers thirteen fields in a new TxRecord, keeps the int handle that addField
 * returns for each in a static field, and then calls initSendMessage. Each setter turns its handle
 * back into a TxField and puts the value into mSendMessage under that field's id. The setters
 * write into mSendMessage, so they are used only after the constructor returns. Because the
 * handles are static, all instances share them and each new instance rewrites them.
 */
package com.selrora.schedule.tx.biz;

import android.app.Activity;

import com.webcash.sws.comm.tx.TxField;
import com.webcash.sws.comm.tx.TxMessage;
import com.webcash.sws.comm.tx.TxRecord;
import com.webcash.sws.comm.util.BizException;

//====================================================================
// 연락처 - 부서 사용자 조회 요청 전문
//====================================================================
public class TX_b2bccstm33_REQ extends TxMessage {
    // 채널ID
    private static int chnlId;
    // 포탈ID
    private static int ptlId;
    // 이용기관ID
    private static int useInttId;
    // 사용자ID
    private static int userId;
    // 검색구분
    private static int searchType;
    // 검색어
    private static int srchWord;
    // 그룹코드
    private static int grpCd;
    // 사용자 정보 조회 여부
    private static int userInfoYn;
    // 부서코드유무
    private static int dvsnCdYn;
    // 조회구분
    private static int inqyDsnc;
    // 페이지당항목수
    private static int pagePerCnt;
    // 페이지번호
    private static int pageNo;
    // 전화번호로 조회 여부
    private static int clphNoSearchYn;
    // Constructor
    public TX_b2bccstm33_REQ(Activity activity,String prgId) throws BizException {
        // The TX_b2bccstm33_RES and TX_b2bccstm33_RES_REC constructors set this same transaction
        // number.
        mTxNo = "b2bccstm33";
        mLayout = new TxRecord();
        // The handle stored here is what every later getField call uses to find this TxField
        // again.
        chnlId = mLayout.addField(new TxField("CHNL_ID", "채널ID"));
        ptlId = mLayout.addField(new TxField("PTL_ID", "포탈ID"));
        useInttId = mLayout.addField(new TxField("USE_INTT_ID", "이용기관ID"));
        userId = mLayout.addField(new TxField("USER_ID", "사용자ID"));
        searchType = mLayout.addField(new TxField("SEARCH_TYPE", "검색구분"));
        srchWord = mLayout.addField(new TxField("SRCH_WORD", "검색단어"));
        grpCd = mLayout.addField(new TxField("GRP_CD", "그룹코드"));
        userInfoYn = mLayout.addField(new TxField("USER_INFO_YN", "사용자 정보 조회 여부"));
        dvsnCdYn = mLayout.addField(new TxField("DVSN_CD_YN", "부서코드유무"));
        inqyDsnc = mLayout.addField(new TxField("INQY_DSNC", "조회구분"));
        pagePerCnt = mLayout.addField(new TxField("PAGE_PER_CNT", "요청항목수"));
        pageNo = mLayout.addField(new TxField("PAGE_NO", "페이지번호"));
        clphNoSearchYn = mLayout.addField(new TxField("CLPHNO_SEARCH_YN", "전화번호로 조회 여부"));
        // Runs only after all thirteen fields are in mLayout, so it is handed the finished layout.
        super.initSendMessage(activity, prgId);
    }

    public void setChnlId(String value) {
        // Every setter follows this path: handle to TxField, TxField to id, then the value stored
        // under that id exactly as given, with no check for null or empty.
        mSendMessage.put(mLayout.getField(chnlId).getId(), value);
    }

    public void setPtlId(String value) {
        mSendMessage.put(mLayout.getField(ptlId).getId(), value);
    }

    public void setUseInttId(String value) {
        mSendMessage.put(mLayout.getField(useInttId).getId(), value);
    }

    public void setUserId(String value) {
        mSendMessage.put(mLayout.getField(userId).getId(), value);
    }

    public void setSearchType(String value) {
        mSendMessage.put(mLayout.getField(searchType).getId(), value);
    }

    public void setSrchWord(String value) {
        mSendMessage.put(mLayout.getField(srchWord).getId(), value);
    }

    public void setGrpCd(String value) {
        mSendMessage.put(mLayout.getField(grpCd).getId(), value);
    }

    public void setUserInfoYn(String value) {
        mSendMessage.put(mLayout.getField(userInfoYn).getId(), value);
    }

    public void setInqyDsnc(String value) {
        mSendMessage.put(mLayout.getField(inqyDsnc).getId(), value);
    }

    public void setPagePerCnt(String value) {
        // Paging values are passed as strings, like every other field in this request.
        mSendMessage.put(mLayout.getField(pagePerCnt).getId(), value);
    }

    public void setPageNo(String value) {
        mSendMessage.put(mLayout.getField(pageNo).getId(), value);
    }
}
