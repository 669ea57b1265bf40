/*
 * Builds the CALENDAR_SRCH_R001 search request from a keyword plus LIMT and OFST. The constructor
 * registers the keys and calls initSendMessage, and each setter then writes its string into
 * mSendMessage.
 */
package com.selrora.schedule.tx.biz;

import android.app.Activity;

import com.webcash.sws.comm.tx.TxField;
import com.webcash.sws.comm.tx.TxMessage;
import com.webcash.sws.comm.tx.TxRecord;
import com.webcash.sws.comm.util.BizException;

public class TX_CALENDAR_SRCH_R001_REQ extends TxMessage
{
   private static int srchKwrField;
   private static int limtField;
   private static int ofstField;


   public TX_CALENDAR_SRCH_R001_REQ(Activity context, String filter) throws BizException
   {
      mTxNo = "CALENDAR_SRCH_R001";
      mLayout = new TxRecord();
      srchKwrField = mLayout.addField(new TxField("SRCH_KWR","검색어"));
      limtField = mLayout.addField(new TxField("LIMT","출력건수"));
      ofstField = mLayout.addField(new TxField("OFST",""));
      super.initSendMessage(context, filter);
   }

   public void setSrchKwr(String str)
   {
      mSendMessage.put(mLayout.getField(srchKwrField).getId(), str);
   }

   /**
    * LIMT and OFST are strings, so numbers must be formatted first, e.g. String.valueOf(20) gives
    * "20".
    */
   public void setLimt(String str)
   {
      mSendMessage.put(mLayout.getField(limtField).getId(), str);
   }

   public void setOfst(String str)
   {
      mSendMessage.put(mLayout.getField(ofstField).getId(), str);
   }

}
