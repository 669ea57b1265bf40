/*
 * Wraps one nested CALENDAR_REQ_REC value from the CALENDAR_REQ_L101 reply and exposes its keys as
 * string getters. It is built by TX_CALENDAR_REQ_L101_RES.getCalendarReqRec, which passes the
 * nested object as hashRes and its own transaction number as filter. Keys go into a fresh TxRecord
 * and their handles into static ints, and initRecvMessage runs only after every key is registered.
 */
package com.selrora.schedule.tx.biz;

import android.content.Context;

import com.webcash.sws.comm.tx.TxField;
import com.webcash.sws.comm.tx.TxMessage;
import com.webcash.sws.comm.tx.TxRecord;

import org.json.JSONException;

public class TX_CALENDAR_REQ_L101_RES_REC1 extends TxMessage
{
   private static int schdSrnoField;
   private static int shrnSrnoField;
   private static int ttlField;
   private static int rgsrNmField;
   private static int sttgDtField;
   private static int sttgTktmField;
   private static int fnshDtField;
   private static int fnshTktmField;
   private static int userIdField;
   private static int rgsrCorpNmField;
   private static int rgsrDvsnNmField;
   private static int specDayYnField;


   /**
    * Takes a Context rather than an Activity, which lets the parent pass its inherited mContext
    * straight through.
    */
   public TX_CALENDAR_REQ_L101_RES_REC1(Context context, Object hashRes, String filter) throws JSONException
   {
      // Sets its own transaction number, independent of the filter value the parent supplied.
      mTxNo = "CALENDAR_REQ_L101";
      mLayout = new TxRecord();
      schdSrnoField = mLayout.addField(new TxField("SCHD_SRNO",""));
      shrnSrnoField = mLayout.addField(new TxField("SHRN_SRNO",""));
      ttlField = mLayout.addField(new TxField("TTL",""));
      rgsrNmField = mLayout.addField(new TxField("RGSR_NM",""));
      sttgDtField = mLayout.addField(new TxField("STTG_DT",""));
      sttgTktmField = mLayout.addField(new TxField("STTG_TKTM",""));
      fnshDtField = mLayout.addField(new TxField("FNSH_DT",""));
      fnshTktmField = mLayout.addField(new TxField("FNSH_TKTM",""));
      userIdField = mLayout.addField(new TxField("USER_ID",""));
      rgsrCorpNmField = mLayout.addField(new TxField("RGSR_CORP_NM",""));
      rgsrDvsnNmField = mLayout.addField(new TxField("RGSR_DVSN_NM",""));
      specDayYnField = mLayout.addField(new TxField("SPEC_DAY_YN",""));
      super.initRecvMessage(context, hashRes, filter);
   }

   public String getSchdSrno() throws JSONException
   {
      return getString(mLayout.getField(schdSrnoField).getId());
   }

   public String getShrnSrno() throws JSONException
   {
      return getString(mLayout.getField(shrnSrnoField).getId());
   }

   public String getTtl() throws JSONException
   {
      return getString(mLayout.getField(ttlField).getId());
   }

   public String getRgsrNm() throws JSONException
   {
      return getString(mLayout.getField(rgsrNmField).getId());
   }

   /**
    * Dates and times are returned as the raw strings from the reply; nothing in this class parses
    * or formats them.
    */
   public String getSttgDt() throws JSONException
   {
      return getString(mLayout.getField(sttgDtField).getId());
   }

   public String getSttgTktm() throws JSONException
   {
      return getString(mLayout.getField(sttgTktmField).getId());
   }

   public String getFnshTktm() throws JSONException
   {
      return getString(mLayout.getField(fnshTktmField).getId());
   }

   /**
    * USER_ID is read from this record, not from the request that produced the reply.
    */
   public String getUserId() throws JSONException
   {
      return getString(mLayout.getField(userIdField).getId());
   }

   public String getRgsrCorpNm() throws JSONException
   {
      return getString(mLayout.getField(rgsrCorpNmField).getId());
   }

   public String getRgsrDvsnNm() throws JSONException
   {
      return getString(mLayout.getField(rgsrDvsnNmField).getId());
   }

   /**
    * SPEC_DAY_YN comes back as a string flag; the caller decides how to test it.
    */
   public String getSpecDayYn() throws JSONException
   {
      return getString(mLayout.getField(specDayYnField).getId());
   }


}
