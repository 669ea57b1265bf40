/*
 * Builds the outgoing request for the b2bccstm34 transaction. The constructor registers six fields
 * in a new TxRecord, stores each handle in a static int, and calls initSendMessage. Each setter
 * then puts its string into mSendMessage under the id of the matching field. The handles are
 * static, so they are shared by all instances.
 */
package com.selrora.schedule.tx.biz;

import android.app.Activity;

import com.webcash.sws.comm.tx.TxField;
import com.webcash.sws.comm.tx.TxMessage;
import com.webcash.sws.comm.tx.TxRecord;
import com.webcash.sws.comm.util.BizException;

//====================================================================
// 연락처 - 사용자 연락처 조회 요청 전문
//====================================================================
public class TX_b2bccstm34_REQ extends TxMessage {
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
    // 검색단어
    private static int srchWord;

    // Constructor 초기화
    public TX_b2bccstm34_REQ(Activity activity,String prgId) throws BizException {
        // The TX_b2bccstm34_RES constructor and its record classes use this same transaction
        // number.
        mTxNo = "b2bccstm34";
        mLayout = new TxRecord();
        // addField returns the handle that setChnlId later passes to getField to find the id key.
        chnlId = mLayout.addField(new TxField("CHNL_ID", "채널ID"));
        ptlId = mLayout.addField(new TxField("PTL_ID", "포탈ID"));
        useInttId = mLayout.addField(new TxField("USE_INTT_ID", "이용기관ID"));
        userId = mLayout.addField(new TxField("USER_ID", "사용자ID"));
        searchType = mLayout.addField(new TxField("SEARCH_TYPE", "검색구분"));
        srchWord = mLayout.addField(new TxField("SRCH_WORD", "검색단어"));
        // Called only after all six fields are registered, so it receives the complete layout.
        super.initSendMessage(activity, prgId);
    }

    // setter 정의
    public void setChnlId(String value) {
        // Stores the value as given under the field's id, with no validation; the other setters do
        // the same.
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
}
