/*
 * Builds an outgoing calendar update request. The constructor registers twenty fields in mLayout
 * and then calls initSendMessage. Each setter looks up its field id by stored index and puts the
 * given value into mSendMessage under that id. Callers construct the object first and then call
 * whichever of the twenty setters they need, in any order. Field indices are static, so each
 * construction rewrites them for all instances.
 */
package com.selrora.schedule.tx.biz;

import android.app.Activity;

import com.webcash.sws.comm.tx.TxField;
import com.webcash.sws.comm.tx.TxMessage;
import com.webcash.sws.comm.tx.TxRecord;
import com.webcash.sws.comm.util.BizException;

import org.json.JSONArray;

public class TX_CALENDAR_U101_REQ extends TxMessage
{
    /**
     * Shared index holders. Each stays 0 until the constructor assigns it from addField.
     */
    private static int phoneNoFieldIndex = 0;
    private static int clphCrtcKeyFieldIndex = 0;
    private static int userIdFieldIndex = 0;
    private static int scheduleSerialNoFieldIndex =0;
    private static int repeatEditTypeFieldIndex = 0;
    private static int scheduleTypeFieldIndex = 0;
    private static int backgroundColorCodeFieldIndex = 0;
    private static int specialDayYnFieldIndex = 0;
    private static int startDateFieldIndex = 0;
    private static int startTimeFieldIndex = 0;
    private static int endDateFieldIndex = 0;
    private static int endTimeFieldIndex = 0;
    private static int placeFieldIndex = 0;
    private static int titleFieldIndex = 0;
    private static int contentFieldIndex = 0;
    private static int repeatSerialNoFieldIndex = 0;
    private static int repeatYnFieldIndex = 0;
    private static int repeatKindFieldIndex = 0;
    private static int repeatEndDateFieldIndex = 0;
    private static int sharedRecordFieldIndex = 0;

    /**
     * Unlike the reply classes, this constructor takes no incoming message. It calls
     * initSendMessage only after all twenty fields are in mLayout.
     */
    public TX_CALENDAR_U101_REQ(Activity context, String compId) throws BizException
    {
        mTxNo = "CALENDAR_U101";
        mLayout = new TxRecord();

        // Several field ids here, such as SCHD_SRNO, STTG_DT, FNSH_DT, TTL, CNTN, PLAC,
        // SPEC_DAY_YN and ITRT_SRNO, match the ids TX_CALENDAR_SRCH_R001_RES_REC reads. Values
        // read from a search result can therefore be sent back under the same keys.
        phoneNoFieldIndex = mLayout.addField(new TxField("CLPH_NO", "사용자ID"));

        clphCrtcKeyFieldIndex = mLayout.addField(new TxField("CLPH_CRTC_KEY", "일정 동기화 일시"));

        userIdFieldIndex = mLayout.addField(new TxField("USER_ID", "사용자ID"));

        scheduleSerialNoFieldIndex= mLayout.addField(new TxField("SCHD_SRNO", "일정 일련번호"));
        repeatEditTypeFieldIndex = mLayout.addField(new TxField("ITRT_SCHD_EDTR_DSNC", "수정 처리구분"));
        scheduleTypeFieldIndex = mLayout.addField(new TxField("SCHD_DSNC", "일정 구분"));
        backgroundColorCodeFieldIndex = mLayout.addField(new TxField("BG_COLOR_CD", "바탕색"));

        specialDayYnFieldIndex =  mLayout.addField(new TxField("SPEC_DAY_YN", "종일 여부"));

        startDateFieldIndex =  mLayout.addField(new TxField("STTG_DT", "시작일자"));

        startTimeFieldIndex = mLayout.addField(new TxField("STTG_TKTM", "시작시간"));

        endDateFieldIndex = mLayout.addField(new TxField("FNSH_DT", "종료일자"));

        endTimeFieldIndex = mLayout.addField(new TxField("FNSH_TKTM", "종료시간"));

        placeFieldIndex = mLayout.addField(new TxField("PLAC", "장소"));

        titleFieldIndex = mLayout.addField(new TxField("TTL", "제목"));

        contentFieldIndex = mLayout.addField(new TxField("CNTN", "내용"));

        repeatSerialNoFieldIndex = mLayout.addField(new TxField("ITRT_SRNO", "반복 일련번호"));

        repeatYnFieldIndex =  mLayout.addField(new TxField("ITRT_YN", ""));

        repeatKindFieldIndex = mLayout.addField(new TxField("ITRT_KND", "반복종류"));

        repeatEndDateFieldIndex = mLayout.addField(new TxField("ITRT_FNSH_DT", "반복종료일자"));

        sharedRecordFieldIndex = mLayout.addField(new TxField("SHRN_REC", "공유자 Record"));

        super.initSendMessage(context, compId);
    }

    /**
     * Writes the value under CLPH_NO. Like the other string setters, it stores the value as given
     * with no format or emptiness check.
     */
    public void setPhoneNo(String phoneNo) {
        String field_id = mLayout.getField(phoneNoFieldIndex).getId();
        mSendMessage.put(field_id, phoneNo);
    }

    /**
     * The only setter that takes a JSONArray. The array is stored as one value under SHRN_REC
     * rather than converted to a string.
     */
    public void setSharedRecord(JSONArray userIdntList) {
        String field_id = mLayout.getField(sharedRecordFieldIndex).getId();
        mSendMessage.put(field_id, userIdntList);
    }

    public void setClphCrtcKey(String crtcKey) {
        String field_id = mLayout.getField(clphCrtcKeyFieldIndex).getId();
        mSendMessage.put(field_id, crtcKey);
    }

    public void setUserId(String userId) {
        String field_id = mLayout.getField(userIdFieldIndex).getId();
        mSendMessage.put(field_id, userId);
    }

    public void setScheduleSerialNo(String scheduleSerailNo){
        String field_id = mLayout.getField(scheduleSerialNoFieldIndex).getId();
        mSendMessage.put(field_id, scheduleSerailNo);
    }

    /**
     * Writes ITRT_SCHD_EDTR_DSNC. This setter does nothing to tie it to the repeat fields set
     * further down.
     */
    public void setRepeatEditType(String repeatType){
        String field_id = mLayout.getField(repeatEditTypeFieldIndex).getId();
        mSendMessage.put(field_id, repeatType);
    }

    public void setScheduleType(String type){
        String field_id = mLayout.getField(scheduleTypeFieldIndex).getId();
        mSendMessage.put(field_id, type);
    }

    public void setBackgroundColorCode(String backgroundColorCode){
        String field_id = mLayout.getField(backgroundColorCodeFieldIndex).getId();
        mSendMessage.put(field_id, backgroundColorCode);
    }

    /**
     * Writes SPEC_DAY_YN, the same key that TX_CALENDAR_SRCH_R001_RES_REC.getSpecDayYn reads.
     */
    public void setSpecialDayYn(String specialDayYn){
        String field_id = mLayout.getField(specialDayYnFieldIndex).getId();
        mSendMessage.put(field_id, specialDayYn);
    }

    /**
     * Date and time go into separate keys. A full start needs both setStartDate and setStartTime,
     * and likewise a full end needs setEndDate and setEndTime.
     */
    public void setStartDate(String startDate){
        String field_id = mLayout.getField(startDateFieldIndex).getId();
        mSendMessage.put(field_id, startDate);
    }

    public void setStartTime(String startTime){
        String field_id = mLayout.getField(startTimeFieldIndex).getId();
        mSendMessage.put(field_id, startTime);
    }

    public void setEndDate(String endDate){
        String field_id = mLayout.getField(endDateFieldIndex).getId();
        mSendMessage.put(field_id, endDate);
    }

    public void setEndTime(String endTime){
        String field_id = mLayout.getField(endTimeFieldIndex).getId();
        mSendMessage.put(field_id, endTime);
    }

    public void setPlace(String place){
        String field_id = mLayout.getField(placeFieldIndex).getId();
        mSendMessage.put(field_id, place);
    }
    public void setTitle(String title){
        String field_id = mLayout.getField(titleFieldIndex).getId();
        mSendMessage.put(field_id, title);
    }
    public void setContent(String content){
        String field_id = mLayout.getField(contentFieldIndex).getId();
        mSendMessage.put(field_id, content);
    }

    /**
     * Writes ITRT_SRNO, the same key that getItrtSrno reads from a search record.
     */
    public void setRepeatSerialNo(String repeatSerialNo) {
        String field_id = mLayout.getField(repeatSerialNoFieldIndex).getId();
        mSendMessage.put(field_id, repeatSerialNo);
    }

    /**
     * ITRT_YN, ITRT_KND and ITRT_FNSH_DT are set independently. Nothing here checks that a repeat
     * kind or end date accompanies a repeat flag.
     */
    public void setRepeatYn(String repeatYn){
        String field_id = mLayout.getField(repeatYnFieldIndex).getId();
        mSendMessage.put(field_id, repeatYn);
    }
    public void setRepeatKind(String repeatKind){
        String field_id = mLayout.getField(repeatKindFieldIndex).getId();
        mSendMessage.put(field_id, repeatKind);
    }
    public void setRepeatEndDate(String repeatEndDate){
        String field_id = mLayout.getField(repeatEndDateFieldIndex).getId();
        mSendMessage.put(field_id, repeatEndDate);
    }
}
