/*
 * Wraps the nested SHRN_REC value of the CALENDAR_SHRN_USER_L101 reply and exposes ten keys as
 * string getters. TX_CALENDAR_SHRN_USER_L101_RES.getShrnRec creates it, supplying the nested
 * object as hashRes and the parent's transaction number as filter. Keys are registered in a fresh
 * TxRecord with their handles kept in static ints, and initRecvMessage runs only after all ten are
 * added.
 */
package com.selrora.schedule.tx.biz;

import android.content.Context;

import com.webcash.sws.comm.tx.TxField;
import com.webcash.sws.comm.tx.TxMessage;
import com.webcash.sws.comm.tx.TxRecord;

import org.json.JSONException;

public class TX_CALENDAR_SHRN_USER_L101_RES_REC1 extends TxMessage
{
   private static int shrnTrprIdField;
   private static int shrnTrprNmField;
   private static int shrnTrprCorpNmField;
   private static int shrnTrprDvsnNmField;
   private static int rcvSttsField;
   private static int idGbField;
   private static int prflPhtgField;
   private static int exnmNoField;
   private static int clphNoField;
   private static int emlField;

   /**
    * Accepts a Context so the parent's inherited mContext can be passed straight in.
    */
   public TX_CALENDAR_SHRN_USER_L101_RES_REC1(Context context, Object hashRes, String filter) throws JSONException
   {
      mTxNo = "CALENDAR_SHRN_USER_L101";
      mLayout = new TxRecord();
      shrnTrprIdField = mLayout.addField(new TxField("SHRN_TRPR_ID",""));
      shrnTrprNmField = mLayout.addField(new TxField("SHRN_TRPR_NM",""));
      shrnTrprCorpNmField = mLayout.addField(new TxField("SHRN_TRPR_CORP_NM",""));
      shrnTrprDvsnNmField = mLayout.addField(new TxField("SHRN_TRPR_DVSN_NM",""));
      rcvSttsField = mLayout.addField(new TxField("RCV_STTS",""));
      idGbField = mLayout.addField(new TxField("ID_GB",""));
      prflPhtgField = mLayout.addField(new TxField("PRFL_PHTG",""));
      exnmNoField = mLayout.addField(new TxField("EXNM_NO",""));
      clphNoField = mLayout.addField(new TxField("CLPH_NO",""));
      emlField = mLayout.addField(new TxField("EML",""));
      super.initRecvMessage(context, hashRes, filter);
   }

   public String getShrnTrprId() throws JSONException
   {
      return getString(mLayout.getField(shrnTrprIdField).getId());
   }

   public String getShrnTrprNm() throws JSONException
   {
      return getString(mLayout.getField(shrnTrprNmField).getId());
   }

   public String getShrnTrprCorpNm() throws JSONException
   {
      return getString(mLayout.getField(shrnTrprCorpNmField).getId());
   }

   public String getShrnTrprDvsnNm() throws JSONException
   {
      return getString(mLayout.getField(shrnTrprDvsnNmField).getId());
   }

   /**
    * RCV_STTS is returned as the raw status string; this class does not map it to any fixed set of
    * values.
    */
   public String getRcvStts() throws JSONException
   {
      return getString(mLayout.getField(rcvSttsField).getId());
   }

   public String getIdGb() throws JSONException
   {
      return getString(mLayout.getField(idGbField).getId());
   }

   /**
    * PRFL_PHTG is returned as stored; nothing here loads or decodes it.
    */
   public String getPrflPhtg() throws JSONException
   {
      return getString(mLayout.getField(prflPhtgField).getId());
   }

   public String getExnmNo() throws JSONException
   {
      return getString(mLayout.getField(exnmNoField).getId());
   }

   /**
    * CLPH_NO and EML are returned exactly as received, with no formatting or validation.
    */
   public String getClphNo() throws JSONException
   {
      return getString(mLayout.getField(clphNoField).getId());
   }

   public String getEml() throws JSONException
   {
      return getString(mLayout.getField(emlField).getId());
   }


}
