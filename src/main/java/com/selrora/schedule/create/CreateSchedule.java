/*
 * Runs the screen for entering a new schedule entry and sends it as the CALENDAR_C101 request. The
 * entry holds a title, place, content, start and end dates as yyyyMMdd strings, times as HHmmss
 * strings, an all-day flag, a background color, repetition and participants. The picker callbacks
 * onDateSet and onTimeSet update the date and time fields, and updateDateTimeViews redraws them.
 * Colors load from preferences in loadBgColors and are applied by selectBgColor, which the grid
 * reaches through showColorPopup, setupColorGrid and GridAdapter.getView. Saving runs onClick,
 * validateDatesAndSend, msgTrSend, sendCreateScheduleRequest and then scheduleTran; the reply
 * comes back through msgTrRecv to onScheduleCreated, and repeat and participant choices come back
 * through onActivityResult.
 */
package com.selrora.schedule.create;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.selrora.schedule.R;
import com.selrora.schedule.Schedule;
import com.selrora.schedule.comm.conf.Conf;
import com.selrora.schedule.comm.extras.Extra_CreateSchedule;
import com.selrora.schedule.comm.pref.BizPref;
import com.selrora.schedule.comm.ui.CommToast;
import com.selrora.schedule.comm.util.ErrorUtils;
import com.selrora.schedule.comm.util.FormatUtil;
import com.selrora.schedule.participant.ParticipantParam;
import com.selrora.schedule.participant.ParticipantSelectActivity;
import com.selrora.schedule.participant.items.Participant;
import com.selrora.schedule.tran.ScheduleSyncTran;
import com.selrora.schedule.tran.ScheduleTran;
import com.selrora.schedule.tx.biz.TX_CALENDAR_BG_COLOR_R101_RES;
import com.selrora.schedule.tx.biz.TX_CALENDAR_BG_COLOR_R101_RES_REC;
import com.selrora.schedule.tx.biz.TX_CALENDAR_C101_REQ;
import com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialog;
import com.codetroopers.betterpickers.radialtimepicker.RadialTimePickerDialog;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.webcash.sws.comm.debug.PrintLog;
import com.webcash.sws.comm.tran.BizInterface;
import com.webcash.sws.comm.ui.DlgAlert;
import com.webcash.sws.comm.util.BizException;
import com.webcash.sws.comm.util.Convert;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 일정등록하기 위한 클래스
 */

public class CreateSchedule extends FragmentActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, CalendarDatePickerDialog.OnDateSetListener, RadialTimePickerDialog.OnTimeSetListener, BizInterface {

    /**
     * Extra key under which the current Participant selection is handed to
     * ParticipantSelectActivity and read back from its result.
     */
    public static String selectedListKey  = "SELECTED_LIST";
    public static String selectedListKey2  = "SELECTED_LIST2";
    private Tracker tracker;
    /**
     * onActivityResult uses these request codes to tell the participant picker result from the
     * repeat screen result.
     */
    protected final int requestCodeParticipant = 802;
    protected final int requestCodeRepeat = 12324;

    /**
     * No initializer here; onCreate sets endTime to one hour after the current time, with "00"
     * seconds appended.
     */
    String endTime;
    /**
     * By default the start is today in yyyyMMdd form, and the start time appends "00" seconds to
     * the value from getCurrHourMn.
     */
    String startDate = String.valueOf(Convert.ComDate.today());
    String startTime = String.valueOf(Convert.ComDate.getCurrHourMn() + "00");
    String endDate = String.valueOf(Convert.ComDate.today());
    String bgColorCode;
    /**
     * These fields are sent with the request. repeatYn becomes "Y" only after a confirmed repeat
     * choice, repeatKind holds "W", "M", "Y" or "", and repeatDate holds the yyyyMMdd repeat end
     * date or "".
     */
    String repeatYn = "N";
    String repeatKind = "";
    String repeatDate = "";
    /**
     * A position in bgColorList, kept as a string and matched against ColorInfo indexes; the
     * default position is 1.
     */
    String bgColorIndex = "1";

    private TextView timeStartView, timeEndView;
    EditText titleEdit, placeEdit, contentEdit;
    CheckBox alldayCheck;
    ImageView bgColorView;
    List<ColorInfo> colorList;
    List<BackgroundColorInfo> bgColorList;

    View popupView, repeatDateLayout;
    PopupWindow  colorPopup;
    GridView colorGrid;

    /**
     * Set when a color is picked in the grid; GridAdapter.getView and selectBgColor check it so
     * the pick is applied and the popup closed, and selectBgColor clears it again.
     */
    Boolean colorPickerOpen = false;
    ScheduleTran scheduleTran;

    /**
     * shareRecord serializes participantParams into the request, while participants is the
     * selection passed back into the picker.
     */
    protected ArrayList<ParticipantParam> participantParams = new ArrayList<>();
    protected ArrayList<Participant> participants;
    /**
     * Returns the time one hour from now, formatted as yyyyMMddHHmmss.
     */
    public static String currentDateTime() {
        return formatTimeAfterHour("yyyyMMddHHmmss");
    }

    /**
     * Characters 8 to 12 of the yyyyMMddHHmmss string are the hour and minute an hour ahead; at
     * 14:25 this yields "1525".
     */
    public static String currentHourMinute() {
        String currDateHour = currentDateTime().trim();
        return currDateHour.substring(8, 10) + currDateHour.substring(10, 12);
    }

    /**
     * Adds one hour before formatting with the default locale and time zone, so the date carries
     * over; at 23:40 the result holds the next day's date and 0040.
     */
    public static String formatTimeAfterHour(String pattern) {
        Calendar nowDate = Calendar.getInstance();
        nowDate.add(Calendar.HOUR, 1);
        Date nowDateTime = nowDate.getTime();

        SimpleDateFormat sdf = new SimpleDateFormat(pattern);

        return sdf.format(nowDateTime);
    }

    /**
     * Scales the HSV value component by 0.8, so a value of 1.0 becomes 0.8 while hue and
     * saturation stay the same.
     */
    private static int darkenColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] *= 0.8f; // value component
        color = Color.HSVToColor(hsv);
        return color;
    }

    // 컬러피커 팝업
    private void showColorPopup() {
        // Inflates the popup layout and shows it full screen, centred and focusable. An empty
        // drawable is set as the background so the window can be closed by an outside touch or the
        // back key.
        try {
            LayoutInflater inflater = (LayoutInflater)this.getSystemService(LAYOUT_INFLATER_SERVICE);
            popupView = inflater.inflate(R.layout.background_color_grid_view, (ViewGroup)findViewById(R.id.grid_color));

            colorPopup = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
            colorPopup.setBackgroundDrawable(new BitmapDrawable());
            colorPopup.showAtLocation(popupView, Gravity.CENTER, 0, 0);
            // Must run after inflation, because setupColorGrid looks up color_gridview inside
            // popupView; the current index makes the active color show as selected.
            setupColorGrid(bgColorIndex);

            //체크박스 버튼 이벤트 (Popup 닫기용)
            CheckBox btnColorClose = (CheckBox)popupView.findViewById(R.id.chk_btn_color_close);
            btnColorClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Closing through this button also clears the pick flag.
                    colorPickerOpen = false;
                    colorPopup.dismiss();
                }
            });

            //그리드 여백 클릭 시 닫기
            View mColorView = popupView.findViewById(R.id.grid_color);
            mColorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Touching the grid's empty area only dismisses the popup; the selection and
                    // the flag stay as they were.
                    colorPopup.dismiss();
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // 시작일자 비교
    /* 비교 정보
        - 현재 선택된 시작일자, 종료일자 간의 관계를 판별하여 시작일자 > 종료일자 경우 종료일자를 시작일자와 같은 날로 처리하기 위함
        - 종료일자가 시작일자보다 이전이 아니면 '참' 리턴
    */
    public Boolean isNotBeforeDate(String startDt, String endDt) throws ParseException {
        // Both strings are parsed as yyyyMMdd, and an unparsable string throws ParseException. The
        // method returns false only when the end is strictly before the start, so equal dates
        // count as valid.
        Boolean result = true;

        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        Date d1 = format.parse(startDt);
        Date d2 = format.parse(endDt);
        if (d2.before(d1)) {
            result = false;
        } else {
            result = true;
        }
        return result;
    }

    /* 상태바 고치는 부분 */
    protected void setStatusBarColor(int color) {
        Window window;
        // From M on, the light status bar flag darkens the icons and the color is used as given.
        // From Lollipop up to M the color is darkened by 20% instead, and older versions change
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window = getWindow();
            window.setStatusBarColor(color);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window = getWindow();
            window.setStatusBarColor(darkenColor(color));
        }
    }

    @Override
    public void onDateSet(CalendarDatePickerDialog calendarDatePickerDialog, int year, int month, int dayOfMonth) {
        // The picker's month is zero-based, so 1 is added. Single digits are padded so the
        // concatenation is eight characters; month index 2 and day 5 give "03" and "05".
        String monthStr = String.valueOf(month + 1);
        String dayOfMonthStr = String.valueOf(dayOfMonth);
        
        //month, day 값이 한 자리 수일 때 0을 추가하여 주입할 수 있도록 함.
        if (String.valueOf(month + 1).length() < 2 ) {
            monthStr = "0" + (month+1);
        }
        if (String.valueOf(dayOfMonth).length() < 2) {
            dayOfMonthStr = "0" + dayOfMonth;
        }

        // The tag passed to show in openCalendarPicker decides which date changes. A start date
        // later than the current end date pulls the end date to the same day; if parsing fails,
        // endDate is left as it was.
        if (calendarDatePickerDialog.getTag().toString().equals("fragment_date_picker_start")) {
            startDate = year + monthStr + dayOfMonthStr;
            try {
                Boolean result = isNotBeforeDate(startDate, endDate);
                if(result != true) {
                    endDate = startDate;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else if (calendarDatePickerDialog.getTag().toString().equals("fragment_date_picker_end")) {
            // The end date is not compared here; validateDatesAndSend rejects an earlier end when
            // saving.
            endDate = year + monthStr + dayOfMonthStr;
        }

        updateDateTimeViews();
    }

    @Override
    public void onTimeSet(RadialTimePickerDialog radialTimePickerDialog, int hourOfDay, int minute) {
        // Padding to two digits keeps the times as six-character HHmmss strings that
        // openRadialTimePicker can slice again.
        String hourStr = String.valueOf(hourOfDay);
        String minuteStr = String.valueOf(minute);

        if (String.valueOf(hourOfDay).length() < 2 ) {
            hourStr = "0" + hourOfDay;
        }
        if (String.valueOf(minute).length() < 2 ) {
            minuteStr = "0" + minute;
        }


        // Setting the start also moves the end time one hour later. For a start of 23:30,
        // endTimeItem falls on the next day with 0030, so endTime is "003000". If endDate equalled
        // startDate it becomes that next date; an end date on another day is kept.
        if (radialTimePickerDialog.getTag().toString().equals("timePickerDialogFragment_start")) {
            startTime = hourStr + minuteStr+"00";

            try {
                SimpleDateFormat hourFormat = new SimpleDateFormat("yyyyMMddHHmm");
                Date date = hourFormat.parse(startDate + hourStr + minuteStr);

                Calendar nowDate = Calendar.getInstance();
                nowDate.setTime(date);
                nowDate.add(Calendar.HOUR, 1);
                Date nowDateTime = nowDate.getTime();

                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");

                String endTimeItem = sdf.format(nowDateTime).trim();
                endTime = endTimeItem.substring(8, 10) + endTimeItem.substring(10, 12)+"00";
                if (endDate.equals(startDate)) {
                    endDate = endTimeItem.substring(0, 8);
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }

        } else if (radialTimePickerDialog.getTag().toString().equals("timePickerDialogFragment_end")) {
            // The end time is taken as picked, with no comparison to the start.
            endTime = hourStr + minuteStr+"00";
        }
        // updateDateTimeViews first writes colon-separated times, then the next two lines replace
        // them with convertKorTime's text, which is what stays on screen.
        updateDateTimeViews();
        timeStartView.setText(Convert.ComDate.strTime.convertKorTime(startTime));
        timeEndView.setText(Convert.ComDate.strTime.convertKorTime(endTime));
    }

    // MSG_TR_response (후처리)
    public void onScheduleCreated(Object mainData) throws BizException {
        // Reached from msgTrRecv after the CALENDAR_C101 reply: it starts a sync, shows a success
        // toast and closes the screen.
        ScheduleSyncTran.startSync(this);
        CommToast commToast = new CommToast(this);
        commToast.showMessage(getString(R.string.schedule_create_sucess), Toast.LENGTH_LONG);
        this.finish();
    }

    // 배경 컬러 셋팅 부분
    public void selectBgColor(String bgColorIndex) {
        try {
            // Finds the position whose string equals bgColorIndex, takes its color code for
            // BG_COLOR_CD, and takes the drawable named at the same position of colorbox_select.
            // An index past the list changes nothing. loadBgColors must have run first; otherwise
            // the exception is caught and shown through ErrorUtils.
            bgColorView = (ImageView)findViewById(R.id.iv_bg_color);
            bgColorView.setOnClickListener(this);

            for (int i = 0; i < bgColorList.size(); i++) {
                if (bgColorIndex.equals(String.valueOf(i))) {
                    bgColorCode = bgColorList.get(i).getColor();
                    bgColorView.setBackgroundResource(getResources().getIdentifier(getResources().getStringArray(R.array.colorbox_select)[i],"drawable", getPackageName()));

                    this.bgColorIndex = String.valueOf(i);
                    break;
                }
            }

            // When reached from a grid pick, this closes the popup and resets the flag.
            if(colorPickerOpen) {
                this.colorPopup.dismiss();
                colorPickerOpen = false;
            }
        } catch (Exception e) {
            ErrorUtils.showError(this,"오류가 발생하였습니다",e);
        }
    }

    //화면 데이터 셋팅시 화면 데이터 검증 부분
    public void validateDatesAndSend(String startDate, String endDate) throws ParseException {
        // Compares only the dates, not the times. An end before the start shows an alert and
        // nothing is sent; equal dates pass on to msgTrSend.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");

        Date startD = format.parse(startDate);
        Date endD = format.parse(endDate);

        if (endD.before(startD)) {
            DlgAlert.Alert(this,getString(R.string.date_compare_alert));
        } else {
            msgTrSend("CALENDAR_C101");

        }
    }

    // 저장된 배경 컬러 목록 가져오기
    public void loadBgColors() throws JSONException {
        // The JSON array stored in preferences is wrapped as a record cursor. Each pass reads the
        // code and value of the current row and then calls moveNext, so bgColorList keeps the
        // stored order. Invalid JSON throws JSONException to the handler in onCreate.
        String jsonStr = BizPref.Config.getCalendarBgColor(this);
        JSONArray jsonArray = new JSONArray(jsonStr);

        TX_CALENDAR_BG_COLOR_R101_RES res = new TX_CALENDAR_BG_COLOR_R101_RES(this, jsonArray, "CALENDAR_BG_COLOR_R101");
        TX_CALENDAR_BG_COLOR_R101_RES_REC mainData				= res.getRecord();

        bgColorList = new ArrayList<BackgroundColorInfo>();
        for (int i = 0; i < mainData.getLength(); i++) {
            BackgroundColorInfo listData = new BackgroundColorInfo(mainData.getColorCode(), mainData.getColorValue());
            bgColorList.add(listData);
            mainData.moveNext();
        }
    }

    // 컬러 그리드 셋팅 부분
    public void setupColorGrid(final String colorIndex) {
        // The list is rebuilt on every call. Grid cells 0 and 1 carry swapped indexes "1" and "0",
        // while other cells keep their own number, so the first cell stands for color index 1.
        // Both drawables are looked up by name at the same position of the two arrays.
        this.colorList = new ArrayList<>();
        for (int i = 0; i < getResources().getStringArray(R.array.color_picker_default).length; i++) {
            int colorNum = i;

            if (i == 0) {
                colorNum = 1;
            } else if (i==1) {
                colorNum = 0;
            }

            this.colorList.add(new ColorInfo(String.valueOf(colorNum),getResources().getIdentifier(getResources().getStringArray(R.array.color_picker_default)[i],"drawable",getPackageName()),   getResources().getIdentifier(getResources().getStringArray(R.array.color_picker_select)[i],"drawable",getPackageName())));
        }
        // The adapter draws as selected the cell whose ColorInfo index equals colorIndex.
        GridAdapter colorAdapter = new GridAdapter(CreateSchedule.this, colorList, colorIndex);

        this.colorGrid = new GridView(this);
        this.colorGrid.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // The grid actually used is the one inside popupView, laid out in six columns.
        this.colorGrid = (GridView) popupView.findViewById(R.id.color_gridview);
        this.colorGrid.setNumColumns(6);
        this.colorGrid.setAdapter(colorAdapter);
        this.colorGrid.setOnItemClickListener(new GridView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Applies the same 0 and 1 swap to the clicked cell. For cell 0, position becomes
                // 1, whose index "0" matches "0", so the grid is rebuilt with "1". For cell 5,
                // index "5" matches and the grid is rebuilt with "5". Setting the flag first makes
                // getView apply the pick.
                int position = i;
                if (position == 0){
                    position = 1;
                } else if (position == 1) {
                    position = 0;
                }

                try {
                    if (colorList.get(position).getIndex().equals(String.valueOf(i))) {
                        colorPickerOpen = true;
                        setupColorGrid(String.valueOf(position));
                    }

                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    // DateTime 뷰 업데이트
    public void updateDateTimeViews() {
        // The all-day listener is registered again on every call; checking the box hides the start
        // time row, and the end row copies that visibility.
        TextView dayStartView = (TextView) findViewById(R.id.tv_day_start);
        TextView dayEndView = (TextView) findViewById(R.id.tv_day_end);
        repeatDateLayout = findViewById(R.id.ll_repeate_date);

        alldayCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    findViewById(R.id.ll_time_start).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.ll_time_start).setVisibility(View.VISIBLE);
                }

                findViewById(R.id.ll_time_end).setVisibility(findViewById(R.id.ll_time_start).getVisibility());
            }
        });

        // Dates are shown in Korean year-month-day form with the day of the week in parentheses.
        dayStartView.setText(Convert.ComDate.formatKorYYmmDD(startDate) + " (" + Convert.ComDate.getDayOfWeek(startDate) + ")");
        dayEndView.setText(Convert.ComDate.formatKorYYmmDD(endDate) + " (" + Convert.ComDate.getDayOfWeek(endDate) + ")");

        timeStartView.setText(FormatUtil.formatTimeWithSeparator(startTime, ":"));
        timeEndView.setText(FormatUtil.formatTimeWithSeparator(endTime, ":"));
    }

    // 전송할 정보를 담은 메시지를 만드는 부분
    public void sendCreateScheduleRequest() throws BizException, JSONException {
        // Credentials and the user id come from BizPref. The all-day flag is sent as Y or N, dates
        // as yyyyMMdd and times as HHmmss, text fields as typed, then the repeat fields and the
        // participant array. The reply reaches msgTrRecv under the same service id.
        TX_CALENDAR_C101_REQ Send = new TX_CALENDAR_C101_REQ(this, "CALENDAR_C101");

        Send.setClphNo(BizPref.Account.getPhoneNumber(this));
        Send.setClphCrtcKey(BizPref.Account.getCertKey(this));

        Send.setUserId(BizPref.Config.getUserId(this));
        Send.setBgColorCd(bgColorCode);
        Send.setSpecDayYn(alldayCheck.isChecked() == true ? "Y" : "N");
        Send.setSttgDt(startDate);
        Send.setSttgTktm(startTime);
        Send.setFnshDt(endDate);
        Send.setFnshTktm(endTime);
        Send.setPlac(placeEdit.getText().toString());
        Send.setTtl(titleEdit.getText().toString());
        Send.setCntn(contentEdit.getText().toString());
        Send.setItrtYn(repeatYn);
        Send.setItrtKnd(repeatKind);
        Send.setItrtFnshDt(repeatDate);

        Send.setShrnRec(shareRecord());

        scheduleTran.sendRequest("CALENDAR_C101", Send.getSendMessage());
    }

    // 공유자 목록(SHRN_REC)
    protected JSONArray shareRecord() throws JSONException {
        // Builds one JSON object with the share keys for each participant. A null list is replaced
        // with an empty one, so an empty array is sent.
        JSONArray shrnRec = new JSONArray();
        if(participantParams == null) participantParams = new ArrayList<>();

        for(ParticipantParam p : participantParams) {
            JSONObject jo = new JSONObject();
            jo.put("SHRN_TRPR_ID",p.id);
            jo.put("SHRN_TRPR_GB",p.type);
            jo.put("SHRN_TRPR_USE_INTT_ID",p.useInttId);
            jo.put("SHRN_TRPR_NM",p.name);
            jo.put("SHRN_TRPR_CORP_NM",p.corpName);
            jo.put("SHRN_TRPR_DVSN_NM",p.deptName);
            shrnRec.put(jo);
        }
        return shrnRec;
    }

    /**
     * Shows "공유자선택" with no participants, the single name with one, and otherwise the first name
     * with the count of the others; three participants give "name 외 2명".
     */
    public void updateShareCount() {
        TextView mCount = (TextView) this.findViewById(R.id.tv_share_member_count);

        if (participantParams == null || participantParams.size() <= 0) {
            mCount.setText("공유자선택");
        } else {
            String resultText;
            if (participantParams.size() == 1) {
                resultText = participantParams.get(0).name;
            } else {
                resultText = String.format("%s 외 %d명", participantParams.get(0).name, participantParams.size() - 1);
            }

            mCount.setText(resultText);
        }
    }

    /**
     * Cancelled and failed transactions get no handling on this screen.
     */
    @Override
    public void msgTrCancel(String svcId) {
    }

    @Override
    public void msgTrError(String svcId) {
    }

    /**
     * Only CALENDAR_C101 is handled. If onScheduleCreated throws, the error is shown and the
     * screen stays open.
     */
    @Override
    public void msgTrRecv(String svcId, Object mainData) {
        try {
            // 서비스 TX ID에 따른 처리
            if (svcId.equals("CALENDAR_C101")) {
                onScheduleCreated(mainData);
            }

        } catch (Exception e) {
            ErrorUtils.showError(this,"오류가 발생하였습니다",e);
        }
    }

    @Override
    public void msgTrSend(String svcId) {
        // Only CALENDAR_C101 is sent; exceptions while building the request are shown through
        // ErrorUtils.
        try {
            // 서비스 TX ID에 따른 처리
            if (svcId.equals("CALENDAR_C101")) {
                //일정 등록
                sendCreateScheduleRequest();
            }

        } catch (Exception e) {
           ErrorUtils.showError(this,"오류가 발생하였습니다",e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result without an Intent is ignored for both request codes.
        super.onActivityResult(requestCode, resultCode, data);

        if (data == null) {
            return;
        }

        // A confirmed participant result replaces both lists with those returned under the
        // picker's simple class name and under selectedListKey; a cancel keeps the previous
        // selection.
        if (requestCode == requestCodeParticipant) {
            if (resultCode != RESULT_OK) {
                return;
            } else {
                participantParams = data.getParcelableArrayListExtra(ParticipantSelectActivity.class.getSimpleName());
                participants = data.getParcelableArrayListExtra(selectedListKey);
                updateShareCount();
            }
        } else if (requestCode == requestCodeRepeat) {
            // Without RESULT_OK but with data, repeatKind and repeatDate are still taken from the
            // extras, while repeatYn and the views stay unchanged.
            if (resultCode != RESULT_OK) {
                repeatKind = data.getStringExtra("repeat_cd");
                repeatDate = data.getStringExtra("repeat_date").toString();
            } else {
                // The codes W, M and Y map to labels. An empty code means no repetition: the date
                // row is hidden and repeatYn and repeatDate are reset. Any other code leaves the
                // label empty.
                repeatYn = "Y";
                repeatKind = data.getStringExtra("repeat_cd");
                repeatDate = data.getStringExtra("repeat_date").toString();

                repeatDateLayout.setVisibility(View.VISIBLE);
                TextView repeatText = (TextView) findViewById(R.id.tv_repeat);
                TextView repeatDateText = (TextView) findViewById(R.id.tv_repeat_date);
                String repeatKindStr = "";

                if (repeatKind.toString().equals("W")) {
                    repeatKindStr = "매주반복";
                } else if (repeatKind.toString().equals("M")) {
                    repeatKindStr = "매월반복";
                } else if (repeatKind.toString().equals("Y")) {
                    repeatKindStr = "매년반복";
                } else if (repeatKind.toString().equals("")){
                    repeatDateLayout.setVisibility(View.GONE);
                    repeatYn = "N";
                    repeatKindStr = "반복없음";
                    repeatDate = "";
                }

                repeatText.setText(repeatKindStr);
                // The repeat end line is written only when a repeat date remains.
                if (!"".equals(repeatDate)) {
                    repeatDateText.setText("반복종료일: " + Convert.ComDate.formatKorYYmmDD(repeatDate) + " (" + Convert.ComDate.getDayOfWeek(repeatDate) + ")");
                }
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.btn_Save: //등록 버튼
                    // An empty title shows an alert; otherwise the dates are checked and the
                    // request is sent.
                    if (titleEdit.getText().toString().equals("")) {
                        DlgAlert.Alert(this,getString(R.string.schedule_title_check_alert));
                    } else {
                        validateDatesAndSend(startDate, endDate);
                    }
                    break;

                case R.id.btn_Back: //뒤로 이동
                    // Only the content field decides whether the unsaved prompt appears. The OK
                    // code 1 passed here is the one the listener checks before finishing.
                    if (!"".equals(contentEdit.getText().toString())) {
                        DlgAlert.AlertOkCancel(this,
                                "일정이 저장되지 않았습니다. 취소하시겠습니까?", 1, new DlgAlert.onOkMethodListener() {
                                    @Override
                                    public void onClickAlertOkButton(int nOkCode) {
                                        if (nOkCode == 1) {
                                            try {
                                                finish();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }, null);
                    } else {
                        super.onBackPressed();;
                    }
                    break;

                case R.id.iv_bg_color: //배경컬러 팝업
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(titleEdit.getWindowToken(), 0);
                    showColorPopup();
                    break;
                case R.id.ll_repeat:
                    // With no repeat date yet, the repeat screen is seeded with endDate, parsed
                    // and reformatted as yyyyMMdd. startActivityForResult returns at once, so the
                    // clearing below runs before any result; while repetition is unconfirmed, the
                    // seed is dropped again.
                    if("".equals(repeatDate)) {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(sdf.parse(endDate));
                        repeatDate = sdf.format(calendar.getTime());
                    }

                    Intent intent = new Intent(CreateSchedule.this, ScheduleRepeat.class);
                    intent.putExtra("mRepeatKind", repeatKind);
                    intent.putExtra("mRepeatDate", repeatDate);
                    intent.putExtra("mEndDate", endDate);

                    startActivityForResult(intent, requestCodeRepeat);
                    if ("N".equals(repeatYn)) {
                        repeatDate = "";
                    }
                    break;
                case R.id.ll_share: {
                    Intent intent1 = new Intent(CreateSchedule.this, ParticipantSelectActivity.class);
                    // The existing selection is passed only when it is non-empty.
                    if (!participants.isEmpty()) {
                        intent1.putParcelableArrayListExtra(selectedListKey, participants);
                    }
                    startActivityForResult(intent1, requestCodeParticipant);
                }
                break;
            }
        } catch (Exception e) {
            ErrorUtils.showError(this,"오류가 발생하였습니다",e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStatusBarColor(getResources().getColor(R.color.color_0c000000));

        PrintLog.printSingleLog("devtag", "CreateSchedule onCreate Event Called");

        try {
            setContentView(R.layout.createschedule);
            // Both lists are created before anything can read them.
            participantParams = new ArrayList<ParticipantParam>();
            participants = new ArrayList<>();

            // An optional date extra presets both the start and the end date; otherwise both stay
            // today.
            Extra_CreateSchedule extras = new Extra_CreateSchedule(this, this.getIntent());
            if ( !TextUtils.isEmpty(  extras.param.getDate() ) ) {

                startDate = extras.param.getDate();
                endDate = extras.param.getDate();
            }
            scheduleTran = new ScheduleTran(this, this);

            titleEdit = (EditText)findViewById(R.id.et_title_shc);
            placeEdit = (EditText)findViewById(R.id.et_place);
            contentEdit = (EditText)findViewById(R.id.et_content);
            endTime = currentHourMinute() + "00";	//기본 끝나는 시간 현재 시간 + 1시간

            alldayCheck = (CheckBox)findViewById(R.id.chk_btn_allday);
            alldayCheck.setChecked(false);

            View repeateLayout = findViewById(R.id.ll_repeat);
            repeateLayout.setOnClickListener(this);
            findViewById(R.id.ll_share).setOnClickListener(this);

            View viewBtnBack = findViewById(R.id.btn_Back);
            viewBtnBack.setOnClickListener(this);

            View viewBtnSave = findViewById(R.id.btn_Save);
            viewBtnSave.setOnClickListener(this);

            timeStartView = (TextView) findViewById(R.id.tv_time_start);
            timeEndView = (TextView) findViewById(R.id.tv_time_end);

            // The first draw needs alldayCheck and both time views found first, since
            // updateDateTimeViews uses them.
            updateDateTimeViews();

            // loadBgColors must come first, because selectBgColor reads bgColorList.
            loadBgColors();
            selectBgColor(bgColorIndex);

            if ( Conf.ANSWERS_ENABLED ) {
                final Answers answersLog = Answers.getInstance();
                CustomEvent customEvent = new CustomEvent("일정등록").putCustomAttribute("Status", "Start");
                answersLog.logCustom(customEvent);
            }

            // Tracker failures are caught separately so they don't raise the general error dialog.
            try {
                tracker = ((Schedule)getApplication()).getTracker(Schedule.TrackerName.APP_TRACKER);
                tracker.setScreenName("일정등록");
                tracker.send(new HitBuilders.ScreenViewBuilder().build());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            ErrorUtils.showError(this,"오류가 발생하였습니다",e);
        }
    }

    //DatePicker Dialog 호출 부분
    public void openCalendarPicker(View view) {
        // Seeds the picker from startDate, or from endDate for the end view, by slicing the
        // yyyyMMdd string; any failure falls back to now. Joda months start at 1 and the picker's
        // at 0, hence the minus 1. The tag chosen here selects the branch in onDateSet, and other
        // views open nothing.
        DateTime lastDateTime;
        int year = 0;
        int month = 0;
        int day = 0;

        try {
            String date = startDate;
            if (view.getId() == R.id.tv_day_end) {
                date = endDate;
            }

            year = Integer.parseInt(date.substring(0, 4));
            month = Integer.parseInt(date.substring(4, 6));
            day = Integer.parseInt(date.substring(6, 8));

            lastDateTime = new DateTime(year, month, day, 0, 0);
        } catch (Exception ex) {
            lastDateTime = DateTime.now();
        }

        CalendarDatePickerDialog calendarDatePickerDialog = CalendarDatePickerDialog.newInstance(CreateSchedule.this, lastDateTime.getYear(), lastDateTime.getMonthOfYear() - 1, lastDateTime.getDayOfMonth() );

        if (view.getId() == R.id.tv_day_start) {

            calendarDatePickerDialog.show(getSupportFragmentManager(), "fragment_date_picker_start");
        } else if (view.getId() == R.id.tv_day_end) {

            calendarDatePickerDialog.show(getSupportFragmentManager(), "fragment_date_picker_end");
        }

    }

    /**
     * Slices HH and mm from the HHmmss field and follows the system 24-hour setting; the tags
     * match those checked in onTimeSet.
     */
    public void openRadialTimePicker(View view) {
        RadialTimePickerDialog timePickerDialog;
        int startHour = 0;
        int startMinute = 0;

        if (view.getId() == R.id.tv_time_start) {
            startHour = Integer.parseInt(startTime.substring(0,2));
            startMinute = Integer.parseInt(startTime.substring(2,4));

            timePickerDialog = RadialTimePickerDialog.newInstance(this, startHour, startMinute, DateFormat.is24HourFormat(this));
            timePickerDialog.show(getSupportFragmentManager(), "timePickerDialogFragment_start");
        } else if (view.getId() == R.id.tv_time_end) {
            startHour = Integer.parseInt(endTime.substring(0, 2));
            startMinute = Integer.parseInt(endTime.substring(2, 4));

            timePickerDialog = RadialTimePickerDialog.newInstance(this, startHour, startMinute, DateFormat.is24HourFormat(this));
            timePickerDialog.show(getSupportFragmentManager(), "timePickerDialogFragment_end");
        }
    }

    //이미지 컬러 정보 클래스
    class ColorInfo {
        /**
         * index is the color index string after the 0 and 1 swap; resId is the normal drawable and
         * selectedResId the highlighted one.
         */
        String index;
        int resId;
        int selectedResId;

        public ColorInfo (String index, int resId, int selectedResId) {
            this.index = index;
            this.resId = resId;
            this.selectedResId = selectedResId;
        }

        public String getIndex() {
            return this.index;
        }

        public int getResId() {
            return this.resId;
        }

        public int getSelectedResId () {
            return this.selectedResId;
        }
    }

    //컬러 그리드 어댑터
    public class GridAdapter extends BaseAdapter {
        /**
         * selectedIndex is compared with each ColorInfo index to choose the highlighted cell.
         */
        Context con;
        List<ColorInfo> colorList;
        String selectedIndex;

        public GridAdapter(Context c, List<ColorInfo> colorList, String index) {
            con = c;
            this.colorList = colorList;
            this.selectedIndex = index;
        }
        public int getCount() {
            return this.colorList.size();
        }
        public Object getItem(int position) {
            return this.colorList.get(position);
        }
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Reuses the recycled view when one is given and otherwise inflates without a parent.
            // The normal drawable is set first and replaced when the index matches. While the pick
            // flag is set, drawing the selected cell applies the color through selectBgColor,
            // which closes the popup and clears the flag.
            View itemView = view;
            ImageView cellView;

            final LayoutInflater li = (LayoutInflater)con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            if (itemView == null) {
                itemView = li.inflate(R.layout.color_grid_items, null);
            }
            cellView = (ImageView) itemView.findViewById(R.id.iv_bg_color_item);

            cellView.setBackgroundResource(colorList.get(position).getResId());
            if (colorList.get(position).getIndex().equals(selectedIndex)) {
                cellView.setBackgroundResource(colorList.get(position).getSelectedResId());
                if(colorPickerOpen) {
                    bgColorIndex = selectedIndex;
                    selectBgColor(selectedIndex);
                }
            }
            return itemView;
        }

        /**
         * The observer is passed on only when it is non-null.
         */
        public void unregisterDataSetObserver(DataSetObserver observer) {
            if (observer != null) {
                super.unregisterDataSetObserver(observer);
            }
        }
    }
}
