/*
 * Builds a CALENDAR_REQ_U101 send message holding four string fields: USER_ID, SCHD_SRNO,
 * SHRN_SRNO and RCV_STTS. As in the other request classes, the constructor registers the keys
 * before initSendMessage, and each setter writes one value into mSendMessage under its key.
 */
package com.selrora.schedule.tx.biz;

import android.app.Activity;

import com.webcash.sws.comm.tx.TxField;
import com.webcash.sws.comm.tx.TxMessage;
import com.webcash.sws.comm.tx.TxRecord;
import com.webcash.sws.comm.util.BizException;

public class TX_CALENDAR_REQ_U101_REQ_REC  extends TxMessage
{
   private static int userIdField;
   private static int schdSrnoField;
   private static int shrnSrnoField;
   private static int rcvSttsField;

   /**
    * Uses the same transaction number as TX_CALENDAR_REQ_U101_REQ but builds its own layout with
    * its own handles.
    */
   public TX_CALENDAR_REQ_U101_REQ_REC(Activity context, String filter) throws BizException
   {
      mTxNo = "CALENDAR_REQ_U101";
      mLayout = new TxRecord();
      userIdField = mLayout.addField(new TxField("USER_ID","사용자 ID"));
      schdSrnoField = mLayout.addField(new TxField("SCHD_SRNO","일정 일련번호"));
      shrnSrnoField = mLayout.addField(new TxField("SHRN_SRNO","공유자 일련번호"));
      rcvSttsField = mLayout.addField(new TxField("RCV_STTS","확인 상태"));
      super.initSendMessage(context, filter);
   }

   public void setUserId(String str)
   {
      mSendMessage.put(mLayout.getField(userIdField).getId(), str);
   }

   public void setSchdSrno(String str)
   {
      mSendMessage.put(mLayout.getField(schdSrnoField).getId(), str);
   }

   public void setShrnSrno(String str)
   {
      mSendMessage.put(mLayout.getField(shrnSrnoField).getId(), str);
   }

   public void setRcvStts(String str)
   {
      mSendMessage.put(mLayout.getField(rcvSttsField).getId(), str);
   }
}
