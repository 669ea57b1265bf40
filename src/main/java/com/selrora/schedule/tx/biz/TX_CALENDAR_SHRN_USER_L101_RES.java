/*
 * Reads the CALENDAR_SHRN_USER_L101 reply: two counts as strings, plus the SHRN_REC value, which
 * getShrnRec wraps in a TX_CALENDAR_SHRN_USER_L101_RES_REC1.
 */
package com.selrora.schedule.tx.biz;

import android.app.Activity;

import com.webcash.sws.comm.tx.TxField;
import com.webcash.sws.comm.tx.TxMessage;
import com.webcash.sws.comm.tx.TxRecord;

import org.json.JSONException;

public class TX_CALENDAR_SHRN_USER_L101_RES extends TxMessage
{
   private static int totCntField;
   private static int rgsrCntField;
   private static int shrnRecField;

   public TX_CALENDAR_SHRN_USER_L101_RES(Activity context, Object hashRes, String filter) throws JSONException
   {
      mTxNo = "CALENDAR_SHRN_USER_L101";
      mLayout = new TxRecord();
      totCntField = mLayout.addField(new TxField("TOT_CNT","알림 총 건수"));
      rgsrCntField = mLayout.addField(new TxField("RGSR_CNT","공유일정 등록자 수"));
      shrnRecField = mLayout.addField(new TxField("SHRN_REC","공유자 목록 Record"));
      super.initRecvMessage(context, hashRes, filter);
   }

   public String getTotCnt() throws JSONException
   {
      return getString(mLayout.getField(totCntField).getId());
   }

   /**
    * RGSR_CNT is read separately from TOT_CNT; both are strings the caller must parse, e.g. "5" to
    * 5.
    */
   public String getRgsrCnt() throws JSONException
   {
      return getString(mLayout.getField(rgsrCntField).getId());
   }

   /**
    * Each call builds a new wrapper from getRecord's result and passes mContext and mTxNo, so the
    * record receives CALENDAR_SHRN_USER_L101 as its filter.
    */
   public TX_CALENDAR_SHRN_USER_L101_RES_REC1 getShrnRec() throws JSONException
   {
      Object hashRes = getRecord(mLayout.getField(shrnRecField).getId());
      return new TX_CALENDAR_SHRN_USER_L101_RES_REC1(mContext, hashRes, mTxNo);
   }


}
