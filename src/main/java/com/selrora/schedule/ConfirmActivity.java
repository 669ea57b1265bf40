/*
 * Runs the phone-confirmation screen. It reads the phone number, country code, user name and a
 * starting code from the launching intent, pre-fills the code field, and starts the SMS Retriever
 * so that a matching SMS can fill the field through onSmsRetrieved. A five-minute countdown gates
 * the resend button through reConfirm, and the text watcher gates the confirm button through
 * btnConfirmEnable. Both buttons call msgTrSend, which passes a request to ScheduleTran. Replies
 * arrive in msgTrRecv, which either refills the code (CALENDAR_CRTC_L101) or, for any other
 * command, stores the account values and opens SuccessActivity.
 */
package com.selrora.schedule;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.selrora.schedule.comm.pref.BizPref;
import com.selrora.schedule.comm.ui.BaseActivity;
import com.selrora.schedule.comm.util.ErrorUtils;
import com.selrora.schedule.sms.SMSRetrieverListener;
import com.selrora.schedule.sms.SmsRetrieverReceiver;
import com.selrora.schedule.tran.ScheduleTran;
import com.selrora.schedule.tx.biz.TX_CALENDAR_CRTC_L101_REQ;
import com.selrora.schedule.tx.biz.TX_CALENDAR_CRTC_L101_RES;
import com.selrora.schedule.tx.biz.TX_CALENDAR_CRTC_L102_REQ;
import com.selrora.schedule.tx.biz.TX_CALENDAR_CRTC_L102_RES;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.webcash.sws.comm.tran.BizInterface;

public class ConfirmActivity extends BaseActivity implements TextWatcher, View.OnClickListener, SMSRetrieverListener, BizInterface {

	private ScheduleTran scheduleTran;
	private Tracker mTracker;
	
	private Button btnConfirm;
	private ImageButton buttonResend;
	private TextView timerText;
	/**
	 * Static, so setCodeText can reach it without an instance; each onCreate overwrites it with
	 * the view of the newest screen.
	 */
	static EditText confirmationCodeText;

	CountDownTimer timer;
	
	/**
	 * Set only when the countdown finishes. A resend click is ignored until then, and the click
	 * clears the flag again.
	 */
	boolean reConfirm = false;
	/**
	 * True only while the code field holds six or more characters; confirm clicks are ignored
	 * while it is false.
	 */
	boolean btnConfirmEnable = false;
	
	/**
	 * Replaced in onCreate by the intent extras. msgTrSend reads "phone", "country_code" and
	 * "username" from it.
	 */
	private Bundle extras = new Bundle();
	
	private TextView mainTitleText;
	private ImageButton ibtnBack;
	private String confirmationCode = "";
	
	/**
	 * Registered only after the retriever task succeeds, and unregistered in onDestroy.
	 */
	private SmsRetrieverReceiver smsReceiver;
	private IntentFilter intentFilter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setStatusBarColor(getResources().getColor(R.color.color_0c000000));
				
		setContentView(R.layout.activity_confirm);
		
		smsReceiver = new SmsRetrieverReceiver();
		smsReceiver.setListener(this);

		intentFilter = new IntentFilter();
		
		// The receiver and filter are created just above because the success callback of this
		// asynchronous start registers them.
		startSmsRetriever();
		
		extras = getIntent().getExtras();
		confirmationCode = extras.getString("activation_code");
		btnConfirm = (Button) findViewById(R.id.btn_confirm);
		
		Log.e("ActionCode", "->>" + confirmationCode);
		
		buttonResend = (ImageButton) findViewById(R.id.bt_resend);
		buttonResend.setOnClickListener(this);
		
		btnConfirm.setOnClickListener(this);
		timerText = (TextView) findViewById(R.id.tv_time);
		confirmationCodeText = (EditText) findViewById(R.id.et_confirm_code);
		confirmationCodeText.addTextChangedListener(this);
		// The listener is attached before this setText, so onTextChanged runs at once and enables
		// confirm if the passed code has at least six characters.
		confirmationCodeText.setText(confirmationCode);
		
		mainTitleText = (TextView) findViewById(R.id.tv_mainTitle);
		ibtnBack = (ImageButton) findViewById(R.id.ibtn_back);
		ibtnBack.setImageDrawable(getResources().getDrawable(R.drawable.selector_top_cancel_btn));
		
		mainTitleText.setText("\uc778\uc99d\ud558\uae30");
		
		// 300 * 1000 ms is five minutes, ticking once per second.
		timer = new CountDownTimer(300 * 1000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				// Splits the remaining time into minutes and seconds, e.g. 185,400 ms gives 185 s,
				// which shows as 3 min 5 s.
				long sec = millisUntilFinished / 1000;
				long min = sec / 60;
				sec = sec % 60;
				timerText.setText("\ub0a8\uc740 \uc2dc\uac04 " + min + " \ubd84 " + sec + " \ucd08");
			}

			@Override
			public void onFinish() {
				// Expiry locks the code field and arms reConfirm, so the next resend click
				// requests a new code.
				reConfirm = true;
				confirmationCodeText.setEnabled(false);
				timerText.setText("\uc7ac\uc804\uc1a1\ub97c \ud074\ub9ad\ud558\uc2ed\uc2dc\uc624");
				buttonResend.setBackgroundResource(R.drawable.btn_resend);
			}
		}.start();

		scheduleTran = new ScheduleTran(this, this);

		// Analytics errors are caught and printed, so they never stop the screen from opening.
		try {
			mTracker = ((Schedule) getApplication()).getTracker(Schedule.TrackerName.APP_TRACKER);
			mTracker.setScreenName("SMS 인증번호입력");
			mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Called only from the retriever success callback.
	 */
	private void registerSmsReceiver () {
		// sms receiver add action
		intentFilter.addAction(SmsRetriever.SMS_RETRIEVED_ACTION);
		// register broadcast of sms
		registerReceiver(smsReceiver, intentFilter);

		Log.d("nng", "broadcast registered ....");
	}

	/**
	 * If the task fails, nothing is registered, and onDestroy then swallows the
	 * IllegalArgumentException from unregisterReceiver.
	 */
	private void startSmsRetriever() {
		SmsRetrieverClient client = SmsRetriever.getClient(this);

		// Starts SmsRetriever; a matching SMS message arrives as a broadcast.
		Task<Void> task = client.startSmsRetriever();

		Log.d("nng", "sms retriever starting ....");

		task.addOnSuccessListener(new OnSuccessListener<Void>() {
			@Override
			public void onSuccess(Void aVoid) {
				// Successfully started retriever, expect broadcast intent
				registerSmsReceiver();

				Log.d("nng", "sms retriever start successfully ....");
			}
		});

		task.addOnFailureListener(new OnFailureListener() {
			@Override
			public void onFailure(@NonNull Exception e) {
				// Failed to start retriever
				Log.d("nng", "sms retriever fail to start ....");
			}
		});
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// For example, "12345" leaves the button gray and disabled, while "123456" or "1234567"
		// makes it orange and enabled.
		if(confirmationCodeText.getText().toString().equalsIgnoreCase("") || confirmationCodeText.getText().length() < 6) {
			btnConfirm.setBackground(getResources().getDrawable(R.drawable.shape_round_dark_gray));
			btnConfirmEnable = false;
		} else {
			btnConfirm.setBackground(getResources().getDrawable(R.drawable.shape_round_orange));
			btnConfirmEnable = true;
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	/**
	 * Fills the code field with the first six digits of the retrieved SMS.
	 */
	@Override
	public void onSmsRetrieved(String smsContent) {
		//Get Otp
		String filterNumber = filterDigits(smsContent);
		// Needs at least six digits in the message or substring throws; e.g. "Code: 482913." gives
		// "482913".
		Log.e("SmsRecieve", "filterNumber value_>>>" + filterNumber.substring(0, 6));
		confirmationCodeText.setText(filterNumber.substring(0, 6));
	}

	/**
	 * Keeps only characters strictly between '/' and ':', which are the ASCII digits '0' to '9';
	 * e.g. "A1-b23" gives "123".
	 */
	public static String filterDigits(CharSequence text) {
		final StringBuilder out = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i += 1) {
			final char ch = text.charAt(i);
			if (ch > '/' && ch < ':') {
				out.append(ch);
			}
		}
		return out.toString();
	}

	/**
	 * Writes to the static field, so onCreate must have run first, and the text goes to the newest
	 * screen.
	 */
	public static void setCodeText(String message) {
		confirmationCodeText.setText(message);
	}

	/**
	 * This method will be called when response data is received.
	 */
	@Override
	public void msgTrRecv(String command, Object data) {
		try {
			// Compared ignoring case. Any other command is handled as the confirm reply.
			if (command.equalsIgnoreCase("CALENDAR_CRTC_L101")) {
				TX_CALENDAR_CRTC_L101_RES res = new TX_CALENDAR_CRTC_L101_RES(this, data, command);
				// Re-enables the field that the timer locked. The setText below fires
				// onTextChanged, which re-evaluates the confirm button.
				confirmationCode = res.getCrtcNo();
				confirmationCodeText.setEnabled(true);
				confirmationCodeText.setText(String.valueOf(confirmationCode));
				
			} else {
				TX_CALENDAR_CRTC_L102_RES res = new TX_CALENDAR_CRTC_L102_RES(this, data, command);
				
				// The reset runs before the three setters, so the values written from this reply
				// are not cleared by it.
				BizPref.resetPreferences(this);
				BizPref.Account.setPhoneNumber(this, res.getClphNo());
				BizPref.Account.setCertKey(this, res.getCrtcKey());
				BizPref.Account.setLinkYn(this, res.getLnkYn());
				
				// link_yn is passed to SuccessActivity as an extra as well as being stored. This
				// activity is not finished here.
				Bundle bundle = new Bundle();
				bundle.putString("link_yn",res.getLnkYn());
				Intent intent = new Intent(this, SuccessActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		} catch (Exception e) {
			ErrorUtils.showError(this, "오류가 발생하였습니다", e);
		}
	}

	/**
	 * Handles the resend and confirm buttons.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bt_resend:
				// The flag is cleared before sending, so further taps send nothing until the
				// restarted five-minute timer expires again.
				if(reConfirm) {
					reConfirm = false;
					msgTrSend("CALENDAR_CRTC_L101");
					buttonResend.setBackgroundResource(R.drawable.btn_resend_touch);
					timer.start();

				}
				break;
			case R.id.btn_confirm:
				if (btnConfirmEnable) {
					msgTrSend("CALENDAR_CRTC_L102");
				}
				break;
		default:
			break;
		}
	}

	/**
	 * This function sends the request to the server.
	 */
	@Override
	public void msgTrSend(String trcode) {

		// Strips dashes, e.g. "12-345-678" gives "12345678". This runs before the try, so a
		// missing "phone" extra throws out of the method.
		String phoneNo = extras.getString("phone").replaceAll("[-]","");
		boolean isCodeRequest = trcode.equalsIgnoreCase("CALENDAR_CRTC_L101");

		try {
			// L101 asks for a new code using the phone and country code. Any other code sends the
			// typed code with the phone and user name.
			if (isCodeRequest) {
				TX_CALENDAR_CRTC_L101_REQ req = new TX_CALENDAR_CRTC_L101_REQ(this, trcode);
				req.setClphNo(phoneNo);
				req.setClphNtlCd(extras.getString("country_code"));
				scheduleTran.sendRequest(trcode, req.getSendMessage());
			} else {
				TX_CALENDAR_CRTC_L102_REQ req = new TX_CALENDAR_CRTC_L102_REQ(this, trcode);
				req.setClphNo(phoneNo);
				req.setCrtcNo(confirmationCodeText.getText().toString());
				req.setUserNm(extras.getString("username"));
				scheduleTran.sendRequest(trcode, req.getSendMessage());
			}
		} catch (Exception e) {
			ErrorUtils.showError(this, "오류가 발생하였습니다", e);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops onTick and onFinish from updating views after the screen is destroyed.
		timer.cancel();
		try {
			unregisterReceiver(smsReceiver);
		} catch (IllegalArgumentException e) {
			// 리트리버가 시작되지 않아 등록되지 않았음
		}
	}

	@Override
	public void msgTrCancel(String trcode) {

	}

	@Override
	public void msgTrError(String trcode) {

	}
}
