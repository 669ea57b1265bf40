/*
 * Reads the CALENDAR_REQ_L101 reply. TOT_CNT is returned as a string, and CALENDAR_REQ_REC is
 * wrapped on demand in a TX_CALENDAR_REQ_L101_RES_REC1 built from the nested value.
 */
package com.selrora.schedule.tx.biz;

import android.app.Activity;

import com.webcash.sws.comm.tx.TxField;
import com.webcash.sws.comm.tx.TxMessage;
import com.webcash.sws.comm.tx.TxRecord;

import org.json.JSONException;

public class TX_CALENDAR_REQ_L101_RES extends TxMessage
{
   private static int totCntField;
   private static int calendarReqRecField;

   public TX_CALENDAR_REQ_L101_RES(Activity context, Object hashRes, String filter) throws JSONException
   {
      // The transaction number set here is COLABO_ALAM_L101, and getCalendarReqRec hands that
      // value to the record constructor as its filter.
      mTxNo = "COLABO_ALAM_L101";
      mLayout = new TxRecord();
      totCntField = mLayout.addField(new TxField("TOT_CNT","알림 총 건수"));
      calendarReqRecField = mLayout.addField(new TxField("CALENDAR_REQ_REC","일정 요청 목록 Record"));
      super.initRecvMessage(context, hashRes, filter);
   }

   public String getTotCnt() throws JSONException
   {
      return getString(mLayout.getField(totCntField).getId());
   }

   public TX_CALENDAR_REQ_L101_RES_REC1 getCalendarReqRec() throws JSONException
   {
      Object hashRes = getRecord(mLayout.getField(calendarReqRecField).getId());
      // A fresh record object is created on each call.
      return new TX_CALENDAR_REQ_L101_RES_REC1(mContext, hashRes, mTxNo);
   }


}
