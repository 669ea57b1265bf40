/*
 * Turns the creation screen into an edit screen. onCreate takes the serial number, edit scope and
 * kind from the Intent and sends CALENDAR_R101. msgTrRecv then dispatches by service ID: R101
 * fills the inherited form through showSchedule, and U101 syncs, shows a toast, returns RESULT_OK
 * and closes. Saving goes through the overridden sendCreateScheduleRequest. Sharers loaded by R101
 * are sent to the participant screen, and what comes back replaces them.
 */
package com.selrora.schedule.create;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.selrora.schedule.R;
import com.selrora.schedule.comm.pref.BizPref;
import com.selrora.schedule.comm.ui.CommToast;
import com.selrora.schedule.comm.util.ErrorUtils;
import com.selrora.schedule.participant.ParticipantParam;
import com.selrora.schedule.participant.ParticipantSelectActivity;
import com.selrora.schedule.tran.ScheduleSyncTran;
import com.selrora.schedule.tx.biz.TX_CALENDAR_R101_REC_RES;
import com.selrora.schedule.tx.biz.TX_CALENDAR_R101_REQ;
import com.selrora.schedule.tx.biz.TX_CALENDAR_R101_RES;
import com.selrora.schedule.tx.biz.TX_CALENDAR_U101_REQ;
import com.webcash.sws.comm.util.BizException;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * 일정수정: 일정등록(CreateSchedule) 화면에 CALENDAR_R101로 읽은 일정을 채우고, CALENDAR_U101로 저장한다.
 */

public class EditSchedule extends CreateSchedule {

    /** 공유자선택 화면에 넘기는 지금 공유자 목록(ArrayList<ParticipantParam>). 그 화면은 이 목록을 selectedListKey2로 돌려준다 */
    public static String participantExtraKey = "PARTICIPANT_LIST";

    String schdSrno;
    /**
     * Passed unchanged to CALENDAR_U101 on save.
     */
    String repeatEditType; // 1: 선택한 일정만, 2: 반복일정 전체
    String schdDsnc;
    /**
     * Sharers as loaded by R101, later replaced by the list the selection screen returns.
     */
    ArrayList<ParticipantParam> sharedParams = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            schdSrno = getIntent().getStringExtra("SCHD_SRNO");
            repeatEditType = getIntent().getStringExtra("ITRT_SCHD_EDTR_DSNC");
            schdDsnc = getIntent().getStringExtra("SCHD_DSNC");
            // Set from the Intent so the checkbox is right before the response arrives;
            // showSchedule sets it again from the server value.
            alldayCheck.setChecked("Y".equals(getIntent().getStringExtra("SPEC_DAY_YN")));

            // The reply arrives later in msgTrRecv or msgTrError. Failures raised while building
            // the request are shown with showError.
            requestSchedule();
        } catch (Exception e) {
            ErrorUtils.showError(this,"오류가 발생하였습니다",e);
        }
    }

    // 일정 상세 요청
    public void requestSchedule() throws BizException {
        TX_CALENDAR_R101_REQ req = new TX_CALENDAR_R101_REQ(this, "CALENDAR_R101");

        req.setClphNo(BizPref.Account.getPhoneNumber(this));
        req.setClphCrtcKey(BizPref.Account.getCertKey(this));
        req.setUserId(BizPref.Config.getUserId(this));
        req.setSchdSrno(schdSrno);

        scheduleTran.sendRequest("CALENDAR_R101", req.getSendMessage());
    }

    // 읽은 일정을 화면에 채운다
    public void showSchedule(Object mainData) throws JSONException {
        TX_CALENDAR_R101_RES res = new TX_CALENDAR_R101_RES(this, mainData, "CALENDAR_R101");

        titleEdit.setText(res.getTtl());
        placeEdit.setText(res.getPlace());
        contentEdit.setText(res.getCntn());

        // Dates are always overwritten. Times are kept as they were when the response leaves them
        // empty.
        startDate = res.getSttgDt();
        endDate = res.getFnshDt();
        if (!TextUtils.isEmpty(res.getSttgTktm())) {
            startTime = res.getSttgTktm();
        }
        if (!TextUtils.isEmpty(res.getFnshTktm())) {
            endTime = res.getFnshTktm();
        }
        updateDateTimeViews();
        alldayCheck.setChecked("Y".equals(res.getSpecDayYn()));

        if (!TextUtils.isEmpty(res.getBgColorCd())) {
            // The server code is offset by 30, e.g. "35" becomes "5". A non-numeric code throws,
            // and msgTrRecv catches it.
            selectBgColor(String.valueOf(Integer.parseInt(res.getBgColorCd()) - 30));
        }

        // 반복은 반복설정(ScheduleRepeat) 화면에서 돌아온 것처럼 보여 준다
        if (!"N".equals(res.getItrtYn()) && !TextUtils.isEmpty(res.getItrtKnd())) {
            Intent repeat = new Intent();
            repeat.putExtra("repeat_cd", res.getItrtKnd());
            repeat.putExtra("repeat_date", res.getItrtFnshDt());
            super.onActivityResult(requestCodeRepeat, RESULT_OK, repeat);
        }

        TX_CALENDAR_R101_REC_RES shrnRec = res.getShrnRec();
        sharedParams = new ArrayList<>();
        // The record works like a cursor: read the current row, then moveNext, once per length.
        for (int i = 0; i < shrnRec.getLength(); i++) {
            ParticipantParam p = new ParticipantParam();
            p.type = shrnRec.getShrnTrprGb();
            p.id = shrnRec.getShrnTrprId();
            p.name = shrnRec.getShrnTrprNm();
            p.useInttId = shrnRec.getShrnTrprUseInttId();
            p.corpName = shrnRec.getShrnTrprCorpNm();
            p.deptName = shrnRec.getShrnTrprDvsnNm();
            sharedParams.add(p);
            shrnRec.moveNext();
        }
        // A separate list holding the same elements, so later reassigning sharedParams leaves this
        // list alone.
        participantParams = new ArrayList<>(sharedParams);
        updateShareCount();
    }

    // 저장: CALENDAR_U101
    @Override
    public void sendCreateScheduleRequest() throws BizException, JSONException {
        TX_CALENDAR_U101_REQ send = new TX_CALENDAR_U101_REQ(this, "CALENDAR_U101");

        send.setPhoneNo(BizPref.Account.getPhoneNumber(this));
        send.setClphCrtcKey(BizPref.Account.getCertKey(this));
        send.setUserId(BizPref.Config.getUserId(this));
        send.setScheduleSerialNo(schdSrno);
        send.setRepeatEditType(repeatEditType);
        send.setScheduleType(schdDsnc);
        // bgColorCode is the inherited field, not the raw code read by showSchedule.
        send.setBackgroundColorCode(bgColorCode);
        send.setSpecialDayYn(alldayCheck.isChecked() ? "Y" : "N");
        send.setStartDate(startDate);
        send.setStartTime(startTime);
        send.setEndDate(endDate);
        send.setEndTime(endTime);
        send.setPlace(placeEdit.getText().toString());
        send.setTitle(titleEdit.getText().toString());
        send.setContent(contentEdit.getText().toString());
        send.setRepeatYn(repeatYn);
        send.setRepeatKind(repeatKind);
        send.setRepeatEndDate(repeatDate);
        // The sharer records are built by CreateSchedule's shareRecord.
        send.setSharedRecord(shareRecord());

        scheduleTran.sendRequest("CALENDAR_U101", send.getSendMessage());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_share) {
            Intent intent = new Intent(this, ParticipantSelectActivity.class);
            intent.putParcelableArrayListExtra(participantExtraKey, sharedParams);
            // Already-selected participants are added only when there are any.
            if (!participants.isEmpty()) {
                intent.putParcelableArrayListExtra(selectedListKey, participants);
            }
            startActivityForResult(intent, requestCodeParticipant);
        } else {
            super.onClick(v);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // CreateSchedule handles every result first; this method then adjusts only participant
        // results.
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode != requestCodeParticipant || resultCode != RESULT_OK || data == null) {
            return;
        }

        // 넘긴 공유자 목록은 selectedListKey2로 돌아온다. 남아 있는 공유자는 처음 정보(구분, 이용기관, 회사, 부서)로 보낸다
        ArrayList<ParticipantParam> returned = data.getParcelableArrayListExtra(selectedListKey2);
        // A null list keeps the previous sharers.
        if (returned != null) {
            sharedParams = returned;
        }
        if (participantParams == null) {
            return;
        }
        // Each entry whose id matches a sharer is swapped for that sharer, keeping its loaded
        // type, useInttId, corpName and deptName. If several sharers share an id, the last one
        // wins; null ids never match.
        for (int i = 0; i < participantParams.size(); i++) {
            for (ParticipantParam shared : sharedParams) {
                if (shared.id != null && shared.id.equals(participantParams.get(i).id)) {
                    participantParams.set(i, shared);
                }
            }
        }
    }

    @Override
    public void msgTrError(String svcId) {
        // 일정을 읽지 못하면 수정할 것이 없으므로 닫는다
        if ("CALENDAR_R101".equals(svcId)) {
            // Other service errors leave the screen open.
            finish();
        }
    }

    @Override
    public void msgTrRecv(String svcId, Object mainData) {
        try {
            if (svcId.equals("CALENDAR_R101")) {
                showSchedule(mainData);
            } else if (svcId.equals("CALENDAR_U101")) {
                // Sync starts before the screen closes.
                ScheduleSyncTran.startSync(this);
                new CommToast(this).showMessage(getString(R.string.schedule_edit_success), Toast.LENGTH_LONG);
                setResult(RESULT_OK);
                finish();
            }
        } catch (Exception e) {
            ErrorUtils.showError(this,"오류가 발생하였습니다",e);
        }
    }
}
