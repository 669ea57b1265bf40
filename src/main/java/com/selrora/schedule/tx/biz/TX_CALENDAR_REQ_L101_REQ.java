/*
 * Builds the outgoing CALENDAR_REQ_L101 request. The constructor registers six keys and calls
 * initSendMessage, and after that each setter writes one string into the inherited mSendMessage
 * under its field's key. The constructor has to finish before any setter runs, because setters
 * resolve their keys through mLayout.
 */
package com.selrora.schedule.tx.biz;

import android.app.Activity;

import com.webcash.sws.comm.tx.TxField;
import com.webcash.sws.comm.tx.TxMessage;
import com.webcash.sws.comm.tx.TxRecord;
import com.webcash.sws.comm.util.BizException;

public class TX_CALENDAR_REQ_L101_REQ extends TxMessage
{
   /**
    * Static handles are shared by all instances and reassigned on every construction.
    */
   private static int clphCrtcKeyField;
   private static int clphNoField;
   private static int userIdField;
   private static int rcvSttsField;
   private static int pgNoField;
   private static int pgPerCntField;


   public TX_CALENDAR_REQ_L101_REQ(Activity context, String filter) throws BizException
   {
      mTxNo = "CALENDAR_REQ_L101";
      mLayout = new TxRecord();
      clphNoField = mLayout.addField(new TxField("CLPH_NO","사용자ID"));
      clphCrtcKeyField = mLayout.addField(new TxField("CLPH_CRTC_KEY","일정 동기화 일시"));
      userIdField = mLayout.addField(new TxField("USER_ID","사용자 ID"));
      rcvSttsField = mLayout.addField(new TxField("RCV_STTS","확인 상태"));
      // Handles come from addField, so the order of registration, not of declaration, determines
      // them.
      pgPerCntField = mLayout.addField(new TxField("PG_PER_CNT","페이지당 요청건수"));
      pgNoField = mLayout.addField(new TxField("PG_NO","요청페이지"));
      super.initSendMessage(context, filter);
   }

   public void setClphNo(String str)
   {
      mSendMessage.put(mLayout.getField(clphNoField).getId(), str);
   }

   public void setClphCrtcKey(String str)
   {
      mSendMessage.put(mLayout.getField(clphCrtcKeyField).getId(), str);
   }

   public void setUserId(String str)
   {
      mSendMessage.put(mLayout.getField(userIdField).getId(), str);
   }

   public void setRcvStts(String str)
   {
      mSendMessage.put(mLayout.getField(rcvSttsField).getId(), str);
   }

   /**
    * Paging values are strings, so a page size of 20 is passed as "20".
    */
   public void setPgPerCnt(String str)
   {
      mSendMessage.put(mLayout.getField(pgPerCntField).getId(), str);
   }

   public void setPgNo(String str)
   {
      mSendMessage.put(mLayout.getField(pgNoField).getId(), str);
   }

}
