/*
 * Reads the response to the b2bccstm34 transaction. It registers three list fields, then passes
 * the object to initRecvMessage. Each getter fetches one part with getRecord and wraps it in its
 * own record class: CNPL_GRP_LIST in TX_b2bccstm34_RES_REC, DVSN_LIST in
 * TX_b2bccstm34_RES_DVSN_LIST_REC, and EMPL_GRP_LIST in TX_b2bccstm34_RES_EMPL_GRP_LIST_REC. Each
 * wrapper gets this message's mContext and mTxNo.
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
public class TX_b2bccstm34_RES extends TxMessage {
    // 연락처 그룹리스트
    private static int cnplGrpList;
    // DVSN_LIST
    private static int dvsnList;
    // EMPL_GRP_LIST
    private static int emplGrpList;
    // Constructor  초기값 셋팅
    public TX_b2bccstm34_RES(Context pcontext, Object jobj, String prgId) throws JSONException  {
        mTxNo = "b2bccstm34";
        mLayout = new TxRecord();
        // The three handles are static, so they are shared by all response instances.
        cnplGrpList = mLayout.addField(new TxField("CNPL_GRP_LIST", "연락처 그룹리스트"));
        dvsnList = mLayout.addField(new TxField("DVSN_LIST", "DVSN_LIST"));
        emplGrpList = mLayout.addField(new TxField("EMPL_GRP_LIST", "EMPL_GRP_LIST"));
        super.initRecvMessage(pcontext, jobj,prgId);
    }


    public TX_b2bccstm34_RES_REC getCnplGrpList() throws JSONException {
        // getRecord returns the part as a plain Object, and the wrapper's constructor reads its
        // fields through initRecvMessage.
        Object jobj = getRecord(mLayout.getField(cnplGrpList).getId());
        return new TX_b2bccstm34_RES_REC(mContext, jobj, mTxNo);
    }


    public TX_b2bccstm34_RES_DVSN_LIST_REC getDvsnList() throws JSONException {
        // mTxNo is passed as the wrapper's prgId argument, as in the other two getters.
        Object jobj = getRecord(mLayout.getField(dvsnList).getId());
        return new TX_b2bccstm34_RES_DVSN_LIST_REC(mContext, jobj, mTxNo);
    }


    public TX_b2bccstm34_RES_EMPL_GRP_LIST_REC getEmplGrpList() throws JSONException {
        // The record class here registers the same three keys as the one used for CNPL_GRP_LIST.
        Object jobj = getRecord(mLayout.getField(emplGrpList).getId());
        return new TX_b2bccstm34_RES_EMPL_GRP_LIST_REC(mContext, jobj, mTxNo);
    }
}
