/*
 * Runs the app's main schedule screen: it hosts the calendar fragment, registers the device for
 * push messages, starts schedule syncs and shows the count of pending requests. onCreate builds
 * the views, adds the calendar fragment, handles a push launch, sends the push registration and
 * runs a full sync with a progress dialog while the first schedule update is still pending. Each
 * onResume starts a background sync otherwise, then after 300 ms sends CALENDAR_REQ_L101 through
 * msgTrSend; the reply comes back in msgTrRecv, which updates the badge and count view and may
 * open RequestActivity. Flags shared across these steps live in BizPref (request popup, request
 * count, tutor), and back-key exit uses exitPending with exitHandler.
 */
package com.selrora.schedule.main;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.selrora.schedule.R;
import com.selrora.schedule.comm.conf.Conf;
import com.selrora.schedule.comm.pref.BizPref;
import com.selrora.schedule.comm.ui.CommProgressDialog;
import com.selrora.schedule.comm.util.ErrorUtils;
import com.selrora.schedule.comm.util.UIUtils;
import com.selrora.schedule.config.TutorAccountLink;
import com.selrora.schedule.push.PushUtils;
import com.selrora.schedule.tran.ScheduleSyncTran;
import com.selrora.schedule.tran.ScheduleTran;
import com.selrora.schedule.tx.biz.TX_CALENDAR_REQ_L101_REQ;
import com.selrora.schedule.tx.biz.TX_CALENDAR_REQ_L101_RES;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.iid.FirebaseInstanceId;
import com.webcash.sws.comm.debug.PrintLog;
import com.webcash.sws.comm.tran.BizInterface;
import com.webcash.sws.comm.tx.push.PushTran;
import com.webcash.sws.comm.tx.push.TX_PUSH_PS0002_REQ;
import com.webcash.sws.comm.util.BizException;

import org.joda.time.DateTime;
import org.json.JSONException;

public class ScheduleMainActivity extends FragmentActivity implements View.OnClickListener, BizInterface {


	/**
	 * Set to this in onCreate and used as the Context for intents, layout inflation and preference
	 * checks.
	 */
	private FragmentActivity activity;

	protected static int requestCode = 9887;
	private TextView requestCountView;
	private LinearLayout tutorContainer;
	private Button configButton;
	private ImageView reqListButton, searchButton;


	/**
	 * True from the first back press until exitHandler receives message 0 two seconds later; a
	 * back press while true finishes the activity.
	 */
	private boolean exitPending = false;
	private boolean syncRequested = false;

	private Handler exitHandler;

	/**
	 * Initialised to the current time in onCreate and exposed through getDate and setDate.
	 */
	private DateTime date;



	public DateTime getDate() {
		return date;
	}


	/**
	 * On API 23 and up the status bar gets dark icons and the given colour; on 21–22 dark icons
	 * are unavailable, so a darker shade is used instead; below 21 nothing changes.
	 */
	protected void applyStatusBarColor(int color) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			getWindow().setStatusBarColor(color);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getWindow().setStatusBarColor(darkenColor(color));
		}
	}

	/**
	 * Scales only the HSV value by 0.8 and keeps hue and saturation, e.g. a value of 0.5 becomes
	 * 0.4.
	 */
	private static int darkenColor(int color) {
		float[] hsv = new float[3];
		Color.colorToHSV(color, hsv);
		hsv[2] *= 0.8f; // value in range [0, 1]
		return Color.HSVToColor(hsv);
	}


	/**
	 * Registers only when Play services report SUCCESS; otherwise it shows the resolution dialog
	 * if one exists and returns without sending. The FCM token serves as both device id and push
	 * id, and any exception is only printed, so onCreate carries on.
	 */
	private void sendPushRegistration() {
		try {
			GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
			int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(this);
			if (resultCode != ConnectionResult.SUCCESS) {
				Dialog dialog = googleApiAvailability.getErrorDialog(this, resultCode, 0);
				if (dialog != null) {
					dialog.show();
				}
				return;
			}
			String deviceToken = FirebaseInstanceId.getInstance().getToken();
			TX_PUSH_PS0002_REQ pushPs0002Req = new TX_PUSH_PS0002_REQ(this, "PS0002");
			pushPs0002Req.setAPPID(getPackageName());
			pushPs0002Req.setCOMPANYID("SELRORA");
			pushPs0002Req.setDEVICEID(deviceToken);
			pushPs0002Req.setMODELNAME(Build.MODEL);
			pushPs0002Req.setOS(Build.VERSION.RELEASE);
			pushPs0002Req.setPUSHID(deviceToken);
			pushPs0002Req.setPUSHSERVERKIND("FCM");
			// The relation key is the stored channel id, or the package name when no channel id is
			// stored.
			String relationKey = TextUtils.isEmpty(BizPref.Config.getChannelId(this)) ? getPackageName() : BizPref.Config.getChannelId(this);

			pushPs0002Req.setRELATIONKEY(relationKey);
			pushPs0002Req.setREMARK("Android");
			PushTran pushTran = new PushTran(Conf.PUSH_URL, null);
			pushTran.makeJsonData("PS0002", pushPs0002Req.getSendMessage());
			pushTran.execute("PS0002");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * With no "_c" extra this is a normal launch, so the popup flag is set to Y and the next
	 * calendar result with a non-zero count opens RequestActivity once; a push launch is handed to
	 * PushUtils and leaves the flag unchanged.
	 */
	private void handlePushIntent() {
		Intent intent = getIntent();

		String pushParam = intent.getStringExtra("_c");

		if (TextUtils.isEmpty(pushParam)) {
			BizPref.Config.setRequestPopupYn(this, "Y");
			return;
		}

		PrintLog.printSingleLog("PUSH", "ScheduleMainActivity moveDetailView Param :" + pushParam);

		PushUtils pushUtils = new PushUtils();
		pushUtils.routePushIntent(this, intent);
	}

	/**
	 * Clears the stored sync time before syncing, then picks the dialog type: first-sync with
	 * title and message while the first update is pending, a plain loading dialog otherwise. Each
	 * listener callback dismisses the dialog; only onSuccess also broadcasts the update action.
	 */
	public void startScheduleSync() throws BizException {

		BizPref.Config.setSchdSnchDttm(this, "");

		final CommProgressDialog progressDialog;
		if (BizPref.Config.needFirstScheduleUpdate(this)) {
			progressDialog = new CommProgressDialog(this, CommProgressDialog.ProgressType.FirstSync);
			progressDialog.setDialogTitle(getString(R.string.schedule_sync_title));
			progressDialog.setDialogMessage(getString(R.string.schedule_sync_message));

		} else {
			progressDialog = new CommProgressDialog(this, CommProgressDialog.ProgressType.Normal);
			progressDialog.setDialogMessage(getString(R.string.loading));
		}

		progressDialog.show();

		ScheduleSyncTran.onScheduleSyncListener listener = new ScheduleSyncTran.onScheduleSyncListener() {

			@Override
			public void onSuccess() {

				// Receivers of this broadcast must register this exact action string.
				Intent intent = new Intent("com.selrora.schedle.UPDATE_SUCCESS");
				sendBroadcast(intent);

				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}

			@Override
			public void onTranException(String code, String message) {
				PrintLog.printSingleLog("devuser", "onScheduleSyncTranException:" + code);
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}

			@Override
			public void onDbException(String code, String message) {
				PrintLog.printSingleLog("devuser", "onScheduleSyncDBException:" + code);
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}

		};
		ScheduleSyncTran scheduleSyncTran = new ScheduleSyncTran(this, listener);
		scheduleSyncTran.requestScheduleSync();
	}

	/**
	 * Asks for page 1 at 20 entries per page with status "1", using the phone number, cert key and
	 * user id stored in BizPref. No dialog is shown, and because this activity is passed as the
	 * BizInterface, the reply arrives in msgTrRecv.
	 */
	public void requestCalendar() throws BizException {
		ScheduleTran scheduleTran = new ScheduleTran(this, this);
		TX_CALENDAR_REQ_L101_REQ request = new TX_CALENDAR_REQ_L101_REQ(this, "CALENDAR_REQ_L101");
		request.setClphNo(BizPref.Account.getPhoneNumber(this));
		request.setClphCrtcKey(BizPref.Account.getCertKey(this));
		request.setUserId(BizPref.Config.getUserId(this));
		request.setRcvStts("1");
		request.setPgNo("1");
		request.setPgPerCnt("20");
		scheduleTran.setDialogEnabled(false);
		scheduleTran.sendRequest("CALENDAR_REQ_L101", request.getSendMessage(), false, true, true);
	}

	public void setDate(DateTime date) {
		this.date = date;
	}

	/**
	 * Stores the total count and then reads it back for the view, which is hidden when the count
	 * is "0" or empty. While the first update is pending it returns before the popup check, so the
	 * Y flag survives. Example: count "3" with flag Y opens RequestActivity and sets the flag to
	 * N, so later resumes with count 3 do not reopen it.
	 */
	public void handleCalendarResult(Object message) throws JSONException {
		TX_CALENDAR_REQ_L101_RES response = new TX_CALENDAR_REQ_L101_RES(this, message, "CALENDAR_REQ_L101");
		UIUtils.setBadgeCount(this, response.getTotCnt());
		BizPref.Config.setRequestCount(this, response.getTotCnt());

		this.requestCountView.setText(BizPref.Config.getRequestCount(this));
		this.requestCountView.setVisibility(("0".equals(BizPref.Config.getRequestCount(this)) || TextUtils.isEmpty(BizPref.Config.getRequestCount(this))) ? View.GONE : View.VISIBLE);

		if (BizPref.Config.needFirstScheduleUpdate(activity)) {
			return;
		}

		if (!BizPref.Config.getRequestCount(this).equalsIgnoreCase("0") && BizPref.Config.getRequestPopupYn(this).equalsIgnoreCase("Y")) {
			Intent intent = new Intent(this, RequestActivity.class);
			startActivity(intent);
			BizPref.Config.setRequestPopupYn(this, "N");
		}
		PrintLog.printSingleLog("devuser", "ScheduleMainActivity onResume");
	}

	/**
	 * Clears the container first, so repeated onResume calls never stack tutor views. The icon and
	 * title follow the link flag, and a tap reads that flag again at click time to choose
	 * LinkingAccount or TutorAccountLink; the close icon is handled by onClick.
	 */
	public void showTutorView() {
		View view = LayoutInflater.from(activity).inflate(R.layout.tutor_selrora, null);

		this.tutorContainer.removeAllViews();
		ImageView iv_poplayer = (ImageView) view.findViewById(R.id.iv_poplayer);
		TextView tv_Title = (TextView) view.findViewById(R.id.tv_title);
		TextView tv_Desc = (TextView) view.findViewById(R.id.tv_desc);

		if (BizPref.Account.getLinkYn(this).equalsIgnoreCase("Y")) {
			iv_poplayer.setBackground(getResources().getDrawable(R.drawable.poplayer_ico_cloud));
			tv_Title.setText("오피스링크 계정을 연결하세요");
		} else {
			iv_poplayer.setBackground(getResources().getDrawable(R.drawable.poplayer_ico_cloud_up));
			tv_Title.setText("오피스링크에 가입하세요");
		}

		tv_Desc.setText("회사직원, 거래처와 일정공유가 가능합니다.");

		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = null;
				if (BizPref.Account.getLinkYn(ScheduleMainActivity.this).equalsIgnoreCase("Y")) {
					intent = new Intent(ScheduleMainActivity.this, LinkingAccount.class);
				} else {
					intent = new Intent(ScheduleMainActivity.this, TutorAccountLink.class);
				}
				startActivity(intent);
			}
		});

		this.tutorContainer.addView(view);
		view.findViewById(R.id.iv_close).setOnClickListener(this);
	}

	/**
	 * Cancelled and failed transactions leave the screen unchanged.
	 */
	@Override
	public void msgTrCancel(String trCode) {

	}

	@Override
	public void msgTrError(String trCode) {

	}

	/**
	 * Only CALENDAR_REQ_L101 replies are handled; a parse failure is shown through ErrorUtils
	 * instead of being thrown.
	 */
	@Override
	public void msgTrRecv(String trCode, Object data) {
		try {
			if ("CALENDAR_REQ_L101".equals(trCode)) {
				handleCalendarResult(data);
			}
		} catch (Exception e) {
			ErrorUtils.showError(this, "오류가 발생하였습니다", e);
		}
	}

	/**
	 * onResume calls this to send the calendar request; exceptions from building the request are
	 * shown, not thrown.
	 */
	@Override
	public void msgTrSend(String trCode) {
		try {
			if ("CALENDAR_REQ_L101".equals(trCode)) {
				requestCalendar();
			}
		} catch (Exception e) {
			ErrorUtils.showError(this, "오류가 발생하였습니다", e);
		}
	}

	/**
	 * Config, request list and search each open their screen. Close removes the tutor view and
	 * stores N, so later onResume runs clear the container instead of showing it again.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = null;

		switch (v.getId()) {
			case R.id.btn_Config:
				intent = new Intent(activity, ConfigAcitvity.class);
				break;

			case R.id.btn_ReqList:
				intent = new Intent(activity, RequestActivity.class);
				break;

			case R.id.iv_close:
				this.tutorContainer.removeAllViews();
				BizPref.Account.setTutorSelroraYn(this, "N");
				break;

			case R.id.btn_Search:
				intent = new Intent(activity, SearchActivity.class);
				break;

			default:
				break;
		}

		if (intent != null) {
			startActivity(intent);
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		applyStatusBarColor(getResources().getColor(R.color.color_0c000000));

		try {
			activity = this;
			date = new DateTime();
			// Marks that the first run has passed every time the main screen is created.
			BizPref.Config.setFirstRun(this, false);
			setContentView(R.layout.schedule_main_fragment);

			requestCountView = (TextView) findViewById(R.id.tv_RequestCount);

			tutorContainer = (LinearLayout) findViewById(R.id.ll_tutor);

			configButton = (Button) findViewById(R.id.btn_Config);
			reqListButton = (ImageView) findViewById(R.id.btn_ReqList);
			searchButton = (ImageView) findViewById(R.id.btn_Search);

			configButton.setOnClickListener(this);
			reqListButton.setOnClickListener(this);
			searchButton.setOnClickListener(this);
			tutorContainer.setOnClickListener(this);
			tutorContainer.findViewById(R.id.ll_tutor).setVisibility(View.VISIBLE);

			// The calendar fragment is added only when the layout has the container, and it
			// receives the launch intent's extras as its arguments.
			if (findViewById(R.id.ll_FragmentContainer) != null) {

				Fragment firstFragment = new CalendarFragmentOfViewPager();
				// Calendar Fragment 에서 사용할 Argument 세팅
				firstFragment.setArguments(getIntent().getExtras());

				// Fragment를 container 레이아웃에 추가
				getSupportFragmentManager().beginTransaction().add(R.id.ll_FragmentContainer, firstFragment, CalendarFragmentOfViewPager.calendarViewName).commit();

			}
			// Clears the pending-exit flag after the back-press timeout
			exitHandler = new Handler() {

				@Override
				public void handleMessage(Message msg) {

					if (msg.what == 0) {
						exitPending = false;
					}
				}
			};


			// Handled before the sync so the popup flag is already set when the first calendar
			// reply arrives.
			handlePushIntent();
			getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
				@Override
				public void onBackStackChanged() {
					// Once the back stack is empty the normal year-month label is shown again and
					// the back label is hidden.
					if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
						findViewById(R.id.tv_YearMonth).setVisibility(View.VISIBLE);
						findViewById(R.id.tv_BackYearMonth).setVisibility(View.GONE);
					}
				}

			});
			sendPushRegistration();

			// Only a pending first update starts the foreground sync here; otherwise onResume
			// starts the background sync.
			if (BizPref.Config.needFirstScheduleUpdate(activity)) {
				try {
					startScheduleSync();
				} catch (Exception e) {
					ErrorUtils.showError(this, "일정 동기화 과정에서 오류가 발생하였습니다.", e);
				}
			}
		} catch (Exception e) {
			ErrorUtils.showError(this, "오류가 발생하였습니다", e);
		}
	}

	/**
	 * With fragments on the back stack, back pops one entry and consumes the key. Otherwise the
	 * first press shows a toast and arms a 2000 ms window; a second press inside it finishes the
	 * activity and then falls through to super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
				getSupportFragmentManager().popBackStack();
				return false;
			}

			// A second back press within two seconds finishes the activity
			if (!exitPending) {

				Toast.makeText(this, getString(R.string.application_termination_message), Toast.LENGTH_SHORT).show();
				exitPending = true;

				exitHandler.sendEmptyMessageDelayed(0, 2000);

				return false;
			} else {

				finish();
			}
		}


		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {
		super.onResume();

		try {
			// The background sync runs only when no first update is pending, the case onCreate's
			// foreground sync does not cover.
			if (!BizPref.Config.needFirstScheduleUpdate(activity)) {
				ScheduleSyncTran.startSync(this);
			}
			// After 300 ms it requests the calendar count and then shows the tutor view only when
			// the tutor flag is Y and no channel id is stored; in every other case it clears the
			// container.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					msgTrSend("CALENDAR_REQ_L101");

					if (BizPref.Account.getTutorSelroraYn(ScheduleMainActivity.this).equalsIgnoreCase("Y") && BizPref.Config.getChannelId(ScheduleMainActivity.this).equalsIgnoreCase("")) {
						showTutorView();
						BizPref.Config.setFirstRun(ScheduleMainActivity.this, false);
					} else {
						tutorContainer.removeAllViews();
					}
				}
			}, 300);
		} catch (Exception e) {
			ErrorUtils.showError(this, "오류가 발생하였습니다", e);
		}
	}
}
