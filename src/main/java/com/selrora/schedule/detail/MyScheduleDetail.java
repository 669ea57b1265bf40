/*
 * Shows the detail of one of the user's own schedule entries and lets the user edit it, delete it,
 * change its background color or open its sharer and knock lists. onCreate loads the color table
 * from preferences and then sends the CALENDAR_R101 detail request through ScheduleTran. Every
 * reply comes back through msgTrRecv, which routes it by service id to the detail, delete or
 * color-update handler. handleDetailResponse fills the screen and sets detailInfo and editFlag,
 * which the menu, edit and knock actions read afterwards. A color pick sets colorChanged; the grid
 * redraw then saves the new color, and that reply reloads the detail.
 */
package com.selrora.schedule.detail;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.util.Linkify;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.selrora.schedule.R;
import com.selrora.schedule.Schedule;
import com.selrora.schedule.comm.pref.BizPref;
import com.selrora.schedule.comm.ui.BaseActivity;
import com.selrora.schedule.comm.ui.BizTitleBar;
import com.selrora.schedule.comm.ui.CommToast;
import com.selrora.schedule.comm.util.ErrorUtils;
import com.selrora.schedule.comm.util.FormatUtil;
import com.selrora.schedule.create.BackgroundColorInfo;
import com.selrora.schedule.create.EditSchedule;
import com.selrora.schedule.tran.ScheduleSyncTran;
import com.selrora.schedule.tran.ScheduleTran;
import com.selrora.schedule.tx.biz.TX_CALENDAR_BG_COLOR_R101_RES;
import com.selrora.schedule.tx.biz.TX_CALENDAR_BG_COLOR_R101_RES_REC;
import com.selrora.schedule.tx.biz.TX_CALENDAR_BG_COLOR_U101_REQ;
import com.selrora.schedule.tx.biz.TX_CALENDAR_D101_REQ;
import com.selrora.schedule.tx.biz.TX_CALENDAR_R101_REC_RES;
import com.selrora.schedule.tx.biz.TX_CALENDAR_R101_REQ;
import com.selrora.schedule.tx.biz.TX_CALENDAR_R101_RES;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.webcash.sws.comm.tran.BizInterface;
import com.webcash.sws.comm.ui.DlgAlert;
import com.webcash.sws.comm.util.BizException;
import com.webcash.sws.comm.util.Convert;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * @description
 * 나의 일정 상세보기 Activity
 */
public class MyScheduleDetail extends BaseActivity implements OnClickListener, BizInterface {
    /**
     * Shared by the delete, edit and color popups. Each show replaces this reference, so every
     * dismiss handler closes the popup that was opened last.
     */
    private PopupWindow popupWindow;

    /**
     * Created in onCreate with this activity as its callback. Every request is sent with a service
     * id string, and the reply is routed by that same id in msgTrRecv or msgTrError.
     */
    ScheduleTran scheduleTran;
    /**
     * Stays null until the first CALENDAR_R101 reply is handled. openEditSchedule, the popup menu
     * and the knock click all dereference it, so they must only run after that reply.
     */
    ScheduleDetail_Info detailInfo; //상세 정보(구조체)

    /**
     * Rebuilt on each detail reply and carries the server's background color code under
     * "color_cd".
     */
    Intent resultIntent;
    String schdType; //일정 구분
    String writerId; //작성자ID

    /**
     * Parsed from the preference JSON in loadBgColors. Position i in this list pairs with entry i
     * of R.array.colorbox_select in applyBgColor.
     */
    List<BackgroundColorInfo> bgColorInfos;
    ImageView bgColorView;


    /**
     * The color value sent by requestBgColorUpdate. Only applyBgColor sets it, and it does so just
     * before it triggers the update request.
     */
    String bgColorCode;
    /**
     * Index into bgColorInfos, kept as a string. applyBgColor sets it, the grid adapter sets it
     * when a newly picked cell is drawn, and showColorGrid reads it as the cell to show as
     * selected.
     */
    String selectedColorIndex;
    /**
     * Read again from the "schd_srno" intent extra before each request, so a new intent given by
     * onNewIntent is picked up.
     */
    String schdSrno;
    /**
     * Gets its value from the detail reply's EdtrAthrYn. A value of "Y" selects the full
     * edit/delete menu; any other value selects the no-edit menu.
     */
    String editFlag;
    int alertType = 1;

    List<ColorInfo> colorInfos;
    private Tracker tracker;
    GridView colorGrid;
    View popupView;
    /**
     * Repeat-delete scope sent with CALENDAR_D101: "1" deletes only this occurrence and "2"
     * deletes the whole series. It keeps its last value, "" at the start, when the user confirms
     * without picking, and also for non-repeating entries.
     */
    String deleteScope = "";
    /**
     * Repeat-edit scope passed to the editor: "1" edits this occurrence and "2" edits the series.
     * The menu path for a non-repeating entry resets it to "1".
     */
    String editScope = "1";
    /**
     * True only while a locally picked color has not yet been saved. While it is true,
     * loadBgColors applies the pick instead of reloading, applyBgColor sends the update, the
     * detail reply leaves the color box alone, and the adapter triggers the save. It is cleared by
     * the update reply or by the popup's close checkbox.
     */
    Boolean colorChanged = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the status bar color before the layout is inflated.
        setStatusBarColor(getResources().getColor(R.color.color_0c000000));
        setContentView(R.layout.schedule_detail_view);

        try {
            scheduleTran = new ScheduleTran(MyScheduleDetail.this, this);

            TextView tv_shc = (TextView)findViewById(R.id.tv_title_shc);
            tv_shc.setPadding(16,0,0,0);
            // Hides the bottom action rows this shared layout also uses on other screens. The wait
            // overlay stays visible until the detail reply hides it, or until msgTrSend fails.
            findViewById(R.id.ll_btn_pending).setVisibility(View.GONE);//결재하단 처리버튼 비활성
            findViewById(R.id.ll_btn_request).setVisibility(View.GONE);//수신일정 수락/거절버튼 비활성
            findViewById(R.id.waitDummyView).setVisibility(View.VISIBLE);

            BizTitleBar titleBar = findViewById(R.id.bizTitleBar);
            titleBar.setTitle("일정상세");
            titleBar.setRigthButton(BizTitleBar.moreButtonIcon);


            // Leaving through the back icon always reports RESULT_OK to the caller, the same as
            // onBackPressed.
            titleBar.findViewById(R.id.ibtn_back).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            });

            // On a fresh start colorChanged is false, so this call ends by sending the
            // CALENDAR_R101 detail request. A JSONException from malformed preference data lands
            // in the outer catch and shows an error.
            loadBgColors();

            // Analytics failures are only printed, so they cannot stop the screen from loading.
            try {

                tracker = ((Schedule) MyScheduleDetail.this.getApplication()).getTracker(Schedule.TrackerName.APP_TRACKER);

                tracker.setScreenName("내일정 상세보기");

                tracker.send(new HitBuilders.ScreenViewBuilder().build());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }catch (Exception e) {
            ErrorUtils.showError(MyScheduleDetail.this, "오류가 발생하였습니다", e);
        }

    }

    /**
     * Parses the stored color table into bgColorInfos, then either applies the pending local pick
     * or requests fresh detail. Grid adapter rendering also calls this method to save a new pick.
     */
    private void loadBgColors() throws JSONException {
        String value = BizPref.Config.getCalendarBgColor(MyScheduleDetail.this);

        // The preference string must be a JSON array; if it is not, JSONArray throws and the
        // caller sees the exception.
        JSONArray appArr = new JSONArray(value);
        TX_CALENDAR_BG_COLOR_R101_RES res = new TX_CALENDAR_BG_COLOR_R101_RES(MyScheduleDetail.this, appArr, "CALENDAR_BG_COLOR_R101");
        TX_CALENDAR_BG_COLOR_R101_RES_REC recBgColor = res.getRecord();

        bgColorInfos = new ArrayList<BackgroundColorInfo>();

        // The record walks the array with a cursor, so moveNext must follow each read; every step
        // adds one code/value pair.
        for(int i = 0; i < recBgColor.getLength(); i++) {

            BackgroundColorInfo info = new BackgroundColorInfo(recBgColor.getColorCode(), recBgColor.getColorValue());

            bgColorInfos.add(info);
            recBgColor.moveNext();
        }

        // With a pending pick, the chosen index is applied and saved. Otherwise the screen is
        // refreshed from the server.
        if (colorChanged) {
            applyBgColor(selectedColorIndex);
        } else{
            msgTrSend("CALENDAR_R101");
        }


    }

    /**
     * @description
     * 반복일정 옵션 popup show
     */
    private void showDeletePopup() {
        // Opens the full-screen radio popup for a repeating entry's delete scope. The two rows act
        // as a radio group that writes deleteScope and swaps the radio images. Confirm opens the
        // delete dialog; cancel and a tap outside the content only close the popup.
        LayoutInflater inflater = null;
        try {
            inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View popupView = inflater.inflate(R.layout.schedule_radio_popup, (ViewGroup) findViewById(R.id.popup_outside));

            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true); // 뷰, 넓이, 높이, 포커스 여부

            popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0); // 최상위 View의 id 및 팝업 위치 설정


            TextView selected_text = (TextView) popupView.findViewById(R.id.tv_btn_selected);
            TextView all_text = (TextView) popupView.findViewById(R.id.tv_btn_all);


            // The radio layout is shared with the edit popup, so the labels are set here for
            // deleting.
            selected_text.setText("선택한 일정만 삭제");
            all_text.setText("반복일정 전체 삭제");

            final ImageView selected_icon = (ImageView) popupView.findViewById(R.id.iv_selected);
            final ImageView all_icon = (ImageView) popupView.findViewById(R.id.iv_all);


            popupView.findViewById(R.id.ll_btn_selected).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteScope = "1";
                    selected_icon.setBackgroundResource(R.drawable.popup_radiobox_select);
                    all_icon.setBackgroundResource(R.drawable.popup_radiobox_default);
                }
            });

            popupView.findViewById(R.id.ll_btn_all).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteScope = "2";
                    selected_icon.setBackgroundResource(R.drawable.popup_radiobox_default);
                    all_icon.setBackgroundResource(R.drawable.popup_radiobox_select);
                }
            });

            popupView.findViewById(R.id.ll_btn_cancel).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });

            popupView.findViewById(R.id.ll_btn_create).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This only asks for confirmation; the delete request is sent later, from the
                    // dialog's OK button.
                    confirmDelete();
                    popupWindow.dismiss();
                }
            });

            popupView.findViewById(R.id.popup_outside).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Asks the user to confirm the delete. A result of 1 from the dialog means OK, and only then
     * is CALENDAR_D101 sent; a failure to build or send the request is shown as an error.
     */
    private void confirmDelete() {
        DlgAlert.AlertOkCancel(MyScheduleDetail.this,
                getString(R.string.menu_schedule_delete_alert),
                alertType,
                new DlgAlert.onOkMethodListener() {
                    @Override
                    public void onClickAlertOkButton(int rslt) {
                        if (1 == rslt) {
                            try {
                                requestDelete();
                            } catch (Exception e) {
                                ErrorUtils.showError(MyScheduleDetail.this, "오류가 발생하였습니다", e);
                            }
                        }
                    }
                }, null);
    }


    /**
     * Same radio popup as the delete one, but it writes editScope and confirms by opening the
     * editor with the chosen scope.
     */
    private void showEditPopup() {
        LayoutInflater inflater = null;

        try {
            inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View popupView = inflater.inflate(R.layout.schedule_radio_popup, (ViewGroup) findViewById(R.id.popup_outside));

            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true); // 뷰, 넓이, 높이, 포커스 여부

            popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0); // 최상위 View의 id 및 팝업 위치 설정

            TextView selected_text = (TextView) popupView.findViewById(R.id.tv_btn_selected);
            TextView all_text = (TextView) popupView.findViewById(R.id.tv_btn_all);

            selected_text.setText("선택한 일정만 수정");
            all_text.setText("반복일정 전체 수정");

            final ImageView selected_icon = (ImageView) popupView.findViewById(R.id.iv_selected);
            final ImageView all_icon = (ImageView) popupView.findViewById(R.id.iv_all);


            popupView.findViewById(R.id.ll_btn_selected).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    editScope = "1";
                    selected_icon.setBackgroundResource(R.drawable.popup_radiobox_select);
                    all_icon.setBackgroundResource(R.drawable.popup_radiobox_default);
                }
            });

            popupView.findViewById(R.id.ll_btn_all).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    editScope = "2";
                    selected_icon.setBackgroundResource(R.drawable.popup_radiobox_default);
                    all_icon.setBackgroundResource(R.drawable.popup_radiobox_select);
                }
            });

            popupView.findViewById(R.id.ll_btn_cancel).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });

            popupView.findViewById(R.id.ll_btn_create).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    openEditSchedule();
                    popupWindow.dismiss();
                }
            });

            popupView.findViewById(R.id.popup_outside).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * @description
     * 일정 수정 화면(EditSchedule) 호출
     */
    private void openEditSchedule() {
        // Starts the editor with the serial, the edit scope, the schedule type and the all-day
        // flag taken from detailInfo. Request code 12321 is matched in onActivityResult, where an
        // OK result closes this screen as well.
        Intent editIntent = new Intent(MyScheduleDetail.this, EditSchedule.class);
        editIntent.putExtra("SCHD_SRNO", detailInfo.getSchdSrno());
        editIntent.putExtra("ITRT_SCHD_EDTR_DSNC", editScope);
        editIntent.putExtra("SCHD_DSNC", detailInfo.getSchdDsnc());
        editIntent.putExtra("SPEC_DAY_YN", detailInfo.getSpecDayYn());
        startActivityForResult(editIntent, 12321);
    }


    /**
     * Shows the color picker popup. popupView is stored in the field first because showColorGrid
     * finds the grid inside it, so the order here matters.
     */
    private void showColorPopup() {
        LayoutInflater inflater = null;
        try {
            inflater = (LayoutInflater) MyScheduleDetail.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            popupView = inflater.inflate(R.layout.background_color_grid_view, (ViewGroup) findViewById(R.id.grid_color));
            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true); // 뷰, 넓이, 높이, 포커스 여부
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0); // 최상위 View의 id 및 팝업 위치 설정
            showColorGrid(selectedColorIndex);

            CheckBox cbox = popupView.findViewById(R.id.chk_btn_color_close);
            cbox.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing through the checkbox discards any pending pick, so later detail
                    // reloads apply the server color again.
                    colorChanged = false;
                    popupWindow.dismiss();
                }
            });
            // A tap on the grid container itself closes the popup without choosing a color.
            popupView.findViewById(R.id.grid_color).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            setIntent(intent);
            msgTrSend("CALENDAR_R101");
        } catch (Exception e) {
            ErrorUtils.showError(MyScheduleDetail.this, "오류가 발생하였습니다", e);
        }
    }




    /**
     * @description
     * 팝업 메뉴 (수정/삭제) TextView 클릭 처리
     */

    public void onPopupMenuClick(View v) {

            // The more button only gets this handler inside handleDetailResponse, so editFlag and
            // detailInfo are already set when it runs. A value of "Y" in editFlag inflates the
            // edit/delete menu; anything else inflates the no-edit menu.
            ContextThemeWrapper wrapper = new ContextThemeWrapper(this, R.style.PopupMenu);
            PopupMenu popup = new PopupMenu(wrapper, v);
            if (editFlag.equalsIgnoreCase("Y")) {
                popup.getMenuInflater().inflate(R.menu.shedule_list_popup_menu, popup.getMenu());
            } else {

                popup.getMenuInflater().inflate(R.menu.no_edit_popup_menu, popup.getMenu());
            }
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    try {
                        switch (item.getItemId()) {
                            case R.id.menu_edit:
                                // ItrtYn "N" marks a non-repeating entry: it opens the editor
                                // right away with scope "1". A repeating entry first asks whether
                                // to edit one occurrence or the series.
                                if (detailInfo.getItrtYn().equals("N")) {
                                    editScope = "1";
                                    openEditSchedule();

                                } else {
                                    showEditPopup();
                                }
                                break;
                            case R.id.menu_delete:

                                // A non-repeating entry goes straight to the confirm dialog with
                                // deleteScope unchanged; a repeating one first asks for the scope.
                                if (detailInfo.getItrtYn().equals("N")) {
                                    confirmDelete();
                                } else {
                                    showDeletePopup();
                                }
                                break;

                        }

                    } catch (Exception e) {
                        ErrorUtils.showError(MyScheduleDetail.this, "오류가 발생하였습니다", e);
                    }
                    // Returns true on every branch to mark the menu click as handled.
                    return true;
                }
            });
            popup.show();//showing popup menu


    }


    @Override
    public void msgTrSend(String serviceId) {
        try {
            if (serviceId.equals("CALENDAR_R101")) {
                requestDetail();
            } else if (serviceId.equals("CALENDAR_BG_COLOR_U101")) {
                requestBgColorUpdate();
            }
        } catch (Exception e) {
            // The overlay is hidden on failure so the screen does not stay blocked behind it.
            findViewById(R.id.waitDummyView).setVisibility(View.GONE);
            ErrorUtils.showError(MyScheduleDetail.this, "오류가 발생하였습니다", e);
        }
    }



    /**
     * @desciption
     * 일정 상세 서버 TR 요청
     */
    public void requestDetail() throws BizException {
        // Builds the detail request from the phone number, certification key and user id stored in
        // preferences, plus the schedule serial. msgTrRecv hands the reply with this service id to
        // handleDetailResponse.
        TX_CALENDAR_R101_REQ req = new TX_CALENDAR_R101_REQ(this, "CALENDAR_R101");

        Intent intent = getIntent();
        schdSrno = intent.getStringExtra("schd_srno");

        req.setClphNo(BizPref.Account.getPhoneNumber(this));
        req.setClphCrtcKey(BizPref.Account.getCertKey(this));
        req.setUserId(BizPref.Config.getUserId(this));
        req.setSchdSrno(schdSrno);

        scheduleTran.sendRequest("CALENDAR_R101", req.getSendMessage());

    }


    /**
     * 일정 상세 서버 TR 응답 처리
     */
    public void handleDetailResponse(Object o) throws JSONException {
        // Copies the reply into fields and views in order: identity and flags, the stored color,
        // texts and links, section visibility, the color box, the share rows, the date/time
        // layout, the creator, and the more button. The wait overlay is hidden last.
        TX_CALENDAR_R101_RES res = new TX_CALENDAR_R101_RES(this, o, "CALENDAR_R101");

        List<String> shrn;
        shrn = new ArrayList<String>();
        TX_CALENDAR_R101_REC_RES shrnRec = res.getShrnRec();


        // detailInfo keeps only the values that the editor launch and the knock list need later.
        detailInfo = new ScheduleDetail_Info();
        detailInfo.setRgsrId(res.getRgsrId());
        detailInfo.setSchdSrno(res.getSchdSrno());
        detailInfo.setSchdDsnc(res.getSchdDsnc());
        detailInfo.setSpecDayYn(res.getSpecDayYn());
        detailInfo.setItrtYn(res.getItrtYn());

        writerId = res.getRgsrId();
        schdType = res.getSchdDsnc();

        editFlag = res.getEdtrAthrYn();


        //SharedPreferences에 색상값 저장
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(MyScheduleDetail.this);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("color", res.getBgColorCd());
        editor.apply();

        //색상값을 인텐트에도 저장
        resultIntent = new Intent();
        resultIntent.putExtra("color_cd", res.getBgColorCd());
        Log.d(">>>","msgTrRecv_TX_CALENDAR_R101: "+res.getBgColorCd());


        TextView tv_title = (TextView)findViewById(R.id.tv_title_shc);
        TextView tv_share = (TextView)findViewById(R.id.tv_share);
        TextView tv_place = (TextView)findViewById(R.id.tv_place);
        TextView tv_content = (TextView)findViewById(R.id.tv_content);

        tv_title.setText(res.getTtl());
        tv_place.setText(res.getPlace());
        tv_content.setText(res.getCntn());

        Linkify.addLinks(tv_place, Linkify.ALL);
        // Runs of at least nine digits become tel: links, because the pattern needs one or more
        // digits followed by eight more. A 10-digit "0212345678" is linked, while an 8-digit
        // "12345678" is not.
        Linkify.addLinks(tv_place, Pattern.compile("[0-9]+\\d{8}"), "tel:");//숫자열을 전화번호 링크로
        Linkify.addLinks(tv_content, Linkify.ALL);
        Linkify.addLinks(tv_content, Pattern.compile("[0-9]+\\d{8}"), "tel:");//숫자열을 전화번호 링크로


        // An empty place hides both the place row and its divider; any other value shows them
        // again, which matters when the reply is reloaded.
        if("".equals(res.getPlace())){
            findViewById(R.id.ll_place).setVisibility(View.GONE);
            findViewById(R.id.ll_place_line).setVisibility(View.GONE);
        } else{
            findViewById(R.id.ll_place).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_place_line).setVisibility(View.VISIBLE);
        }


        if("".equals(res.getCntn())){
            findViewById(R.id.ll_contents).setVisibility(View.GONE);
        }else {
            findViewById(R.id.ll_contents).setVisibility(View.VISIBLE);
        }



        //공유자수가 0일 경우 공유 라인 뷰 숨김
        if("0".equals(res.getShrnCnt())){
            findViewById(R.id.ll_share).setVisibility(View.GONE);
            findViewById(R.id.ll_share_line).setVisibility(View.GONE);
        } else{
            findViewById(R.id.ll_share).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_share_line).setVisibility(View.VISIBLE);
        }

        // When no local pick is pending, the server code is turned into a list index by
        // subtracting 30: "32" gives index 2, the third color. An empty code leaves the color box
        // as it is, and a non-numeric code throws NumberFormatException, which msgTrRecv reports.
        if (!colorChanged) {
            if (!res.getBgColorCd().equalsIgnoreCase("")) {
                int i = Integer.parseInt(res.getBgColorCd()) - 30;
                applyBgColor(String.valueOf(i));
            }
        }


        //공유 리스트 이동
        final View ll_share_member = findViewById(R.id.ll_btn_share);
        // Opens the sharer list for the serial in the current intent.
        ll_share_member.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent shareIntent = new Intent(MyScheduleDetail.this, ScheduleShareList.class);
                shareIntent.putExtra("schd_srno", getIntent().getStringExtra("schd_srno"));
                startActivity(shareIntent);
            }
        });




        TextView tv_share_member = (TextView)findViewById(R.id.tv_share_member);


        View ll_knock = findViewById(R.id.ll_knock);

        //넛크 리스너 기능 추가
        ll_knock.setOnClickListener(this);


        // The share image shows only when the user has no edit rights and the schedule type is
        // "3".
        if ("N".equals(res.getEdtrAthrYn()) && "3".equals(res.getSchdDsnc())) {
            findViewById(R.id.iv_share_image).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.iv_share_image).setVisibility(View.GONE);
        }




        //공유자가 없을 경우 넛크 비활성화, 공유자 리스트 클릭 비활성화
        if("0".equals(res.getShrnCnt())){
            ll_knock.setVisibility(View.GONE);
            ll_share_member.setClickable(false);
        }


        // Collects sharer names through the record cursor. The break at j == 3 comes after the
        // add, so at most four names are kept: with six sharers, only the first four appear.
        if (shrnRec.getLength() > 0) {

            for (int j = 0; j < shrnRec.getLength(); j++) {

                //공유자명만 가져옴
                shrn.add(shrnRec.getShrnTrprNm().toString());

                if (j == 3) {
                    break;
                }

                //조회를 위해 cursor 이동
                shrnRec.moveNext();
            }

            // Joins the names with ", ", so ["A","B","C"] becomes "A, B, C". When the record is
            // empty, tv_share keeps its previous text.
            String names = shrn.get(0);

            for (int i = 1; i < shrn.size(); i++) {
                names = names + ", " + shrn.get(i);
            }


            tv_share.setText(names);
        }



        tv_share.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent shareIntent = new Intent(MyScheduleDetail.this, ScheduleShareList.class);
                shareIntent.putExtra("schd_srno", getIntent().getStringExtra("schd_srno"));
                startActivity(shareIntent);
            }
        });



        tv_share_member.setText(res.getShrnCnt() + "명");


        TextView tv_day_start = (TextView)findViewById(R.id.tv_day_start);
        TextView tv_time_start = (TextView)findViewById(R.id.tv_time_start);
        TextView tv_day_end = (TextView)findViewById(R.id.tv_day_end);
        TextView tv_time_end = (TextView)findViewById(R.id.tv_time_end);


        // SpecDayYn "Y" marks an all-day entry, whose date labels get a larger, darker style.
        if (res.getSpecDayYn().equals("Y")) {
            tv_day_start.setTextColor(Color.parseColor("#505050"));
            tv_day_start.setTextSize(16);

            tv_day_end.setTextColor(Color.parseColor("#505050"));
            tv_day_end.setTextSize(16);

        }



        // All-day and a single date: one label with the date, the weekday and the all-day suffix,
        // with the divider and the other three fields hidden.
        if(res.getSpecDayYn().equals("Y") && res.getSttgDt().equals(res.getFnshDt())) {

            findViewById(R.id.ll_datetime_symbol).setVisibility(View.GONE);//시작과 끝 구분선 비활성

            tv_day_start.setText(Convert.ComDate.formatKormmDD(res.getSttgDt())+" ("+ Convert.ComDate.getDayOfWeek(res.getSttgDt())+"),"+"종일");


            tv_time_start.setVisibility(View.GONE);//시작 (시) 필드 비활 처리
            tv_day_end.setVisibility(View.GONE);//종료(일) 필드 비활 처리
            tv_time_end.setVisibility(View.GONE);//종료(시)필드 비활 처리

        }else if(res.getSpecDayYn().equals("Y") && !res.getSttgDt().equals(res.getFnshDt())){

            tv_day_start.setText(Convert.ComDate.formatKormmDD(res.getSttgDt())+" ("+ Convert.ComDate.getDayOfWeek(res.getSttgDt())+")");

            tv_time_start.setVisibility(View.GONE);//시작 (시) TV 필드 비활성 처리

            tv_day_end.setText(Convert.ComDate.formatKormmDD(res.getFnshDt())+" ("+ Convert.ComDate.getDayOfWeek(res.getFnshDt())+"),"+"종일");

            tv_time_end.setVisibility(View.GONE);//종료 (시) TV 필드 비활성 처리

            findViewById(R.id.tv_datetime_sym_1).setVisibility(View.GONE);//시작 (시) 와 종료(일) 사이 특수문자 "~" 비활성 처리

        }else if(res.getSpecDayYn().equals("N") && !res.getSttgDt().equals(res.getFnshDt())) {
            tv_day_start.setText(Convert.ComDate.formatKormmDD(res.getSttgDt())+" ("+ Convert.ComDate.getDayOfWeek(res.getSttgDt())+")");
            tv_time_start.setText(FormatUtil.formatTimeOfDay(res.getSttgTktm()));

            tv_day_end.setText(Convert.ComDate.formatKormmDD(res.getFnshDt())+" ("+ Convert.ComDate.getDayOfWeek(res.getFnshDt())+")");

            tv_time_end.setText(FormatUtil.formatTimeOfDay(res.getFnshTktm()));

        }else if(res.getSpecDayYn().equals("N") && res.getSttgDt().equals(res.getFnshDt())) {
            tv_day_start.setText(Convert.ComDate.formatKormmDD(res.getSttgDt())+" ("+ Convert.ComDate.getDayOfWeek(res.getSttgDt())+")");
            tv_time_start.setText(FormatUtil.formatTimeOfDay(res.getSttgTktm()));
            tv_day_end.setText("");
            tv_time_end.setText(FormatUtil.formatTimeOfDay(res.getFnshTktm()));
        }



        TextView tv_creator = (TextView)findViewById(R.id.tv_creator);

        String attendance = res.getRgsrCorpNm();

        //회사명 | 부서명
        if(!res.getRgsrDvsnNm().equals("")){
            attendance = attendance+" | "+res.getRgsrDvsnNm();
        }

        if(!attendance.equalsIgnoreCase("")){
            String attendanceInfo = "("+attendance+")";
        }

        tv_creator.setText(res.getRgsrNm());
        // The more button is wired only here, so the popup menu cannot open before the detail
        // state it reads exists.
        findViewById(R.id.ibtn_right).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onPopupMenuClick(v);
            }
        });


        findViewById(R.id.waitDummyView).setVisibility(View.GONE);

    }


    @Override
    public void msgTrCancel(String serviceId) {
    }

    @Override
    public void msgTrError(String serviceId) {
        // Any failed transaction closes the screen, whatever its service id.
        finish();
    }

    @Override
    public void msgTrRecv(String serviceId,  Object obj) {
        try {
            if (serviceId.equals("CALENDAR_R101")) {
                handleDetailResponse(obj);
            } else if (serviceId.equals("CALENDAR_D101")) {
                handleDeleteResponse(obj);
            } else if (serviceId.equals("CALENDAR_BG_COLOR_U101")) {
                handleBgColorResponse(obj);
            }
        } catch (Exception e) {
            ErrorUtils.showError(MyScheduleDetail.this, "오류가 발생하였습니다", e);
        }
    }



    /**
     * Sends the delete with the same identity fields as the detail request plus deleteScope: "1"
     * for this occurrence, "2" for the series, or its current value for a non-repeating entry.
     */
    public void requestDelete() throws BizException {
        TX_CALENDAR_D101_REQ req = new TX_CALENDAR_D101_REQ(this, "CALENDAR_D101");

        Intent intent = getIntent();
        schdSrno = intent.getStringExtra("schd_srno");

        req.setClphNo(BizPref.Account.getPhoneNumber(this));
        req.setClphCrtcKey(BizPref.Account.getCertKey(this));
        req.setUserId(BizPref.Config.getUserId(this));
        req.setSchdSrno(schdSrno);
        req.setItrtSchdDelDsnc(deleteScope);



        scheduleTran.sendRequest("CALENDAR_D101", req.getSendMessage());
    }


    /**
     * After a successful delete, starts a schedule sync, shows a toast and closes with RESULT_OK.
     */
    public void handleDeleteResponse(Object o) throws BizException {
        ScheduleSyncTran.startSync(this);
        new CommToast(MyScheduleDetail.this).showMessage(getString(R.string.schedule_delete_sucess), Toast.LENGTH_LONG);
        setResult(RESULT_OK);
        finish();
    }



    /**
     * Rebuilds the color cells from R.array.color_picker_default, with drawables looked up by
     * name. Positions 0 and 1 swap codes and every other position uses its index, so six entries
     * get codes 1, 0, 2, 3, 4, 5. The select array is read at the same index, so it must be at
     * least as long as the default array.
     */
    public void showColorGrid(String initCode) {
        colorInfos = new ArrayList();
        ColorInfo colorInfo;

        for (int i = 0; i < getResources().getStringArray(R.array.color_picker_default).length; i++) {
            int colorCode =0;
            if (i == 0) {
                colorCode = 1;
            } else if (i == 1) {
                colorCode = 0;
            } else {
                colorCode = i;
            }

            colorInfo = new ColorInfo(String.valueOf(colorCode),
                    getResources().getIdentifier(getResources().getStringArray(R.array.color_picker_default)[i], "drawable", getPackageName()),
                    getResources().getIdentifier(getResources().getStringArray(R.array.color_picker_select)[i], "drawable", getPackageName())
            );
            colorInfos.add(colorInfo);
        }

        GridAdapter adapter = new GridAdapter(MyScheduleDetail.this, colorInfos, initCode);

        colorGrid = new GridView(MyScheduleDetail.this);
        colorGrid.setLayoutParams(new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
        colorGrid = (GridView)popupView.findViewById(R.id.color_gridview);
        // Six columns, so the first row holds positions 0–5.
        colorGrid.setNumColumns(6);
        colorGrid.setAdapter(adapter);
        colorGrid.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int selections;

                // Repeats the swap used when the codes were assigned, so colorInfos[selections]
                // always holds the code equal to position. Tapping position 0 looks up entry 1,
                // whose code is "0".
                if (position == 0) {
                    selections = 1;
                } else if (position == 1) {
                    selections = 0;
                } else {
                    selections = position;
                }

                try {
                    ColorInfo item = colorInfos.get(selections);

                    if (item.getColorCode().equals(String.valueOf(position))) {
                        // Rebuilding with initCode = selections marks the tapped cell, whose own
                        // code is selections; tapping position 0 selects code "1". The rebuild's
                        // getView then saves the pick, because colorChanged is now true.
                        colorChanged = true;
                        showColorGrid(String.valueOf(selections));
                    }
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }


    /**
     * One grid cell: its color code plus the drawable ids for its unselected and selected looks.
     */
    class ColorInfo {
        int defaultResId;
        int selectedResId;
        String colorCode;

        public ColorInfo(String code, int defaultResId, int selectedResId) {
            this.colorCode = code;
            this.defaultResId = defaultResId;
            this.selectedResId = selectedResId;
        }

        public String getColorCode() {
            return colorCode;
        }

        public int getDefaultResId() {
            return defaultResId;
        }

        public int getSelectedResId() {
            return selectedResId;
        }
    }

    /**
     * Feeds ColorInfo cells to the grid and draws the one whose code equals selectedCode with its
     * selected drawable. getItemId returns 0 for every item.
     */
    public class GridAdapter extends BaseAdapter {
        Context context;
        List<ColorInfo> colorInfos;
        String selectedCode;

        public GridAdapter(Context context, List<ColorInfo> colorInfos, String selectedCode) {
            this.context = context;
            this.colorInfos = colorInfos;
            this.selectedCode = selectedCode;
        }

        @Override
        public int getCount() {
            return colorInfos.size();
        }

        @Override
        public Object getItem(int i) {
            return colorInfos.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View itemView = convertView;
            // 보여줄 View를 만들기 위한 객체변수 선언
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Only a newly inflated view runs the save path below, because the recycled-view
            // branch just swaps the drawable.
            if (itemView == null) {
                // LayoutInflater 를 통해 grid_items layout을 뷰와 연결시켜 줌.
                itemView = inflater.inflate(R.layout.color_grid_items, null);
                ImageView imageView=null;
                imageView = (ImageView) itemView.findViewById(R.id.iv_bg_color_item);
                imageView.setBackgroundResource(colorInfos.get(position).getDefaultResId());
                if(colorInfos.get(position).getColorCode().equals(selectedCode)){
                    imageView.setBackgroundResource(colorInfos.get(position).getSelectedResId());

                    // When a pick is pending, drawing the selected cell stores its code as the
                    // bgColorInfos index. loadBgColors then applies that index and sends the
                    // update, and the popup is closed. For example, code "1" selects
                    // bgColorInfos[1].
                    if (colorChanged) {

                        selectedColorIndex = selectedCode;

                        try{
                            loadBgColors();
                            popupWindow.dismiss();
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }

                }
            } else { // 재사용 뷰도 이 위치의 색상과 선택 상태로
                ImageView imageView = (ImageView) itemView.findViewById(R.id.iv_bg_color_item);
                imageView.setBackgroundResource(colorInfos.get(position).getColorCode().equals(selectedCode) ? colorInfos.get(position).getSelectedResId() : colorInfos.get(position).getDefaultResId());
            }
            return itemView;
        }

        /**
         * Passes only non-null observers to the base class, whose observable rejects a null
         * observer with IllegalArgumentException.
         */
        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            if(observer != null){
                super.unregisterDataSetObserver(observer);
            }

        }
    }


    /**
     * Finds the entry whose position string equals index, copies its color value into bgColorCode,
     * shows the matching colorbox_select drawable and stores the index. Index "2" takes
     * bgColorInfos[2]; an index with no match, such as "-1", changes nothing. With a pending pick
     * it then sends the update.
     */
    public void applyBgColor(String index) {
        try {
            bgColorView = (ImageView) findViewById(R.id.iv_bg_color);
            // The color box only opens the picker after this first apply has installed the
            // listener.
            bgColorView.setOnClickListener(this);
            //	불러온 BackgroundColorInfo 리스트에서 선텍 색상에 해당하는 코드 사용
            for (int i = 0; i < bgColorInfos.size(); i++) {
                if (index.equals(String.valueOf(i))) {
                    if (bgColorInfos != null) {
                        bgColorCode = bgColorInfos.get(i).getColor();
                    } else {
                        bgColorCode = "30";//기본색상
                    }
                    bgColorView.setBackgroundResource(getResources().getIdentifier(getResources().getStringArray(R.array.colorbox_select)[i], "drawable", getPackageName()));

                    selectedColorIndex = String.valueOf(i);
                    break;
                }
            }

            if (colorChanged) {
                msgTrSend("CALENDAR_BG_COLOR_U101");
            }
        } catch (Exception e) {
            ErrorUtils.showError(MyScheduleDetail.this, "오류가 발생하였습니다", e);
        }
    }



    /**
     * Sends the background color update using bgColorCode, which applyBgColor fills just before
     * calling msgTrSend.
     */
    public void requestBgColorUpdate() throws BizException {
        TX_CALENDAR_BG_COLOR_U101_REQ req = new TX_CALENDAR_BG_COLOR_U101_REQ(this, "CALENDAR_BG_COLOR_U101");
        Intent intent = getIntent();
        schdSrno = intent.getStringExtra("schd_srno");
        req.setClphNo(BizPref.Account.getPhoneNumber(this));
        req.setClphCrtcKey(BizPref.Account.getCertKey(this));
        req.setUserId(BizPref.Config.getUserId(this));//사원ID
        req.setSchdSrno(schdSrno);
        req.setBgColorCd(bgColorCode);



        scheduleTran.sendRequest("CALENDAR_BG_COLOR_U101", req.getSendMessage());
    }


    /**
     * After a successful color save: shows a toast, starts a sync, clears colorChanged and
     * reloads. The flag is cleared before requestDetail so that the reloaded reply's color is
     * applied again.
     */
    public void handleBgColorResponse(Object o) throws BizException {

        new CommToast(MyScheduleDetail.this).showMessage(getString(R.string.schedule_edit_success), Toast.LENGTH_SHORT);
        ScheduleSyncTran.startSync(MyScheduleDetail.this);
        colorChanged = false;
        requestDetail();


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CommToast ct = new CommToast(this);

        // Results other than RESULT_OK are ignored for both request codes.
        if (resultCode != RESULT_OK) return;

        switch (requestCode) {
            // 12322 is the knock list's request code, and its OK result shows a toast saying the
            // notification was sent.
            case 12322:
                ct.showMessage("알림이 발송되었습니다.", Toast.LENGTH_LONG);
                break;

            // 12321 is the editor's request code, and its OK result closes this screen with
            // RESULT_OK too.
            case 12321:
                try {
                    setResult(RESULT_OK);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The system back button also reports RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.iv_bg_color:
                    showColorPopup();
                    break;

                case R.id.ll_knock:
                    Intent intent = new Intent(MyScheduleDetail.this, KnockList.class);
                    intent.putExtra("schd_srno", getIntent().getStringExtra("schd_srno"));
                    intent.putExtra("RGSR_ID", detailInfo.getRgsrId());
                    startActivityForResult(intent, 12322);
                    break;


            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
