/*
 * Shows one requested schedule and lets the user answer it. onCreate prepares the layout, shows a
 * wait overlay and calls msgTrSend with CALENDAR_R101. sendDetailRequest builds the query from
 * account preferences and the schd_srno intent extra, and msgTrRecv passes the reply to
 * handleDetailResponse. That method fills the screen, stores schdSrno and shrnSrno and hides the
 * overlay. A tap on the request or pending button records requestButtonType and sends
 * CALENDAR_REQ_U101 through sendRequestUpdate, which reuses the stored serials; that reply goes to
 * finishWithResult, so the detail reply has to arrive before an answer is sent.
 */
package com.selrora.schedule.detail;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

import com.selrora.schedule.R;
import com.selrora.schedule.Schedule;
import com.selrora.schedule.comm.pref.BizPref;
import com.selrora.schedule.comm.ui.BaseActivity;
import com.selrora.schedule.comm.ui.BizTitleBar;
import com.selrora.schedule.comm.util.ErrorUtils;
import com.selrora.schedule.comm.util.FormatUtil;
import com.selrora.schedule.main.RequestActivity;
import com.selrora.schedule.tran.ScheduleTran;
import com.selrora.schedule.tx.biz.TX_CALENDAR_R101_REC_RES;
import com.selrora.schedule.tx.biz.TX_CALENDAR_R101_REQ;
import com.selrora.schedule.tx.biz.TX_CALENDAR_R101_RES;
import com.selrora.schedule.tx.biz.TX_CALENDAR_REQ_U101_REQ;
import com.selrora.schedule.tx.biz.TX_CALENDAR_REQ_U101_REQ_REC;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.webcash.sws.comm.tran.BizInterface;
import com.webcash.sws.comm.util.BizException;
import com.webcash.sws.comm.util.Convert;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;

/**
 * Serves as its own click listener for the answer buttons and as the transaction callback that
 * ScheduleTran is built with in onCreate.
 */
public class RequestScheduleDetail extends BaseActivity implements View.OnClickListener, BizInterface {

    ScheduleTran scheduleTran;
    /**
     * Schedule and share serials copied from the detail reply; sendRequestUpdate sends them back,
     * so they stay null until handleDetailResponse has run.
     */
    private String schdSrno;
    private String shrnSrno;
    /**
     * Answer code set by onClick, "2" for the request button and "3" for pending, before the
     * update is sent; it goes out as the receive status and comes back in the result intent.
     */
    private String requestButtonType;
    private Tracker tracker;

    /**
     * Reads the schedule serial from the current intent each time, so after onNewIntent replaces
     * the intent the query targets the new schedule.
     */
    public void sendDetailRequest() throws BizException
    {
        TX_CALENDAR_R101_REQ tx_calendar_r101_req = new TX_CALENDAR_R101_REQ(RequestScheduleDetail.this, "CALENDAR_R101");
        String schscode = getIntent().getStringExtra("schd_srno");

        tx_calendar_r101_req.setClphNo(BizPref.Account.getPhoneNumber(this));
        tx_calendar_r101_req.setClphCrtcKey(BizPref.Account.getCertKey(this));
        tx_calendar_r101_req.setUserId(BizPref.Config.getUserId(this));
        tx_calendar_r101_req.setSchdSrno(schscode);
        // Sent under the same code that msgTrRecv checks when it routes the reply to
        // handleDetailResponse.
        scheduleTran.sendRequest("CALENDAR_R101", tx_calendar_r101_req.getSendMessage());
    }

    /**
     * Wraps the raw reply and copies its fields into the views; it runs on every detail reply,
     * including the one sent after onNewIntent, so each view is set again rather than only once.
     */
    public void handleDetailResponse(Object res) throws JSONException {
        final TX_CALENDAR_R101_RES tx_calendar_r101_res = new TX_CALENDAR_R101_RES(RequestScheduleDetail.this, res, "CALENDAR_R101");
        TX_CALENDAR_R101_REC_RES share_rec = tx_calendar_r101_res.getShrnRec();

        // Kept for sendRequestUpdate, which has no other source for these serials.
        schdSrno = tx_calendar_r101_res.getSchdSrno();
        shrnSrno = tx_calendar_r101_res.getShrnSrno();

        TextView scheduleTitle = (TextView)findViewById(R.id.tv_title_shc);
        TextView scheduleShare = (TextView)findViewById(R.id.tv_share);
        TextView schedulePlace = (TextView)findViewById(R.id.tv_place);
        TextView scheduleContent = (TextView)findViewById(R.id.tv_content);

        scheduleTitle.setText(tx_calendar_r101_res.getTtl());
        schedulePlace.setText(tx_calendar_r101_res.getPlace());
        scheduleContent.setText(tx_calendar_r101_res.getCntn());
        Linkify.addLinks(schedulePlace, Linkify.ALL);
        // Besides the standard link kinds, any run of nine or more digits becomes a tel: link,
        // since [0-9]+ needs at least one digit and \d{8} eight more.
        Linkify.addLinks(schedulePlace, Pattern.compile("[0-9]+\\d{8}"), "tel:");
        Linkify.addLinks(scheduleContent, Linkify.ALL);
        Linkify.addLinks(scheduleContent, Pattern.compile("[0-9]+\\d{8}"), "tel:");

        // Only the exact empty string hides the place row and its divider; any other value, null
        // included, takes the visible branch.
        if("".equals(tx_calendar_r101_res.getPlace()))
        {
            findViewById(R.id.ll_place).setVisibility(View.GONE);
            findViewById(R.id.ll_place_line).setVisibility(View.GONE);
        }
        else
        {
            findViewById(R.id.ll_place).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_place_line).setVisibility(View.VISIBLE);
        }

        if("".equals(tx_calendar_r101_res.getCntn()))
        {
            findViewById(R.id.ll_contents).setVisibility(View.GONE);
        }
        else
        {
            findViewById(R.id.ll_contents).setVisibility(View.VISIBLE);
        }

        // The share count arrives as text, so only the string "0" hides the share row and its
        // divider.
        if("0".equals(tx_calendar_r101_res.getShrnCnt()))
        {
            findViewById(R.id.ll_share).setVisibility(View.GONE);
            findViewById(R.id.ll_share_line).setVisibility(View.GONE);
        }
        else
        {
            findViewById(R.id.ll_share).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_share_line).setVisibility(View.VISIBLE);
        }



        //공유 내려온 자료 설정
        String shareMember = "";
        List<String> sharenamelist = new ArrayList<String>();

        View ll_btn_share = findViewById(R.id.ll_btn_share);
        // This row and the share names text both open the full share list for the schedule serial
        // taken from the intent.
        ll_btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RequestScheduleDetail.this, ScheduleShareList.class);
                final String schscode = getIntent().getStringExtra("schd_srno");
                intent.putExtra("schd_srno", schscode);
                startActivity(intent);
            }
        });


        TextView sharemember_num = (TextView)findViewById(R.id.tv_share_member);
        View ll_knock = findViewById(R.id.ll_knock);
        ll_knock.setOnClickListener(this);

        // setClickable(false) has to come after setOnClickListener above, because attaching a
        // listener makes a view clickable again.
        if("0".equals(tx_calendar_r101_res.getShrnCnt())){
            ll_knock.setVisibility(View.GONE);
            ll_btn_share.setClickable(false);
        }

        // Collects at most four names: the break at i == 3 fires after the fourth add, so six
        // sharers give names 0 to 3 joined as "a, b, c, d".
        if (share_rec.getLength() > 0){
            for (int i = 0 ; i < share_rec.getLength() ; i ++)
            {
                sharenamelist.add(share_rec.getShrnTrprNm().toString());
                if(i == 3)
                    break;
                share_rec.moveNext();
            }

            // The length check above guarantees the list holds at least one name here, so index 0
            // exists.
            shareMember += sharenamelist.get(0);
            for(int i = 1; i < sharenamelist.size(); i ++)
            {
                shareMember = shareMember +", "+ sharenamelist.get(i);
            }

            scheduleShare.setText(shareMember);
        }

        // Shows the server's full count rather than the number of names listed, so six sharers
        // show 6 even though four names appear.
        sharemember_num.setText(tx_calendar_r101_res.getShrnCnt()+"명");


        scheduleShare.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RequestScheduleDetail.this, ScheduleShareList.class);
                final String schscode = getIntent().getStringExtra("schd_srno");
                intent.putExtra("schd_srno", schscode);
                startActivity(intent);
            }
        });


        //화면 내에 내려오는 자료 설정
        TextView scdstday = (TextView)findViewById(R.id.tv_day_start);
        TextView scdsttime = (TextView)findViewById(R.id.tv_time_start);
        TextView scdfnday = (TextView)findViewById(R.id.tv_day_end);
        TextView scdfntime = (TextView)findViewById(R.id.tv_time_end);

        // Default start and end texts; the all-day flag and the date comparison below overwrite or
        // hide parts of them.
        scdstday.setText(Convert.ComDate.formatKormmDD(tx_calendar_r101_res.getSttgDt()) +
                " (" + Convert.ComDate.getDayOfWeek(tx_calendar_r101_res.getSttgDt()) + ")");

        scdsttime.setText(FormatUtil.formatTimeOfDay(tx_calendar_r101_res.getSttgTktm()));

        scdfnday.setText(Convert.ComDate.formatKormmDD(tx_calendar_r101_res.getFnshDt()) +
                " (" + Convert.ComDate.getDayOfWeek(tx_calendar_r101_res.getFnshDt()) + ")");

        scdfntime.setText(FormatUtil.formatTimeOfDay(tx_calendar_r101_res.getFnshTktm()));

        // For all-day schedules both date labels get darker 16sp text before the branches below
        // adjust their content.
        if(tx_calendar_r101_res.getSpecDayYn().equals("Y"))
        {
            scdstday.setTextColor(Color.parseColor("#505050"));
            scdstday.setTextSize(16);
            scdfnday.setTextColor(Color.parseColor("#505050"));
            scdfnday.setTextSize(16);
        }

        //종일이고 시작일과 종료일이 같은 경우
        if(tx_calendar_r101_res.getSpecDayYn().equals("Y") && tx_calendar_r101_res.getSttgDt().equals(tx_calendar_r101_res.getFnshDt()))
        {
            // Same-day all-day: only the start label remains, with the all-day suffix appended,
            // and the separator symbol row is hidden.
            findViewById(R.id.ll_datetime_symbol).setVisibility(View.GONE);
            scdstday.setText(Convert.ComDate.formatKormmDD(tx_calendar_r101_res.getSttgDt()) +
                    " (" + Convert.ComDate.getDayOfWeek(tx_calendar_r101_res.getSttgDt()) + "),종일");
            scdsttime.setVisibility(View.GONE);

            scdfnday.setVisibility(View.GONE);
            scdfntime.setVisibility(View.GONE);
        }
        //종일이고 시작일과 종료일이 다른 경우
        else if(tx_calendar_r101_res.getSpecDayYn().equals("Y") && !tx_calendar_r101_res.getSttgDt().equals(tx_calendar_r101_res.getFnshDt()))
        {
            scdstday.setText(Convert.ComDate.formatKormmDD(tx_calendar_r101_res.getSttgDt()) +
                    " (" + Convert.ComDate.getDayOfWeek(tx_calendar_r101_res.getSttgDt()) + ")");
            scdsttime.setVisibility(View.GONE);

            scdfnday.setText(Convert.ComDate.formatKormmDD(tx_calendar_r101_res.getFnshDt()) +
                    " (" + Convert.ComDate.getDayOfWeek(tx_calendar_r101_res.getFnshDt()) + "),종일");
            scdfntime.setVisibility(View.GONE);

            // Multi-day all-day: both times are hidden and only the first separator symbol goes,
            // leaving start date then end date with the suffix on the end date.
            findViewById(R.id.tv_datetime_sym_1).setVisibility(View.GONE);
        }
        //종일이 아니고 시작일과 종료일이 다른 경우
        else if(tx_calendar_r101_res.getSpecDayYn().equals("N") && !tx_calendar_r101_res.getSttgDt().equals(tx_calendar_r101_res.getFnshDt()))
        {
            scdstday.setText(Convert.ComDate.formatKormmDD(tx_calendar_r101_res.getSttgDt()) +
                    " (" + Convert.ComDate.getDayOfWeek(tx_calendar_r101_res.getSttgDt()) + ")");
            scdsttime.setText(FormatUtil.formatTimeOfDay(tx_calendar_r101_res.getSttgTktm()));

            scdfnday.setText(Convert.ComDate.formatKormmDD(tx_calendar_r101_res.getFnshDt()) +
                    " (" + Convert.ComDate.getDayOfWeek(tx_calendar_r101_res.getFnshDt()) + ")");

            scdfntime.setText(FormatUtil.formatTimeOfDay(tx_calendar_r101_res.getFnshTktm()));
        }
        //종일이 아니고 시작일과 종료일이 같은 경우
        else if(tx_calendar_r101_res.getSpecDayYn().equals("N") && tx_calendar_r101_res.getSttgDt().equals(tx_calendar_r101_res.getFnshDt()))
        {
            scdstday.setText(Convert.ComDate.formatKormmDD(tx_calendar_r101_res.getSttgDt()) +
                    " (" + Convert.ComDate.getDayOfWeek(tx_calendar_r101_res.getSttgDt()) + ")");
            scdsttime.setText(FormatUtil.formatTimeOfDay(tx_calendar_r101_res.getSttgTktm()));

            // Same day with times: the end date is blanked so the date appears once, followed by
            // the start and end times.
            scdfnday.setText("");
            scdfntime.setText(FormatUtil.formatTimeOfDay(tx_calendar_r101_res.getFnshTktm()));
        }

        TextView creatorText = (TextView)findViewById(R.id.tv_creator);
        String creatorinfo ="";
        creatorinfo = tx_calendar_r101_res.getRgsrCorpNm();
        if (!tx_calendar_r101_res.getRgsrDvsnNm().equals(""))
        {
            creatorinfo += " | "+tx_calendar_r101_res.getRgsrDvsnNm();
        }
        if(!TextUtils.isEmpty(creatorinfo))
        {
            creatorinfo = "("+creatorinfo+")";
        }
        creatorText.setText(tx_calendar_r101_res.getRgsrNm());

        // Hiding the wait overlay is the last step, so if anything above throws, the catch in
        // msgTrRecv hides it instead.
        findViewById(R.id.waitDummyView).setVisibility(View.GONE);
    }


    /**
     * Builds exactly one record with the user, the stored serials and the chosen answer, wrapped
     * in the record list that the request expects.
     */
    public void sendRequestUpdate() throws BizException
    {
        TX_CALENDAR_REQ_U101_REQ tx_calendar_req_u101_req = new TX_CALENDAR_REQ_U101_REQ(this, "CALENDAR_REQ_U101");
        List<HashMap<String,Object>> list = new ArrayList<HashMap<String,Object>>();

        {
            TX_CALENDAR_REQ_U101_REQ_REC tx_calendar_req_u101_req_rec = new TX_CALENDAR_REQ_U101_REQ_REC(this, "CALENDAR_REQ_U101");

            tx_calendar_req_u101_req_rec.setUserId(BizPref.Config.getUserId(this));
            tx_calendar_req_u101_req_rec.setSchdSrno(schdSrno);
            tx_calendar_req_u101_req_rec.setShrnSrno(shrnSrno);
            tx_calendar_req_u101_req_rec.setRcvStts(requestButtonType);

            list.add(tx_calendar_req_u101_req_rec.getSendMessage());

        }

        tx_calendar_req_u101_req.setClphNo(BizPref.Account.getPhoneNumber(this));
        tx_calendar_req_u101_req.setClphCrtcKey(BizPref.Account.getCertKey(this));
        tx_calendar_req_u101_req.setUserId(BizPref.Config.getUserId(this));
        tx_calendar_req_u101_req.setCalendarReqRec(list);
        scheduleTran.sendRequest("CALENDAR_REQ_U101",tx_calendar_req_u101_req.getSendMessage());
    }

    /**
     * Returns the chosen answer code both through setResult and through the static
     * RequestActivity.launchIntent field, then closes the screen; the reply payload is not read.
     */
    public void finishWithResult(Object res)
    {
        Intent intent = new Intent();
        intent.putExtra("mRequestButton", requestButtonType);
        RequestActivity.launchIntent = intent;
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void msgTrError(String txcd) {
        finish();

    }

    @Override
    public void msgTrCancel(String txcd) {

    }

    @Override
    public void msgTrRecv(String txcd, Object msg) {
        // 전문수신 성공시
        try {
            if( txcd.equals("CALENDAR_R101") ){
                handleDetailResponse(msg);
            } else if( txcd.equals("CALENDAR_REQ_U101") ){
                finishWithResult(msg);
            }
        } catch(Exception e) {
            findViewById(R.id.waitDummyView).setVisibility(View.GONE);
            ErrorUtils.showError(RequestScheduleDetail.this, "오류가 발생하였습니다", e);
        }
    }

    @Override
    public void msgTrSend(String txcd) {
        try {
            // 전문 송신 처리
            if( txcd.equals("CALENDAR_R101") ){
                sendDetailRequest();
            } else if( txcd.equals("CALENDAR_REQ_U101") ){
                sendRequestUpdate();
            }
        } catch(Exception e) {
            findViewById(R.id.waitDummyView).setVisibility(View.GONE);
            ErrorUtils.showError(RequestScheduleDetail.this, "오류가 발생하였습니다", e);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // Other ids, including the knock row that also uses this listener, fall through
            // without action.
            switch (v.getId()) {
                case R.id.ll_btn_request:
                    requestButtonType = "2";
                    msgTrSend("CALENDAR_REQ_U101");
                    break;
                case R.id.ll_btn_pending:
                    requestButtonType = "3";
                    msgTrSend("CALENDAR_REQ_U101");
                    break;
                default:
                    break;
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStatusBarColor(getResources().getColor(R.color.color_0c000000));

        setContentView(R.layout.schedule_detail_view);
        // The overlay stays visible until handleDetailResponse finishes or an error path hides it.
        findViewById(R.id.waitDummyView).setVisibility(View.VISIBLE);

        scheduleTran = new ScheduleTran(this, this);

        TextView scheduleTitle = ((TextView)findViewById(R.id.tv_title_shc));
        scheduleTitle.setPadding(16,0,0,0);

        View ll_bg_color = findViewById(R.id.ll_bg_color);
        ll_bg_color.setVisibility(View.GONE);
        View ll_knock = findViewById(R.id.ll_knock);
        ll_knock.setVisibility(View.GONE);
        BizTitleBar bizTitleBar = findViewById(R.id.bizTitleBar);
        bizTitleBar.setTitle("일정상세");

        View iv_share_image = findViewById(R.id.iv_share_image);
        iv_share_image.setVisibility(View.GONE);
        View ll_btn_pending = findViewById(R.id.ll_btn_pending);
        // The pending button is hidden only when the extra is explicitly false; a missing extra
        // defaults to true and keeps it visible.
        if(!getIntent().getBooleanExtra("RequestListMode", true))
            ll_btn_pending.setVisibility(View.GONE);

        findViewById(R.id.ll_btn_request).setOnClickListener(this);
        ll_btn_pending.setOnClickListener(this);

        // The detail query goes out only after ScheduleTran exists and the buttons have their
        // listeners.
        msgTrSend("CALENDAR_R101");


        // Analytics failures are caught and printed so they cannot stop the screen from opening.
        try {
            Schedule application = (Schedule) getApplication();

            tracker = application.getTracker(Schedule.TrackerName.APP_TRACKER);
            tracker.setScreenName("요청일정 상세보기");
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Replacing the stored intent first matters because sendDetailRequest and the share
        // listeners read schd_srno from getIntent().
        super.onNewIntent(intent);
        try{
            //새 인텐트의 일정 번호로 다시 조회한다.
            setIntent(intent);
            msgTrSend("CALENDAR_R101");
        }catch (Exception e){
            ErrorUtils.showError(RequestScheduleDetail.this, "오류가 발생하였습니다", e);
        }
    }
}
