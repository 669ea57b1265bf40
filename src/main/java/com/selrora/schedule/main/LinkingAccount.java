/*
 * Fetches from the server the accounts that can be linked, shows them as rows, and links one after
 * the user enters its password. onCreate sends the list request through ScheduleTran, and
 * msgTrRecv inflates one clickable row per record. A row click opens a password popup, whose login
 * button sends the link request. A successful reply is saved to preferences before the screen
 * closes. The static userId and password carry the popup's input to msgTrSend. A separate sign-up
 * button opens the member URL from stored menu info in the in-app browser.
 */
package com.selrora.schedule.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrora.schedule.R;
import com.selrora.schedule.Schedule;
import com.selrora.schedule.comm.pref.BizPref;
import com.selrora.schedule.comm.ui.BaseActivity;
import com.selrora.schedule.comm.ui.BizTitleBar;
import com.selrora.schedule.comm.ui.browser.BizBrowser;
import com.selrora.schedule.comm.util.ErrorUtils;
import com.selrora.schedule.comm.util.PopupMessageUtil;
import com.selrora.schedule.tran.ScheduleTran;
import com.selrora.schedule.tx.biz.TX_CALENDAR_LNK_C001_REQ;
import com.selrora.schedule.tx.biz.TX_CALENDAR_LNK_C001_RES;
import com.selrora.schedule.tx.biz.TX_CALENDAR_LNK_L001_REQ;
import com.selrora.schedule.tx.biz.TX_CALENDAR_LNK_L001_RES;
import com.selrora.schedule.tx.biz.TX_CALENDAR_LNK_L001_RES_REC1;
import com.selrora.schedule.tx.biz.TX_CALENDAR_LOGIN_R101_REQ;
import com.selrora.schedule.tx.biz.TX_SCHD_MG_RES_MENU_INFO;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.webcash.sws.comm.debug.PrintLog;
import com.webcash.sws.comm.tran.BizInterface;
import com.webcash.sws.comm.ui.DlgAlert;

import org.json.JSONArray;

/**
 * ScheduleTran is built with this activity as its callback, so server replies arrive through
 * msgTrRecv under the same transaction name that was sent.
 */
public class LinkingAccount extends BaseActivity implements OnClickListener, BizInterface {
    private ScheduleTran scheduleTran;
    private LinearLayout accountListLayout;
    /**
     * These are static, so their values belong to the class and are read by msgTrSend when it
     * builds the link request.
     */
    public static String userId;
    public static String password;
    private Tracker tracker;

    /**
     * userId is stored as soon as the popup opens, and password only on a login tap with a
     * non-empty entry.
     */
    public void showLoginPopup(String id, String agency) {
        final PopupMessageUtil popup = new PopupMessageUtil(LinkingAccount.this,
                R.layout.login_push_popup_activity);
        View login = popup.findView(R.id.btn_login);
        View close = popup.findView(R.id.btn_close);
        final TextView idView = (TextView) popup.findView(R.id.tv_id);
        final TextView agencyView = (TextView) popup.findView(R.id.tv_agency);
        final EditText passwordView = (EditText) popup.findView(R.id.et_password);
        passwordView.requestFocus();
        userId = id;
        idView.setText(id);
        agencyView.setText(agency);

        login.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // With an empty password the tap does nothing and the popup stays open.
                if (!passwordView.getText().toString().equalsIgnoreCase("")) {
                    popup.dismiss();
                    // The password must be stored before msgTrSend, because the request reads it
                    // from the static field.
                    password = passwordView.getText().toString();
                    msgTrSend("CALENDAR_LNK_C001");
                }
            }
        });

        close.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
        popup.show();
    }

    /**
     * Cancelled transactions get no handling; the screen stays as it is.
     */
    @Override
    public void msgTrCancel(String trName) {

    }

    @Override
    public void msgTrError(String trName) {

    }

    @Override
    public void msgTrRecv(String trName, Object obj) {
        try {
            // Transaction names are compared case-insensitively.
            if (trName.equalsIgnoreCase("CALENDAR_LNK_L001")) {
                TX_CALENDAR_LNK_L001_RES res = new TX_CALENDAR_LNK_L001_RES(this, obj, trName);
                TX_CALENDAR_LNK_L001_RES_REC1 rec = res.getUserRec();
                // rec works as a cursor. Each pass reads the current record and then calls
                // moveNext, so three records give three rows. New rows are added after any rows
                // already in the layout.
                if (rec.getLength() > 0) {
                    for (int i = 0; i < rec.getLength(); i++) {
                        View item = LayoutInflater.from(this).inflate(R.layout.account_link_list_item, null);
                        final TextView idView = (TextView) item.findViewById(R.id.tv_id);
                        final TextView agencyView = (TextView) item.findViewById(R.id.tv_agency);
                        idView.setText(rec.getUserId());
                        agencyView.setText(rec.getUseInttNm());
                        // The listener reads the row's own text views, so each row opens the popup
                        // with its own id and agency.
                        item.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    showLoginPopup(idView.getText().toString(), agencyView.getText().toString());
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }
                        });
                        accountListLayout.addView(item);
                        rec.moveNext();
                    }
                }
            } else if (trName.equalsIgnoreCase("CALENDAR_LNK_C001")) {
                // The link succeeded: the linked user id, user name and organization id are saved,
                // and the tutor flag is set to "N".
                TX_CALENDAR_LNK_C001_RES res = new TX_CALENDAR_LNK_C001_RES(this, obj, trName);

                BizPref.Config.setLinkUserId(this, res.getUserId());

                BizPref.Config.setLinkUserName(this, res.getUserNm());

                BizPref.Config.setUseInttId(this, res.getUseInttId());

                BizPref.Account.setTutorSelroraYn(this, "N");

                // A static reference to the config screen is closed here when one is set.
                if (ConfigAcitvity.activity != null)
                    ConfigAcitvity.activity.finish();

                setResult(RESULT_OK);
                // If the intent extra "activity" equals "success" (any case), the main screen is
                // started in a new, cleared task. Otherwise the activity just finishes, and the
                // caller receives RESULT_OK.
                if (getIntent().getStringExtra("activity") != null && getIntent().getStringExtra("activity").equalsIgnoreCase("success")) {
                    finish();
                    Intent intent = new Intent(this, ScheduleMainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                } else {
                    finish();
                }


            }
        } catch (Exception e) {
            // A failure while reading either reply shows an error dialog.
            e.printStackTrace();
            ErrorUtils.showError(this, "오류가 발생하였습니다", e);
        }
    }

    @Override
    public void msgTrSend(String trName) {
        try {

            // Any other transaction name sends nothing. The phone number and certification key
            // from account preferences go with both linking requests. The login request uses the
            // id and password stored in config preferences.
            if ("CALENDAR_LNK_L001".equals(trName)) {
                TX_CALENDAR_LNK_L001_REQ req = new TX_CALENDAR_LNK_L001_REQ(this, trName);
                req.setClphCrtcKey(BizPref.Account.getCertKey(this));
                req.setClphNo(BizPref.Account.getPhoneNumber(this));
                scheduleTran.sendRequest(trName, req.getSendMessage());
            } else if ("CALENDAR_LNK_C001".equals(trName)) {
                TX_CALENDAR_LNK_C001_REQ req = new TX_CALENDAR_LNK_C001_REQ(this, trName);
                req.setClphNo(BizPref.Account.getPhoneNumber(this));
                req.setClphCrtcKey(BizPref.Account.getCertKey(this));
                req.setUserId(userId);
                req.setPwd(password);
                scheduleTran.sendRequest(trName, req.getSendMessage());
            } else if ("CALENDAR_LOGIN_R101".equals(trName)) {
                TX_CALENDAR_LOGIN_R101_REQ req = new TX_CALENDAR_LOGIN_R101_REQ(this, trName);
                req.setUserId(BizPref.Config.getUserId(this));
                req.setPwd(BizPref.Config.getPassword(this));
                scheduleTran.sendRequest(trName, req.getSendMessage());
            }
        } catch (Exception e) {
            // Send failures are only logged; no message is shown.
            PrintLog.printException(getApplicationContext(), e);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // This is the activity layout's button, not the popup's button of the same id, which
            // has its own listener. The member URL comes from the menu-info JSON stored in
            // preferences, built with key "MM0001". An empty URL shows an alert and opens nothing.
            case R.id.btn_login:
                try {
                    TX_SCHD_MG_RES_MENU_INFO res = new TX_SCHD_MG_RES_MENU_INFO(this, new JSONArray(BizPref.Config.getMenuInfo(this)), "MM0001");
                    if (TextUtils.isEmpty(res.getMemberUrl())) {
                        DlgAlert.Alert(this, getString(R.string.singup_alert));
                        return;
                    }
                    Intent intent = new Intent(this, BizBrowser.class);
                    intent.putExtra("URL", res.getMemberUrl());
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    ErrorUtils.showError(this, "오류가 발생하였습니다", e);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(getResources().getColor(R.color.color_0c000000));
        setContentView(R.layout.activity_account_link);
        // scheduleTran must exist before the msgTrSend call below.
        scheduleTran = new ScheduleTran(this, this);
        ((BizTitleBar) findViewById(R.id.bizTitleBar)).setTitle("계정연결");
        accountListLayout = (LinearLayout) findViewById(R.id.ll_account);
        findViewById(R.id.btn_login).setOnClickListener(this);
        // The list is requested on creation, and rows appear only when the reply reaches
        // msgTrRecv.
        msgTrSend("CALENDAR_LNK_L001");

        // Errors in analytics setup are caught and printed, so the screen still opens.
        try {
            tracker = ((Schedule) getApplication()).getTracker(Schedule.TrackerName.APP_TRACKER);
            tracker.setScreenName("계정연결");
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
