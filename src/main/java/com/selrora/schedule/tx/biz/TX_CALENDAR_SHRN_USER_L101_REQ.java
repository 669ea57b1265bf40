/*
 * Builds the CALENDAR_SHRN_USER_L101 request from the identity fields, the entry's SCHD_SRNO and a
 * SRCH_GB value. The constructor registers five keys and calls initSendMessage last. After that,
 * each setter puts one string into mSendMessage under its field's key.
 */
package com.selrora.schedule.tx.biz;

import android.app.Activity;

import com.webcash.sws.comm.tx.TxField;
import com.webcash.sws.comm.tx.TxMessage;
import com.webcash.sws.comm.tx.TxRecord;
import com.webcash.sws.comm.util.BizException;

public class TX_CALENDAR_SHRN_USER_L101_REQ extends TxMessage
{
   /**
    * As in the other message classes, handles are static and reassigned on each construction.
    */
   private static int clphNoField;
   private static int clphCrtcKeyField;
   private static int userIdField;
   private static int schdSrnoField;
   private static int srchGbField;

   public TX_CALENDAR_SHRN_USER_L101_REQ(Activity context, String filter) throws BizException
   {
      mTxNo = "CALENDAR_SHRN_USER_L101";
      mLayout = new TxRecord();
      clphNoField = mLayout.addField(new TxField("CLPH_NO","사용자ID"));
      clphCrtcKeyField = mLayout.addField(new TxField("CLPH_CRTC_KEY","일정 동기화 일시"));
      userIdField = mLayout.addField(new TxField("USER_ID","사용자ID"));
      schdSrnoField = mLayout.addField(new TxField("SCHD_SRNO","일정 일련번호"));
      srchGbField = mLayout.addField(new TxField("SRCH_GB","SRCH_GB"));
      super.initSendMessage(context, filter);
   }

   public void setClphCrtcKey(String str)
   {
      mSendMessage.put(mLayout.getField(clphCrtcKeyField).getId(), str);
   }

   public void setClphNo(String str)
   {
      mSendMessage.put(mLayout.getField(clphNoField).getId(), str);
   }

   public void setUserId(String str)
   {
      mSendMessage.put(mLayout.getField(userIdField).getId(), str);
   }

   public void setSchdSrno(String str)
   {
      mSendMessage.put(mLayout.getField(schdSrnoField).getId(), str);
   }

   /**
    * SRCH_GB is passed through as given; this class attaches no meaning to its values.
    */
   public void setSrchGb(String str)
   {
      mSendMessage.put(mLayout.getField(srchGbField).getId(), str);
   }


}
