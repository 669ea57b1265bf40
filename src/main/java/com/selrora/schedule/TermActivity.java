/*
 * Terms-agreement step of phone registration. Three term checkboxes and an "all" box are kept in
 * step, and the Next button acts only once all three terms are checked. Next shows a popup to
 * confirm the phone number, and confirming sends the CALENDAR_CRTC_L101 request through
 * ScheduleTran. Its reply arrives in msgTrRecv, which passes the returned code, the phone, the
 * country code and the username to ConfirmActivity. Tapping a term row opens that term's text in
 * BizBrowser.
 */
package com.selrora.schedule;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrora.schedule.comm.conf.Conf;
import com.selrora.schedule.comm.ui.BaseActivity;
import com.selrora.schedule.comm.ui.browser.BizBrowser;
import com.selrora.schedule.comm.util.PopupMessageUtil;
import com.selrora.schedule.tran.ScheduleTran;
import com.selrora.schedule.tx.biz.TX_CALENDAR_CRTC_L101_REQ;
import com.selrora.schedule.tx.biz.TX_CALENDAR_CRTC_L101_RES;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.webcash.sws.comm.tran.BizInterface;

public class TermActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, BizInterface {
	private ImageButton backButton;
	private CheckBox allCheckBox;
	private CheckBox term1CheckBox;
	private CheckBox term2CheckBox;
	private CheckBox term3CheckBox;
	private RelativeLayout term1Layout;
	private RelativeLayout term2Layout;
	private RelativeLayout term3Layout;
	private Button nextButton;
	private TextView titleText;
	private ScheduleTran scheduleTran;
	/**
	 * Mirrors whether all three term boxes are checked, and only onCheckedChanged updates it.
	 */
	private boolean allTermsAgreed = false;
	/**
	 * Replaced in onCreate by the launching intent's extras, from which "phone", "country_code"
	 * and "username" are read later.
	 */
	private Bundle extras = new Bundle();
	private Tracker tracker;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setStatusBarColor(getResources().getColor(R.color.color_0c000000));

		setContentView(R.layout.activity_term);
		
		extras = getIntent().getExtras();
		allCheckBox = (CheckBox)findViewById(R.id.chk_term_all);
		term1CheckBox = (CheckBox)findViewById(R.id.chk_term_1);
		term2CheckBox = (CheckBox)findViewById(R.id.chk_term_2);
		term3CheckBox = (CheckBox)findViewById(R.id.chk_term_3);
		// The all box uses a click listener, not a check-change listener. onCheckedChanged sets it
		// with setChecked, which does not fire OnClickListener, so only a user tap spreads to the
		// three boxes.
		allCheckBox.setOnClickListener(this);
		term1CheckBox.setOnCheckedChangeListener(this);
		term2CheckBox.setOnCheckedChangeListener(this);
		term3CheckBox.setOnCheckedChangeListener(this);
		
		nextButton = (Button)findViewById(R.id.btn_next);
		nextButton.setOnClickListener(this);
		term1Layout = (RelativeLayout)findViewById(R.id.btn_term_1);
		term2Layout = (RelativeLayout)findViewById(R.id.btn_term_2);
		term3Layout = (RelativeLayout)findViewById(R.id.btn_term_3);
		term1Layout.setOnClickListener(this);
		term2Layout.setOnClickListener(this);
		term3Layout.setOnClickListener(this);
		// The tags are the clause numbers placed in the term URL.
		term1Layout.setTag(1);
		term2Layout.setTag(2);
		term3Layout.setTag(3);
		titleText = (TextView)findViewById(R.id.tv_mainTitle);
		backButton = (ImageButton)findViewById(R.id.ibtn_back);
		titleText.setText("이용약관 및 동의");
		backButton.setImageDrawable(getResources().getDrawable(R.drawable.selector_top_cancel_btn));
		
		scheduleTran = new ScheduleTran(this, this);
		try {
            tracker = ((Schedule) getApplication()).getTracker(Schedule.TrackerName.APP_TRACKER);
            tracker.setScreenName("약관동의");
            tracker.send(new HitBuilders.ScreenViewBuilder().build());


        } catch (Exception e) {
            e.printStackTrace();
        }
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.term, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Recomputed from all three boxes on every change. When the all box is turned on with no
		// term checked, the first two callbacks still see unchecked boxes and set everything off.
		// The third callback then sets the all box, the button and the flag on.
		if(term1CheckBox.isChecked() && term2CheckBox.isChecked() && term3CheckBox.isChecked()) {
			allCheckBox.setChecked(true);
			nextButton.setBackground(getResources().getDrawable(R.drawable.shape_round_orange));
			allTermsAgreed = true;
		} else {
			allCheckBox.setChecked(false);
			nextButton.setBackground(getResources().getDrawable(R.drawable.shape_round_dark_gray));
			allTermsAgreed = false;
		}
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.chk_term_all:
			// Read after the tap has already toggled the all box.
			boolean checked = (allCheckBox.isChecked() ? true : false);
			term1CheckBox.setChecked(checked);
			term2CheckBox.setChecked(checked);
			term3CheckBox.setChecked(checked);
			break;
		case R.id.btn_next:
			// Without full agreement, Next does nothing.
			if(allTermsAgreed) {
				PopupMessageUtil popup = new PopupMessageUtil(TermActivity.this, R.layout.message_alert);
				popup.setTitleText("전화번호 확인");
				popup.setSubtitleText("(" + extras.getString("country_code") + ") " + extras.getString("phone"));
				popup.setMessageText("전화번호가 맞는지 확인해 주세요. SMS로 인증번호를 보내드립니다.");
				View confirmBtn = popup.findView(R.id.ll_btn_confirm_2);
				View cancelBtn = popup.findView(R.id.ll_btn_cancel2);
				confirmBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						popup.dismiss();
						// The request is sent only after the user confirms the number shown.
						msgTrSend("CALENDAR_CRTC_L101");
					}
				});
				cancelBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						popup.dismiss();
					}
				});
				popup.show();
			}
			break;
		case R.id.btn_term_1:
		case R.id.btn_term_2:
		case R.id.btn_term_3:
			// The row's tag selects the clause; for example, the second row requests CLAUSE_NUM=2.
			String url = Conf.SERVER_URL + "/mobl_0001_02.act?CLAUSE_NUM=" + v.getTag() + "&ST%20PL_CHK_VALUES=&WEB_ACT_GB=";
			Bundle bundle = new Bundle();
			bundle.putString("URL", url);
			Intent intent = new Intent(this, BizBrowser.class);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		}
	}

	/**
	 * Errors and cancels are ignored, which leaves the user on this screen to try again.
	 */
	@Override
	public void msgTrError(String trcode) {
		
	}

	@Override
	public void msgTrCancel(String trcode) {
		
	}

	@Override
	public void msgTrRecv(String trcode, Object data) {
		try {
			// Parses the reply. This screen is not finished, so it remains beneath
			// ConfirmActivity.
			TX_CALENDAR_CRTC_L101_RES response = new TX_CALENDAR_CRTC_L101_RES(this, data, trcode);
			Bundle bundle = new Bundle();
			bundle.putString("activation_code", response.getCrtcNo());
			bundle.putString("phone", extras.getString("phone"));
			bundle.putString("country_code", extras.getString("country_code"));
			bundle.putString("username", extras.getString("username"));
			Intent intent = new Intent(this, ConfirmActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);

		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void msgTrSend(String trcode) {
		// Only this transaction code is sent; any other code is ignored.
		if(trcode.equalsIgnoreCase("CALENDAR_CRTC_L101")) {
			try {
				TX_CALENDAR_CRTC_L101_REQ request = new TX_CALENDAR_CRTC_L101_REQ(this, trcode);
				// Dashes are stripped, so "010-1234-5678" is sent as "01012345678".
				request.setClphNo(extras.getString("phone").replaceAll("[-]", ""));
				request.setClphNtlCd(extras.getString("country_code"));
				scheduleTran.sendRequest(trcode, request.getSendMessage());
			} catch (Exception e) {
				e.printStackTrace();
			}
		} 
	}
}
