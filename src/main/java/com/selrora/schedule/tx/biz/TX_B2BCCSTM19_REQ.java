/*
 * Builds the b2bccstm19 request message. The constructor registers seven fields in a fresh
 * TxRecord, keeps the int each addField returns in a static field, and then calls initSendMessage.
 * Each setter looks its field up by that int and puts the value into mSendMessage under the
 * field's id. The statics are shared by all instances and are rewritten by each construction in
 * the same order. Setters need a constructed object because they read mLayout and mSendMessage.
 */
package com.selrora.schedule.tx.biz;

import android.app.Activity;

import com.webcash.sws.comm.tx.TxField;
import com.webcash.sws.comm.tx.TxMessage;
import com.webcash.sws.comm.tx.TxRecord;
import com.webcash.sws.comm.util.BizException;

//====================================================================
// 연락처 - 사용자 명함 조회 요청 전문
//====================================================================
public class TX_B2BCCSTM19_REQ extends TxMessage {
    // 포탈ID
    private static int ptlId;
    // 채널ID
    private static int chnlId;
    // 이용기관ID
    private static int useInttId;
    // 사용자ID
    private static int userId;
    // 대상 사용자ID
    private static int trgtUserId;
    // 대상 연락처 일련번호
    private static int trgtCnplSrno;
    // 검색키
    private static int srchKey;
    // Constructor
    public TX_B2BCCSTM19_REQ(Activity activity, String prgId) throws BizException {
        mTxNo = "b2bccstm19";
        mLayout = new TxRecord();
        ptlId = mLayout.addField(new TxField("PTL_ID", "포탈ID"));
        chnlId = mLayout.addField(new TxField("CHNL_ID", "채널ID"));
        useInttId = mLayout.addField(new TxField("USE_INTT_ID", "이용기관ID"));
        userId = mLayout.addField(new TxField("USER_ID", "사용자ID"));
        trgtUserId = mLayout.addField(new TxField("TRGT_USER_ID", "대상 사용자ID"));
        trgtCnplSrno = mLayout.addField(new TxField("TRGT_CNPL_SRNO", "대상 연락처 일련번호"));
        srchKey = mLayout.addField(new TxField("SRCH_KEY", "검색키"));
        // Called last, so the layout is complete before the send message is set up.
        super.initSendMessage(activity, prgId);
    }

    public void setPtlId(String value) {
        // Values go in under the field's id from the layout, such as PTL_ID here, not under the
        // Java name.
        mSendMessage.put(mLayout.getField(ptlId).getId(), value);
    }

    public void setChannelId(String value) {
        mSendMessage.put(mLayout.getField(chnlId).getId(), value);
    }

    public void setUseInttId(String value) {
        mSendMessage.put(mLayout.getField(useInttId).getId(), value);
    }

    public void setUserId(String value) {
        mSendMessage.put(mLayout.getField(userId).getId(), value);
    }

    public void setTargetUserId(String value) {
        mSendMessage.put(mLayout.getField(trgtUserId).getId(), value);
    }

    public void setTargetCnplSrno(String value) {
        mSendMessage.put(mLayout.getField(trgtCnplSrno).getId(), value);
    }

    public void setSearchKey(String value) {
        mSendMessage.put(mLayout.getField(srchKey).getId(), value);
    }
}
