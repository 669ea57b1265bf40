/*
 * Lets the user edit notification settings: a master push toggle, two dependent toggles stored as
 * sound and vibrate flags, and a popup-mode row. onCreate seeds the widgets from BizPref, attaches
 * listeners, and then asks the server for the current push flag through ScheduleTran. msgTrSend
 * builds a request by transaction code, and msgTrRecv routes the reply by that same code. Flipping
 * the master toggle enables and mirrors the dependent toggles and sends the new flag to the
 * server, while the dependent toggles write straight to BizPref. The popup mode is chosen in
 * PopupNotificationList and comes back through onActivityResult, and onDestroy writes all three
 * toggle states to BizPref.
 */
package com.selrora.schedule.config;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.selrora.schedule.R;
import com.selrora.schedule.Schedule;
import com.selrora.schedule.comm.pref.BizPref;
import com.selrora.schedule.comm.ui.BaseActivity;
import com.selrora.schedule.comm.ui.BizTitleBar;
import com.selrora.schedule.comm.util.ErrorUtils;
import com.selrora.schedule.tran.ScheduleTran;
import com.selrora.schedule.tx.biz.TX_CALENDAR_PUSH_SET_C101_REQ;
import com.selrora.schedule.tx.biz.TX_CALENDAR_PUSH_SET_R101_REQ;
import com.selrora.schedule.tx.biz.TX_CALENDAR_PUSH_SET_R101_RES;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.webcash.sws.comm.tran.BizInterface;
import com.webcash.sws.comm.util.BizException;

import org.json.JSONException;

public class NotificationSetting extends BaseActivity implements View.OnClickListener, BizInterface {

    private Tracker tracker;

	private ToggleButton pushToggle;
	private ToggleButton popupToggle;
    private ToggleButton eventToggle;
    TextView popupNoteView;

	/**
	 * Created in onCreate with this activity as both the context and the BizInterface callback;
	 * every request method sends through it.
	 */
	private ScheduleTran tran;

	/**
	 * Kept so onPushQueryReceived can detach the master listener and then reattach it.
	 */
	private CompoundButton.OnCheckedChangeListener pushListener;

	/**
	 * Encodes a boolean as the Y/N flag used both in BizPref and in the push requests.
	 */
	private String toFlag(boolean b) {
		return b ? "Y" : "N";
	}

    /**
     * Maps a mode code of 0, 1 or 2 to its display label, and it also stores the code in BizPref,
     * so each call both reads and persists. Any other code is still stored but gets an empty
     * label.
     */
    public String applyPopupMode(String s) {

        String modeName = "";

        if(s.equals("0")) {
            modeName = "항상받기";
        }
        else if(s.equals("1")) {
            modeName = "화면켜짐시";
        }
        else if(s.equals("2")) {
            modeName = "끄기";
        }

        BizPref.Config.setNotificationPopup(this, s);

        return modeName;
    }

	/**
	 * Sends the master toggle's current state to the server under the C101 code, identified by the
	 * stored user id, phone number and cert key.
	 */
	public void sendPushSet() throws BizException {
		TX_CALENDAR_PUSH_SET_C101_REQ req = new TX_CALENDAR_PUSH_SET_C101_REQ(this, "CALENDAR_PUSH_SET_C101");

		req.setUserId(BizPref.Config.getUserId(this));
		req.setClphNo(BizPref.Account.getPhoneNumber(this));
		req.setClphCrtcKey(BizPref.Account.getCertKey(this));

		req.setPushYn(toFlag(pushToggle.isChecked()));

		tran.sendRequest("CALENDAR_PUSH_SET_C101", req.getSendMessage());
	}

	public void onPushSetReceived(Object p_objRes) {
	}

	/**
	 * Asks for the server-side push flag under the R101 code with the same identity fields; the
	 * reply is handled in onPushQueryReceived.
	 */
	public void sendPushQuery() throws BizException {
		TX_CALENDAR_PUSH_SET_R101_REQ req = new TX_CALENDAR_PUSH_SET_R101_REQ(this, "CALENDAR_PUSH_SET_R101");

		req.setUserId(BizPref.Config.getUserId(this));
		req.setClphNo(BizPref.Account.getPhoneNumber(this));
		req.setClphCrtcKey(BizPref.Account.getCertKey(this));

		tran.sendRequest("CALENDAR_PUSH_SET_R101", req.getSendMessage());
	}

	/**
	 * Applies the server's flag to the master toggle. Example: a reply of Y while the toggle is
	 * off turns it on and enables both dependent toggles, but leaves their checked state as it
	 * was.
	 */
	public void onPushQueryReceived(Object p_objRes) throws JSONException {
		TX_CALENDAR_PUSH_SET_R101_RES res = new TX_CALENDAR_PUSH_SET_R101_RES(this, p_objRes, "CALENDAR_PUSH_SET_R101");

		// Without detaching, this setChecked would mirror into the dependent toggles and fire
		// another C101 request back to the server.
		pushToggle.setOnCheckedChangeListener(null);
		pushToggle.setChecked(res.getPushYn().equals("Y"));
		pushToggle.setOnCheckedChangeListener(pushListener);
		popupToggle.setEnabled(pushToggle.isChecked());
		eventToggle.setEnabled(pushToggle.isChecked());
	}

	@Override
	public void msgTrCancel(String p_strTrCode) {
	}

	@Override
	public void msgTrError(String p_strTrCode) {
	}

	/**
	 * Dispatches a finished transaction by code. Unknown codes are ignored, and handler exceptions
	 * are only logged.
	 */
	@Override
	public void msgTrRecv(String p_strTrCode, Object p_objRes) {
		try {
			if (p_strTrCode.equals("CALENDAR_PUSH_SET_C101"))
				onPushSetReceived(p_objRes);
			else if (p_strTrCode.equals("CALENDAR_PUSH_SET_R101"))
				onPushQueryReceived(p_objRes);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Starting point for any transaction by code. A failure while building or sending the request
	 * is logged and also shown to the user.
	 */
	@Override
	public void msgTrSend(String p_strTrCode) {
		try {
			if (p_strTrCode.equals("CALENDAR_PUSH_SET_C101"))
				sendPushSet();
			else if (p_strTrCode.equals("CALENDAR_PUSH_SET_R101"))
				sendPushQuery();
		} catch (Exception e) {
			e.printStackTrace();
			ErrorUtils.showError(this, "오류가 발생하였습니다", e);
		}
	}

    /**
     * Reads a result only when it is OK and carries the request code that onClick used; the chosen
     * code is then stored and its label shown.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        String modePopup = "";

        if(resultCode == RESULT_OK) {

            switch (requestCode) {

                case 12324:
                    // select_no is the key PopupNotificationList uses to return its choice.
                    modePopup = data.getStringExtra("select_no").toString();
                    modePopup = applyPopupMode(modePopup);
                    popupNoteView.setText(modePopup);
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {

        Intent intent = null;

        switch (v.getId()) {

            case R.id.tv_popup_note :

                try {
                    // Passes the stored code so the list can mark the current choice, and waits
                    // for the answer in onActivityResult under the same request code.
                    intent = new Intent(this, PopupNotificationList.class);
                    intent.putExtra("selectedList", BizPref.Config.getNotificationPopup(this));
                    startActivityForResult(intent, 12324);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            default :

                break;
        }
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStatusBarColor(getResources().getColor(R.color.color_0c000000));
		try {
			setContentView(R.layout.notificationsetting);
			tran = new ScheduleTran(this, this);

			BizTitleBar title_bar = (BizTitleBar) findViewById(R.id.bizTitleBar);
			title_bar.setTitle("알림설정");

			pushToggle = (ToggleButton) findViewById(R.id.tbtn_Menu1);
			popupToggle = (ToggleButton) findViewById(R.id.tbtn_Menu2);
            eventToggle = (ToggleButton) findViewById(R.id.tbtn_Menu3);

            popupNoteView = (TextView) findViewById(R.id.tv_popup_note);
            popupNoteView.setOnClickListener(this);

            // Shows the stored mode's label; applyPopupMode also writes the same code back to
            // BizPref here.
            popupNoteView.setText(applyPopupMode(BizPref.Config.getNotificationPopup(this)));
			pushToggle.setChecked(BizPref.Push.getPushUseYn(this).equals("Y"));

			popupToggle.setChecked(BizPref.Push.getPushSoundYn(this).equals("Y"));
			// The dependent toggles are usable only while the master toggle is on.
			popupToggle.setEnabled(pushToggle.isChecked());

            eventToggle.setChecked(BizPref.Push.getPushVibrateYn(this).equals("Y"));
            eventToggle.setEnabled(pushToggle.isChecked());

			// Listeners are attached only after the initial setChecked calls. As a result, seeding
			// the widgets from BizPref neither sends C101 nor rewrites the sound and vibrate
			// flags.
			pushToggle.setOnCheckedChangeListener(pushListener = new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton arg0, boolean arg1) {

					// Turning the master toggle off disables and clears both dependent toggles.
					// Turning it on re-enables and checks them, and their own listeners then
					// persist the new flags.
					popupToggle.setEnabled(pushToggle.isChecked());
                    eventToggle.setEnabled(pushToggle.isChecked());
					popupToggle.setChecked(pushToggle.isChecked());
                    eventToggle.setChecked(pushToggle.isChecked());
					// Each user change of the master toggle sends its new state to the server.
					msgTrSend("CALENDAR_PUSH_SET_C101");
				}
			});

			popupToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					BizPref.Push.setPushSoundYn(NotificationSetting.this, toFlag(isChecked));
				}
			});

            eventToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    BizPref.Push.setPushVibrateYn(NotificationSetting.this, toFlag(isChecked));
                }
            });

			// Sent after the listeners are attached, because the reply sets the master toggle
			// while its listener is detached.
			msgTrSend("CALENDAR_PUSH_SET_R101");

            // An analytics failure is only logged and does not reach the outer error dialog.
            try {
                tracker = ((Schedule) getApplication()).getTracker(Schedule.TrackerName.APP_TRACKER);
                tracker.setScreenName("알림설정");
                tracker.send(new HitBuilders.ScreenViewBuilder().build());
            } catch (Exception e) {
                e.printStackTrace();
            }

		} catch (Exception e) {
			ErrorUtils.showError(this, "오류가 발생하였습니다", e);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();


        // Saves the final state of all three toggles. The master flag is written to BizPref only
        // here; toggle changes only send it to the server.
        BizPref.Push.setPushUseYn(this, toFlag(pushToggle.isChecked()));     // 알림사용여부
		BizPref.Push.setPushSoundYn(this, toFlag(popupToggle.isChecked()));  //  알림 음성
        BizPref.Push.setPushVibrateYn(this, toFlag(eventToggle.isChecked()));//알림 진동
	}

}
