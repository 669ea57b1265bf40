// Small replacement of the maker's private library, written from the app's calls:
// base of the TX_* classes. Request side: initSendMessage creates mSendMessage, the subclasses' setters
// put their values, getSendMessage() returns the map. Response side: initRecvMessage takes the rows
// (a JSONArray, a JSONObject as one row, or JSON text) and the object is a cursor over them.
package com.webcash.sws.comm.tx;

import android.content.Context;

import com.webcash.sws.comm.util.BizException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

public class TxMessage {

    protected String mTxNo;
    protected TxRecord mLayout;
    protected HashMap<String, Object> mSendMessage;
    protected Context mContext;

    private JSONArray mRows = new JSONArray();
    private int mCursor = 0;

    protected void initSendMessage(Context context, String trCode) throws BizException {
        mContext = context;
        mSendMessage = new HashMap<String, Object>();
    }

    protected void initRecvMessage(Context context, Object msg, String trCode) throws JSONException {
        mContext = context;
        mRows = new JSONArray();
        mCursor = 0;
        if (msg instanceof String) {
            String text = ((String) msg).trim();
            if (text.length() == 0) {
                return;
            }
            msg = text.startsWith("[") ? new JSONArray(text) : new JSONObject(text);
        }
        if (msg instanceof JSONArray) {
            mRows = (JSONArray) msg;
        } else if (msg instanceof JSONObject) {
            mRows.put(msg);
        }
    }

    public HashMap<String, Object> getSendMessage() {
        return mSendMessage;
    }

    private JSONObject currentRow() {
        if (isEOR()) {
            return null;
        }
        return mRows.optJSONObject(mCursor);
    }

    public String getString(String key) throws JSONException {
        JSONObject row = currentRow();
        if (row == null || row.isNull(key)) {
            return "";
        }
        return String.valueOf(row.get(key));
    }

    public Boolean getBoolean(String key) throws JSONException {
        JSONObject row = currentRow();
        if (row == null) {
            return false;
        }
        return row.optBoolean(key, false);
    }

    public Object getRecord(String key) throws JSONException {
        JSONObject row = currentRow();
        if (row == null || row.isNull(key)) {
            return null;
        }
        return row.get(key);
    }

    public int getLength() {
        return mRows.length();
    }

    public void moveFirst() {
        mCursor = 0;
    }

    public void moveNext() {
        mCursor++;
    }

    public boolean isEOR() {
        return mCursor >= mRows.length();
    }

    public String getMessageToString() {
        return mRows.toString();
    }
}
