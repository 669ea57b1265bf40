/*
 * Reads a received MM0001 reply. The constructor registers eighteen top-level fields in mLayout
 * and then hands the message to initRecvMessage. Scalar getters fetch values by field id through
 * getString, or through getBoolean for the service flag. getMenuInfo and getAppInfo instead pull
 * nested records with getRecord and wrap them in TX_SCHD_MG_RES_MENU_INFO and
 * TX_SCHD_MG_RES_APP_INFO, which read their own fields the same way. Indices are static, so every
 * construction rewrites them for all instances.
 */
package com.selrora.schedule.tx.biz;

import android.content.Context;

import com.webcash.sws.comm.tx.TxField;
import com.webcash.sws.comm.tx.TxMessage;
import com.webcash.sws.comm.tx.TxRecord;

import org.json.JSONException;

public class TX_SCHD_MG_RES extends TxMessage
{
    /**
     * Each index is 0 until the constructor assigns it. The order of these declarations differs
     * from the order in which fields are added, and getters rely only on the stored value.
     */
    private static int masterIdFieldIndex = 0;
    private static int localeFieldIndex = 0;
    private static int menuInfoFieldIndex = 0;
    private static int appInfoFieldIndex = 0;
    private static int availableServiceFieldIndex = 0;
    private static int sessionTimeFieldIndex = 0;
    private static int programVersionFieldIndex = 0;
    private static int minimumVersionFieldIndex = 0;
    private static int appStoreUrlFieldIndex = 0;
    private static int actFieldIndex = 0;
    private static int updateActFieldIndex = 0;
    private static int updateDateFieldIndex = 0;
    private static int menuIdFieldIndex = 0;
    private static int serverOidFieldIndex = 0;
    private static int lastModifiedDateFieldIndex = 0;
    private static int selroraUrlFieldIndex = 0;
    private static int channelIdFieldIndex = 0;
    private static int portalIdFieldIndex = 0;

    /**
     * Adds all eighteen fields before calling initRecvMessage, so the layout is complete when the
     * message is parsed.
     */
    public TX_SCHD_MG_RES(Context context, Object msg, String compId)throws JSONException
    {
        mTxNo = "MM0001";
        mLayout = new TxRecord();

        masterIdFieldIndex = mLayout.addField(new TxField("_master_id", "사이트ID"));

        localeFieldIndex = mLayout.addField(new TxField("_locale", "적용언어"));

        menuInfoFieldIndex = mLayout.addField(new TxField("_menu_info", "반복부(메뉴정보)"));
        appInfoFieldIndex = mLayout.addField(new TxField("_app_info", ""));
        // Fields from here on are added in a different order than they are declared above. For
        // example, c_act gets its index before c_menu_id, c_update_act and the version fields.
        actFieldIndex = mLayout.addField(new TxField("c_act", ""));
        menuIdFieldIndex = mLayout.addField(new TxField("_menu_id", "메뉴ID"));
        updateActFieldIndex = mLayout.addField(new TxField("c_update_act", ""));
        appStoreUrlFieldIndex = mLayout.addField(new TxField("c_appstore_url", "업데이트URL"));
        serverOidFieldIndex = mLayout.addField(new TxField("c_server_oid", "c_server_oid"));
        lastModifiedDateFieldIndex = mLayout.addField(new TxField("_last_modified_date", "마지막수정일시비교"));
        programVersionFieldIndex = mLayout.addField(new TxField("c_program_ver", "프로그램 버전"));
        minimumVersionFieldIndex = mLayout.addField(new TxField("c_minimum_ver", "프로그램 min 버전"));
        availableServiceFieldIndex= mLayout.addField(new TxField("c_available_service", "서비스여부"));
        updateDateFieldIndex = mLayout.addField(new TxField("c_update_date", ""));
        sessionTimeFieldIndex = mLayout.addField(new TxField("c_session_time", "세션타임아웃"));
        selroraUrlFieldIndex = mLayout.addField(new TxField("c_selrora_url", "예시회사 URL"));
        channelIdFieldIndex = mLayout.addField(new TxField("c_channel_id", ""));
        portalIdFieldIndex = mLayout.addField(new TxField("c_portal_id", ""));
        super.initRecvMessage(context, msg, compId);
    }

    /**
     * Creates a new MENU_INFO wrapper on each call from the _menu_info record. This reply's mTxNo,
     * MM0001, goes in as the wrapper's third constructor argument.
     */
    public TX_SCHD_MG_RES_MENU_INFO getMenuInfo() throws JSONException {
        String field_id = mLayout.getField(menuInfoFieldIndex).getId();
        Object record = getRecord(field_id);
        return new TX_SCHD_MG_RES_MENU_INFO(mContext, record, mTxNo);
    }

    /**
     * Same pattern as getMenuInfo, applied to the _app_info record.
     */
    public TX_SCHD_MG_RES_APP_INFO getAppInfo() throws JSONException {
        String field_id = mLayout.getField(appInfoFieldIndex).getId();
        Object record = getRecord(field_id);
        return new TX_SCHD_MG_RES_APP_INFO(mContext,  record , mTxNo);
    }

    /**
     * The only top-level getter that returns a boxed Boolean. It reads c_available_service through
     * getBoolean instead of getString.
     */
    public  Boolean getAvailableService() throws  JSONException{
        String field_id = mLayout.getField(availableServiceFieldIndex).getId();
        return getBoolean(field_id);
    }

    /**
     * The version comes back as a string. Compared as strings, "10.0" sorts before "9.0", so a
     * caller checking it against getMinimumVersion must parse each part as a number first.
     */
    public String getProgramVersion() throws JSONException{
        String field_id = mLayout.getField(programVersionFieldIndex).getId();
        return getString(field_id);
    }

    public String getAct() throws JSONException{
        String field_id = mLayout.getField(actFieldIndex).getId();
        return getString(field_id);
    }

    public String getUpdateAct() throws JSONException{
        String field_id = mLayout.getField(updateActFieldIndex).getId();
        return getString(field_id);
    }

    public String getUpdateDate() throws JSONException{
        String field_id = mLayout.getField(updateDateFieldIndex).getId();
        return getString(field_id);
    }

    /**
     * Returns c_minimum_ver as text, in the same form as getProgramVersion.
     */
    public String getMinimumVersion() throws JSONException {
        String field_id = mLayout.getField(minimumVersionFieldIndex).getId();
        return getString(field_id);
    }

    public String getSelroraUrl() throws JSONException {
        String field_id = mLayout.getField(selroraUrlFieldIndex).getId();
        return getString(field_id);
    }

    /**
     * Reads c_channel_id unchanged as a string.
     */
    public String getChannelId() throws JSONException{
        String field_id = mLayout.getField(channelIdFieldIndex).getId();
        return getString(field_id);
    }

    /**
     * Reads c_portal_id unchanged as a string.
     */
    public String getPortalId() throws JSONException{
        String field_id = mLayout.getField(portalIdFieldIndex).getId();
        return getString(field_id);
    }
}
