/*
 * Parses the server reply for one calendar entry (transaction CALENDAR_R101) into string
 * accessors. The constructor registers each expected key in a fresh TxRecord and keeps the int
 * handle that addField returns in a static field. Only then does it hand the raw reply to
 * TxMessage.initRecvMessage. Each string getter turns its handle back into a key through
 * mLayout.getField(...).getId() and reads that key with the inherited getString. The sharer data
 * under SHRN_REC is not flattened here; getShrnRec wraps it in its own record message.
 */
package com.selrora.schedule.tx.biz;

import android.app.Activity;

import com.webcash.sws.comm.tx.TxField;
import com.webcash.sws.comm.tx.TxMessage;
import com.webcash.sws.comm.tx.TxRecord;

import org.json.JSONException;

public class TX_CALENDAR_R101_RES extends TxMessage
{
   /**
    * Handles are static, so all instances share one set, and each constructor run overwrites it
    * with the values addField returns for that run's layout.
    */
   private static int schdSrnoField;
   private static int schdDsncField;
   private static int specDayYnField;
   private static int sttgDtField;
   private static int sttgTktmField;
   private static int fnshDtField;
   private static int fnshTktmField;
   private static int placField;
   private static int ttlField;
   private static int cntnField;
   private static int bgColorCdField;
   private static int bgColorRgbCdField;
   private static int rgsrIdField;
   private static int rgsrNmField;
   private static int rgsrCorpNmField;
   private static int rgsrDvsnNmField;
   private static int rgsnDtField;
   private static int rgtkField;
   private static int edtrIdField;
   private static int edtrDttmField;
   private static int itrtYnField;
   private static int itrtKndField;
   private static int itrtFnshDtField;
   private static int shrnCntField;
   private static int shrnSrnoField;
   private static int shrnRecField;
   private static int edtrAthrYnField;

   /**
    * hashRes is the raw reply object and filter is passed straight to initRecvMessage; the
    * declared JSONException propagates to the caller.
    */
   public TX_CALENDAR_R101_RES(Activity context, Object hashRes, String filter) throws JSONException
   {
      // getShrnRec later passes this transaction number on to the nested record.
      mTxNo = "CALENDAR_R101";
      // A new TxRecord per instance means fields are added to an empty layout, and the handles
      // refer to this layout.
      mLayout = new TxRecord();
      schdSrnoField = mLayout.addField(new TxField("SCHD_SRNO","일정 일련번호"));
      schdDsncField = mLayout.addField(new TxField("SCHD_DSNC","일정 구분"));
      specDayYnField = mLayout.addField(new TxField("SPEC_DAY_YN","종일 여부"));
      sttgDtField = mLayout.addField(new TxField("STTG_DT","시작 일자"));
      sttgTktmField = mLayout.addField(new TxField("STTG_TKTM","시작 시간"));
      fnshDtField = mLayout.addField(new TxField("FNSH_DT","종료 일자"));
      fnshTktmField = mLayout.addField(new TxField("FNSH_TKTM","종료 시간"));
      placField = mLayout.addField(new TxField("PLAC","장소"));
      ttlField = mLayout.addField(new TxField("TTL","제목"));
      cntnField = mLayout.addField(new TxField("CNTN","내용"));
      bgColorCdField = mLayout.addField(new TxField("BG_COLOR_CD","바탕색"));
      bgColorRgbCdField = mLayout.addField(new TxField("BG_COLOR_RGB_CD","바탕색"));
      rgsrIdField = mLayout.addField(new TxField("RGSR_ID","등록자 ID"));
      rgsrNmField = mLayout.addField(new TxField("RGSR_NM","일정 일련번호"));
      rgsrCorpNmField = mLayout.addField(new TxField("RGSR_CORP_NM","일정 구분"));
      rgsrDvsnNmField = mLayout.addField(new TxField("RGSR_DVSN_NM","종일 여부"));
      rgsnDtField = mLayout.addField(new TxField("RGSN_DT","시작 일자"));
      rgtkField = mLayout.addField(new TxField("RGTK","시작 시간"));
      edtrIdField = mLayout.addField(new TxField("EDTR_ID","종료 일자"));
      edtrDttmField = mLayout.addField(new TxField("EDTR_DTTM","종료 시간"));
      itrtYnField = mLayout.addField(new TxField("ITRT_YN","장소"));
      itrtKndField = mLayout.addField(new TxField("ITRT_KND","제목"));
      itrtFnshDtField = mLayout.addField(new TxField("ITRT_FNSH_DT","내용"));
      shrnCntField = mLayout.addField(new TxField("SHRN_CNT","바탕색"));
      shrnSrnoField = mLayout.addField(new TxField("SHRN_SRNO","바탕색"));
      shrnRecField = mLayout.addField(new TxField("SHRN_REC","공유자 목록 Record"));
      edtrAthrYnField = mLayout.addField(new TxField("EDTR_ATHR_YN","수정권한여부 "));
      // Called last, once mTxNo is set and all fields are registered; getters are meant for use
      // after the constructor returns.
      super.initRecvMessage(context, hashRes, filter);
   }

   public String getSchdSrno() throws JSONException
   {
      return getString(mLayout.getField(schdSrnoField).getId());
   }

   public String getSchdDsnc() throws JSONException
   {
      return getString(mLayout.getField(schdDsncField).getId());
   }

   /**
    * SPEC_DAY_YN is returned as the raw string; no conversion to a boolean happens here.
    */
   public String getSpecDayYn() throws JSONException
   {
      return getString(mLayout.getField(specDayYnField).getId());
   }

   public String getSttgDt() throws JSONException
   {
      return getString(mLayout.getField(sttgDtField).getId());
   }

   public String getSttgTktm() throws JSONException
   {
      return getString(mLayout.getField(sttgTktmField).getId());
   }

   public String getFnshDt() throws JSONException
   {
      return getString(mLayout.getField(fnshDtField).getId());
   }

   public String getFnshTktm() throws JSONException
   {
      return getString(mLayout.getField(fnshTktmField).getId());
   }

   /**
    * Reads the PLAC key; the getter name differs from the field name.
    */
   public String getPlace() throws JSONException
   {
      return getString(mLayout.getField(placField).getId());
   }

   public String getTtl() throws JSONException
   {
      return getString(mLayout.getField(ttlField).getId());
   }

   public String getBgColorCd() throws JSONException
   {
      return getString(mLayout.getField(bgColorCdField).getId());
   }

   public String getCntn() throws JSONException
   {
      return getString(mLayout.getField(cntnField).getId());
   }

   public String getRgsrId() throws JSONException
   {
      return getString(mLayout.getField(rgsrIdField).getId());
   }

   public String getRgsrNm() throws JSONException
   {
      return getString(mLayout.getField(rgsrNmField).getId());
   }

   public String getRgsrCorpNm() throws JSONException
   {
      return getString(mLayout.getField(rgsrCorpNmField).getId());
   }

   public String getRgsrDvsnNm() throws JSONException
   {
      return getString(mLayout.getField(rgsrDvsnNmField).getId());
   }

   public String getItrtYn() throws JSONException
   {
      return getString(mLayout.getField(itrtYnField).getId());
   }

   public String getItrtFnshDt() throws JSONException
   {
      return getString(mLayout.getField(itrtFnshDtField).getId());
   }

   public String getItrtKnd() throws JSONException
   {
      return getString(mLayout.getField(itrtKndField).getId());
   }

   /**
    * SHRN_CNT comes back as a string, so a caller that needs a number must parse it, e.g.
    * Integer.parseInt("3") gives 3.
    */
   public String getShrnCnt() throws JSONException
   {
      return getString(mLayout.getField(shrnCntField).getId());
   }

   public String getShrnSrno() throws JSONException
   {
      return getString(mLayout.getField(shrnSrnoField).getId());
   }

   /**
    * Builds a new TX_CALENDAR_R101_REC_RES on every call rather than caching one.
    */
   public TX_CALENDAR_R101_REC_RES getShrnRec() throws JSONException
   {
      // getRecord returns the nested value as a plain Object, which the record constructor takes
      // as its hashRes.
      Object hashRes = getRecord(mLayout.getField(shrnRecField).getId());
      // The inherited mContext is reused as the context, and mTxNo is passed in the filter
      // position.
      return new TX_CALENDAR_R101_REC_RES(mContext, hashRes, mTxNo);
   }

   /**
    * EDTR_ATHR_YN is returned unparsed; interpreting the flag is left to the caller.
    */
   public String getEdtrAthrYn() throws JSONException
   {
      return getString(mLayout.getField(edtrAthrYnField).getId());
   }


}
