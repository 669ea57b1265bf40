/*
 * Builds the CALENDAR_REQ_U101 request, which sends identity fields plus a list of per-entry maps.
 * Three setters take strings. setCalendarReqRec takes the whole list at once and puts it into
 * mSendMessage under CALENDAR_REQ_REC; this class does not convert it.
 */
package com.selrora.schedule.tx.biz;

import android.app.Activity;

import com.webcash.sws.comm.tx.TxField;
import com.webcash.sws.comm.tx.TxMessage;
import com.webcash.sws.comm.tx.TxRecord;
import com.webcash.sws.comm.util.BizException;

import java.util.HashMap;
import java.util.List;

public class TX_CALENDAR_REQ_U101_REQ extends TxMessage
{
   private static int clphNoField;
   private static int clphCrtcKeyField;
   private static int userIdField;
   private static int calendarReqRecField;


   public TX_CALENDAR_REQ_U101_REQ(Activity context, String filter) throws BizException
   {
      mTxNo = "CALENDAR_REQ_U101";
      mLayout = new TxRecord();
      clphNoField = mLayout.addField(new TxField("CLPH_NO","핸드폰번호"));
      clphCrtcKeyField = mLayout.addField(new TxField("CLPH_CRTC_KEY","인증키"));
      userIdField = mLayout.addField(new TxField("USER_ID","사용자 ID"));
      calendarReqRecField = mLayout.addField(new TxField("CALENDAR_REQ_REC","요청 확인상태 목록 Record"));
      super.initSendMessage(context, filter);
   }

   public void setClphNo(String str)
   {
      mSendMessage.put(mLayout.getField(clphNoField).getId(), str);
   }

   /**
    * Each map in the list stands for one entry, and this class does not check the keys inside the
    * maps, so they are whatever the caller put there.
    */
   public void setCalendarReqRec(List<HashMap<String,Object>> rec)
   {
      mSendMessage.put(mLayout.getField(calendarReqRecField).getId(), rec);
   }

   public void setClphCrtcKey(String str)
   {
      mSendMessage.put(mLayout.getField(clphCrtcKeyField).getId(), str);
   }

   public void setUserId(String str)
   {
      mSendMessage.put(mLayout.getField(userIdField).getId(), str);
   }

}
