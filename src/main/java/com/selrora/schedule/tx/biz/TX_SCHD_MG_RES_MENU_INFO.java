/*
 * Reads the nested menu-information record of an MM0001 reply, which holds three URL fields. The
 * constructor registers the three fields before initRecvMessage, and each getter returns one of
 * them as a string by looking up its field id. TX_SCHD_MG_RES.getMenuInfo creates a new instance
 * on each call.
 */
package com.selrora.schedule.tx.biz;

import android.content.Context;

import com.webcash.sws.comm.tx.TxField;
import com.webcash.sws.comm.tx.TxMessage;
import com.webcash.sws.comm.tx.TxRecord;

import org.json.JSONException;

public class TX_SCHD_MG_RES_MENU_INFO extends TxMessage
{
    private static int memberUrlFieldIndex = 0;
    private static int forgetIdUrlFieldIndex = 0;
    private static int forgetPwUrlFieldIndex = 0;

    /**
     * Registers all three fields first, then parses the record passed in as msg.
     */
    public TX_SCHD_MG_RES_MENU_INFO(Context context, Object msg, String compId)throws JSONException
    {
        mTxNo = "MM0001";
        mLayout = new TxRecord();

        memberUrlFieldIndex = mLayout.addField(new TxField("c_member_url", "회원가입 URL"));

        forgetIdUrlFieldIndex = mLayout.addField(new TxField("c_forget_id_url", "ID찾기 URL"));

        forgetPwUrlFieldIndex = mLayout.addField(new TxField("c_forget_pw_url", "비밀번호찾기 URL"));
        super.initRecvMessage(context, msg, compId);
    }
    /**
     * Returns c_member_url exactly as received, with no URL validation.
     */
    public String getMemberUrl() throws JSONException{
        String field_id = mLayout.getField(memberUrlFieldIndex).getId();
        return getString(field_id);
    }

    public String getForgetIdUrl() throws JSONException{
        String field_id = mLayout.getField(forgetIdUrlFieldIndex).getId();
        return getString(field_id);
    }

    public String getForgetPwUrl() throws JSONException{
        String field_id = mLayout.getField(forgetPwUrlFieldIndex).getId();
        return getString(field_id);
    }
}
