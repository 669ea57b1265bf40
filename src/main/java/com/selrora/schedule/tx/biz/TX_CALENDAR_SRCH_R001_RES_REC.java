/*
 * Reads one schedule entry out of a received calendar search reply. The constructor registers
 * thirty-two named fields in mLayout and then hands the raw record to initRecvMessage. Each getter
 * turns its stored index back into a field id and returns that field's value through getString.
 * The indices live in static fields, so every construction of this class rewrites them, and
 * getters read whatever the latest construction left. TX_CALENDAR_SRCH_R001_RES.getScheduleRecord
 * creates a new instance on each call.
 */
package com.selrora.schedule.tx.biz;

import android.content.Context;

import com.webcash.sws.comm.tx.TxField;
import com.webcash.sws.comm.tx.TxMessage;
import com.webcash.sws.comm.tx.TxRecord;

import org.json.JSONException;

public class TX_CALENDAR_SRCH_R001_RES_REC extends TxMessage
{
    /**
     * Index of SPEC_DAY_YN in mLayout. Like every index in this class, it is 0 until a constructor
     * assigns it, and all instances share it.
     */
    private static int specDayYnFieldIndex = 0;
    private static int oppbYnFieldIndex = 0;
    private static int jnowInfmFieldIndex = 0;
    private static int itrtSrnoFieldIndex = 0;
    private static int googleCpldYnFieldIndex = 0;
    private static int clsfSrnoFieldIndex = 0;

    /**
     * The declaration order of these indices does not match the order in which the constructor
     * adds the fields. This does not matter, because each getter looks a field up by its stored
     * index and not by its place in this list.
     */
    private static int ptlIdFieldIndex = 0;
    private static int chnlIdFieldIndex = 0;
    private static int useInttIdFieldIndex = 0;
    private static int userIdFieldIndex = 0;
    private static int schdSrnoFieldIndex = 0;
    private static int titleFieldIndex = 0;
    private static int contentFieldIndex = 0;
    private static int placeFieldIndex = 0;
    private static int sharedCountFieldIndex = 0;
    private static int userIdntSrnoFieldIndex = 0;
    private static int startDateFieldIndex = 0;
    private static int startTimeFieldIndex = 0;
    private static int endDateFieldIndex = 0;
    private static int endTimeFieldIndex = 0;
    private static int notifyTimeFieldIndex = 0;
    private static int notifyUseYnFieldIndex = 0;
    private static int schdDsncFieldIndex = 0;
    private static int registrantNameFieldIndex = 0;
    private static int registrantCorpNameFieldIndex = 0;
    private static int registrantDivisionNameFieldIndex = 0;
    private static int registrationDateFieldIndex = 0;
    private static int editorIdFieldIndex = 0;
    private static int editTimeFieldIndex = 0;
    private static int receiveStatusFieldIndex = 0;
    private static int editorAuthYnFieldIndex = 0;
    private static int rgtkFieldIndex = 0;

    /**
     * msg is the raw record object, such as the value the parent reply extracts with getRecord,
     * and compId goes straight to initRecvMessage. The constructor sets its own transaction number
     * and then builds a fresh TxRecord, so fields added here never join another instance's layout.
     */
    public TX_CALENDAR_SRCH_R001_RES_REC(Context context, Object msg, String compId)throws JSONException {
        mTxNo = "CALENDAR_REQ_L101";
        mLayout = new TxRecord();

        // First field added to the fresh layout; each index below holds whatever addField returns
        // for its own field.
        ptlIdFieldIndex = mLayout.addField(new TxField("PTL_ID", "포탈ID"));

        chnlIdFieldIndex = mLayout.addField(new TxField("CHNL_ID", "채널ID"));

        useInttIdFieldIndex = mLayout.addField(new TxField("USE_INTT_ID", "이용기관ID"));

        userIdFieldIndex = mLayout.addField(new TxField("USER_ID", "사용자ID"));

        schdSrnoFieldIndex = mLayout.addField(new TxField("SCHD_SRNO", "일정일련번호"));

        titleFieldIndex = mLayout.addField(new TxField("TTL", "일정제목"));
        contentFieldIndex = mLayout.addField(new TxField("CNTN", "일정내용"));
        placeFieldIndex = mLayout.addField(new TxField("PLAC", "일정장소"));

        sharedCountFieldIndex = mLayout.addField(new TxField("SHRN_CNT", "공유자건수"));

        userIdntSrnoFieldIndex = mLayout.addField(new TxField("USER_IDNT_SRNO", "사용자식별일련번호"));

        // Start date, end date and end time are added before start time, so startTimeFieldIndex is
        // assigned last of the four. getStartTime still finds STTG_TKTM because it reads through
        // that stored index rather than assuming a position.
        startDateFieldIndex = mLayout.addField(new TxField("STTG_DT", "일정등록일자"));
        endDateFieldIndex = mLayout.addField(new TxField("FNSH_DT", "일정시작일시"));
        endTimeFieldIndex = mLayout.addField(new TxField("FNSH_TKTM", "일정종료일자"));
        // This field and the later ones are registered with an empty second TxField argument.
        // Getters use only getId, so that argument plays no part in reading values.
        startTimeFieldIndex = mLayout.addField(new TxField("STTG_TKTM", ""));

        notifyTimeFieldIndex = mLayout.addField(new TxField("NTFY_TKTM", "일정종료일시"));

        notifyUseYnFieldIndex = mLayout.addField(new TxField("NTFY_USE_YN", "알람일시"));
        schdDsncFieldIndex = mLayout.addField(new TxField("SCHD_DSNC", "알람사용여부"));

        registrantNameFieldIndex = mLayout.addField(new TxField("RGSR_NM", "일정구분"));

        registrantCorpNameFieldIndex = mLayout.addField(new TxField("RGSR_CORP_NM", "등록자명"));

        registrantDivisionNameFieldIndex = mLayout.addField(new TxField("RGSR_DVSN_NM", "등록회사명"));

        registrationDateFieldIndex = mLayout.addField(new TxField("RGSN_DT", "등록부서명"));

        editorIdFieldIndex = mLayout.addField(new TxField("EDTR_ID", "등록일시"));

        editTimeFieldIndex = mLayout.addField(new TxField("EDTR_DTTM", "수정자ID"));

        receiveStatusFieldIndex = mLayout.addField(new TxField("RCV_STTS", "수정일시"));
        editorAuthYnFieldIndex = mLayout.addField(new TxField("EDTR_ATHR_YN", "수신상태"));

        // RGTK is added before the six flag and serial fields declared first in the class. Their
        // indices therefore come from the end of the layout.
        rgtkFieldIndex = mLayout.addField(new TxField("RGTK", ""));

        specDayYnFieldIndex = mLayout.addField(new TxField("SPEC_DAY_YN", ""));
        oppbYnFieldIndex = mLayout.addField(new TxField("OPPB_YN", ""));

        jnowInfmFieldIndex = mLayout.addField(new TxField("JNOW_INFM", ""));

        itrtSrnoFieldIndex = mLayout.addField(new TxField("ITRT_SRNO", ""));

        googleCpldYnFieldIndex = mLayout.addField(new TxField("GOOGLE_CPLD_YN", ""));

        clsfSrnoFieldIndex = mLayout.addField(new TxField("CLSF_SRNO", ""));
        // Runs only after all thirty-two fields are in mLayout, so the layout is complete when the
        // received record is handed over.
        super.initRecvMessage(context, msg, compId);
    }

    /**
     * Returns the SPEC_DAY_YN value as a string and passes any JSONException from getString to the
     * caller, as every getter here does. None of them converts Y/N flags into booleans or counts
     * into numbers.
     */
    public String getSpecDayYn() throws JSONException {
        String field_id = mLayout.getField(specDayYnFieldIndex).getId();
        return getString(field_id);
    }

    public String getOppbYn() throws JSONException {
        String field_id = mLayout.getField(oppbYnFieldIndex).getId();
        return getString(field_id);
    }

    public String getJnowInfm() throws JSONException {
        String field_id = mLayout.getField(jnowInfmFieldIndex).getId();
        return getString(field_id);
    }

    /**
     * ITRT_SRNO is the same field id that TX_CALENDAR_U101_REQ.setRepeatSerialNo writes. A value
     * read here can be sent back unchanged in an update request.
     */
    public String getItrtSrno() throws JSONException {
        String field_id = mLayout.getField(itrtSrnoFieldIndex).getId();
        return getString(field_id);
    }

    public String getGoogleCpldYn() throws JSONException {
        String field_id= mLayout.getField(googleCpldYnFieldIndex).getId();
        return getString(field_id);
    }
    public String getClsfSrno() throws JSONException {
        String field_id = mLayout.getField(clsfSrnoFieldIndex).getId();
        return getString(field_id);
    }
    public String getPtlId() throws JSONException {
        String field_id = mLayout.getField(ptlIdFieldIndex).getId();
        return getString(field_id);
    }
    public String getChnlId() throws JSONException {
        String field_id = mLayout.getField(chnlIdFieldIndex).getId();
        return getString(field_id);
    }
    public String getUseInttId() throws JSONException {
        String field_id = mLayout.getField(useInttIdFieldIndex).getId();
        return getString(field_id);
    }
    public String getUserId() throws JSONException {
        String field_id = mLayout.getField(userIdFieldIndex).getId();
        return getString(field_id);
    }
    /**
     * The schedule serial number comes back as a string. Callers that compare serial numbers
     * numerically must parse them first.
     */
    public String getSchdSrno() throws JSONException {
        String field_id = mLayout.getField(schdSrnoFieldIndex).getId();
        return getString(field_id);
    }
    public String getTitle() throws JSONException {
        String field_id = mLayout.getField(titleFieldIndex).getId();
        return getString(field_id);
    }
    public String getContent() throws JSONException {
        String field_id = mLayout.getField(contentFieldIndex).getId();
        return getString(field_id);
    }
    public String getPlace() throws JSONException {
        String field_id = mLayout.getField(placeFieldIndex).getId();
        return getString(field_id);
    }
    /**
     * The SHRN_CNT count arrives as a string. A caller wanting an int must pass it through
     * Integer.parseInt, which throws NumberFormatException on an empty or non-numeric value.
     */
    public String getSharedCount() throws JSONException {
        String field_id = mLayout.getField(sharedCountFieldIndex).getId();
        return getString(field_id);
    }
    public String getUserIdntSrno() throws JSONException {
        String field_id = mLayout.getField(userIdntSrnoFieldIndex).getId();
        return getString(field_id);
    }
    /**
     * Date and time are separate fields. A caller wanting the full start moment combines
     * getStartDate with getStartTime.
     */
    public String getStartDate() throws JSONException {
        String field_id = mLayout.getField(startDateFieldIndex).getId();
        return getString(field_id);
    }
    public String getStartTime() throws JSONException {
        String field_id = mLayout.getField(startTimeFieldIndex).getId();
        return getString(field_id);
    }
    /**
     * Reads FNSH_DT. Pair it with getEndTime to get the end moment, the same way the start getters
     * pair up.
     */
    public String getEndDate() throws JSONException {
        String field_id = mLayout.getField(endDateFieldIndex).getId();
        return getString(field_id);
    }
    public String getEndTime() throws JSONException {
        String field_id = mLayout.getField(endTimeFieldIndex).getId();
        return getString(field_id);
    }
    public String getNotifyTime() throws JSONException {
        String field_id = mLayout.getField(notifyTimeFieldIndex).getId();
        return getString(field_id);
    }
    public String getNotifyUseYn() throws JSONException {
        String field_id = mLayout.getField(notifyUseYnFieldIndex).getId();
        return getString(field_id);
    }
    /**
     * SCHD_DSNC is the same field id that TX_CALENDAR_U101_REQ.setScheduleType writes.
     */
    public String getSchdDsnc() throws JSONException {
        String field_id = mLayout.getField(schdDsncFieldIndex).getId();
        return getString(field_id);
    }
    public String getRegistrantName() throws JSONException {
        String field_id = mLayout.getField(registrantNameFieldIndex).getId();
        return getString(field_id);
    }
    public String getRegistrantCorpName() throws JSONException {
        String field_id = mLayout.getField(registrantCorpNameFieldIndex).getId();
        return getString(field_id);
    }
    public String getRegistrantDivisionName() throws JSONException {
        String field_id = mLayout.getField(registrantDivisionNameFieldIndex).getId();
        return getString(field_id);
    }
    public String getRegistrationDate() throws JSONException {
        String field_id = mLayout.getField(registrationDateFieldIndex).getId();
        return getString(field_id);
    }
    public String getEditorId() throws JSONException {
        String field_id = mLayout.getField(editorIdFieldIndex).getId();
        return getString(field_id);
    }
    public String getEditTime() throws JSONException {
        String field_id = mLayout.getField(editTimeFieldIndex).getId();
        return getString(field_id);
    }
    /**
     * Returns RCV_STTS exactly as received, with no mapping to a fixed set of states.
     */
    public String getReceiveStatus() throws JSONException {
        String field_id = mLayout.getField(receiveStatusFieldIndex).getId();
        return getString(field_id);
    }
    public String getEditorAuthYn() throws JSONException {
        String field_id = mLayout.getField(editorAuthYnFieldIndex).getId();
        return getString(field_id);
    }
    /**
     * Last getter. The class has no setters, since it only reads a received record.
     */
    public String getRgtk() throws JSONException {
        String field_id = mLayout.getField(rgtkFieldIndex).getId();
        return getString(field_id);
    }
}
