/*
 * Wraps a received calendar search reply and reads two fields from it: a count and one nested
 * schedule record. The constructor registers both fields in mLayout before passing the raw message
 * to initRecvMessage. getScheduleRecord turns the nested record into a
 * TX_CALENDAR_SRCH_R001_RES_REC.
 */
package com.selrora.schedule.tx.biz;

import android.app.Activity;

import com.webcash.sws.comm.tx.TxField;
import com.webcash.sws.comm.tx.TxMessage;
import com.webcash.sws.comm.tx.TxRecord;

import org.json.JSONException;

public class TX_CALENDAR_SRCH_R001_RES extends TxMessage
{
    /**
     * Static, so each construction overwrites both indices for every instance.
     */
    private static int countFieldIndex = 0;
    private static int scheduleRecordFieldIndex = 0;

    public TX_CALENDAR_SRCH_R001_RES(Activity context, Object msg, String compId)throws JSONException
    {
        mTxNo = "COLABO_ALAM_L101";
        mLayout = new TxRecord();

        countFieldIndex = mLayout.addField(new TxField("CNT", "총건수"));
        scheduleRecordFieldIndex = mLayout.addField(new TxField("SCHD_REC", "응답개별부"));
        super.initRecvMessage(context, msg, compId);
    }

    public String getCount() throws JSONException {
        String field_id = mLayout.getField(countFieldIndex).getId();
        return getString(field_id);
    }
    /**
     * Builds a new record wrapper on each call and passes this reply's mTxNo as that wrapper's
     * third constructor argument.
     */
    public TX_CALENDAR_SRCH_R001_RES_REC getScheduleRecord() throws JSONException {
        String field_id = mLayout.getField(scheduleRecordFieldIndex).getId();
        Object record = getRecord(field_id);
        return new TX_CALENDAR_SRCH_R001_RES_REC(mContext, record, mTxNo);
    }
}
