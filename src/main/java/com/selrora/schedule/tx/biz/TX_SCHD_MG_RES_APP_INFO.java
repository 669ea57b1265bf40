/*
 * Reads the nested app-information record of an MM0001 reply. The constructor registers four
 * fields and then hands the record to initRecvMessage. Three getters read strings, while
 * getAvailable reads c_available through getBoolean. TX_SCHD_MG_RES.getAppInfo builds a new
 * instance on each call.
 */
package com.selrora.schedule.tx.biz;

import android.content.Context;

import com.webcash.sws.comm.tx.TxField;
import com.webcash.sws.comm.tx.TxMessage;
import com.webcash.sws.comm.tx.TxRecord;

import org.json.JSONException;

public class TX_SCHD_MG_RES_APP_INFO  extends TxMessage{
    private static int nameFieldIndex = 0;
    private static int availableFieldIndex = 0;
    private static int appIdFieldIndex = 0;
    private static int reasonFieldIndex = 0;

    /**
     * msg is the raw nested record taken from the parent reply. compId is passed straight to
     * initRecvMessage.
     */
    public TX_SCHD_MG_RES_APP_INFO(Context context, Object msg, String compId)throws JSONException
    {
        mTxNo = "MM0001";
        mLayout = new TxRecord();

        nameFieldIndex = mLayout.addField(new TxField("c_name", ""));

        availableFieldIndex = mLayout.addField(new TxField("c_available", "서비스여부"));

        appIdFieldIndex = mLayout.addField(new TxField("c_app_id", "세션타임아웃"));

        reasonFieldIndex = mLayout.addField(new TxField("c_reason", ""));
        super.initRecvMessage(context, msg, compId);
    }
    public String getName() throws JSONException{
        String field_id = mLayout.getField(nameFieldIndex).getId();
        return getString(field_id);
    }

    /**
     * The only getter in this class that returns a boxed Boolean rather than a string.
     */
    public Boolean getAvailable() throws JSONException{
        String field_id = mLayout.getField(availableFieldIndex).getId();
        return getBoolean(field_id);
    }

    public String getAppId() throws JSONException{
        String field_id = mLayout.getField(appIdFieldIndex).getId();
        return getString(field_id);
    }

    public String getReason() throws JSONException {
        String field_id = mLayout.getField(reasonFieldIndex).getId();
        return getString(field_id);
    }
}
