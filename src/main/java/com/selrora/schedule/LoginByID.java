/*
 * Lets a user log in with an ID and password. It sends CALENDAR_LOGIN_R101 through ScheduleTran
 * with the channel and portal IDs saved during launch. The reply resets BizPref, stores the user
 * data and opens the main screen as a fresh task. Other links open phone login or browser pages
 * whose URLs come from the menu info stored at launch. A checkbox toggles password masking and is
 * visible only while the password field has text.
 */
package com.selrora.schedule;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.selrora.schedule.comm.pref.BizPref;
import com.selrora.schedule.comm.ui.BaseActivity;
import com.selrora.schedule.comm.ui.browser.BizBrowser;
import com.selrora.schedule.comm.util.PasswordTransformation;
import com.selrora.schedule.main.ScheduleMainActivity;
import com.selrora.schedule.tran.ScheduleTran;
import com.selrora.schedule.tx.biz.TX_CALENDAR_LOGIN_R101_REQ;
import com.selrora.schedule.tx.biz.TX_CALENDAR_LOGIN_R101_RES;
import com.selrora.schedule.tx.biz.TX_SCHD_MG_RES_MENU_INFO;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.webcash.sws.comm.tran.BizInterface;
import com.webcash.sws.comm.ui.DlgAlert;

import org.json.JSONArray;

public class LoginByID extends BaseActivity implements View.OnClickListener, BizInterface
{
	/**
	 * Built in onCreate with this activity as the callback target. msgTrSend depends on it being
	 * set.
	 */
	private ScheduleTran scheduleTran;
	
	EditText idEdit = null;
	EditText pwEdit = null;
	
	private CheckBox visibilityCheckBox;
	
	private Boolean enabled = true;
	
	private Tracker tracker;
	/**
	 * A cancelled or failed transaction gets no handling here; the screen stays as it is.
	 */
	@Override
	public void msgTrCancel( String trcode )
	{
	}

	@Override
	public void msgTrError( String trcode )
	{
	}

	@Override
	public void msgTrSend( String trcode )
	{
		try
		{
			// Only CALENDAR_LOGIN_R101 builds a request; any other code is ignored.
			if( trcode.equals("CALENDAR_LOGIN_R101") )
			{
				TX_CALENDAR_LOGIN_R101_REQ req = new TX_CALENDAR_LOGIN_R101_REQ(this, trcode);
				
				req.setUserId(idEdit.getText().toString());
				req.setPwd(pwEdit.getText().toString());
				// The channel and portal IDs are the ones Introduce saved from its MM0001 reply.
				req.setChnlId(BizPref.Config.getChannelId(this));
				req.setPtlId(BizPref.Config.getPtlId(this));
				scheduleTran.sendRequest(trcode, req.getSendMessage());
			}		
		}
		catch( Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void msgTrRecv( String trcode , Object aClass )
	{
		try
		{
			if( trcode.equals("CALENDAR_LOGIN_R101") )
			{
				TX_CALENDAR_LOGIN_R101_RES res = new TX_CALENDAR_LOGIN_R101_RES(this, aClass, trcode);
				
				// BizPref Reset 처리
				BizPref.resetPreferences(this);
				// BizPref 정보 저장
				BizPref.Config.setUserId(this, res.getUserId());
				BizPref.Config.setUserName(this, res.getUserNm());
				BizPref.Config.setRequestCount(this, res.getCalendarReqCnt());
				BizPref.Config.setUseInttId(this, res.getUseInttId());

				// 다음 화면으로 이동 처리
				Intent intent = new Intent(this, ScheduleMainActivity.class);
				// NEW_TASK with CLEAR_TASK empties the back stack, so Back from the main screen
				// does not return to login.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				
				// 현재 activity finish
				finish();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate( Bundle savedInstanceState)
	{
		super.onCreate( savedInstanceState );
		
		setStatusBarColor(getResources().getColor(R.color.color_0c000000));
		
		try
		{
			setContentView( R.layout.login );
			
			idEdit = (EditText) findViewById(R.id.et_id);
			pwEdit = (EditText) findViewById(R.id.et_pw);

			findViewById(R.id.btn_login).setOnClickListener(this);
			findViewById(R.id.tv_signup).setOnClickListener(this);
			findViewById(R.id.tv_find_id).setOnClickListener(this);
			findViewById(R.id.tv_find_pwd).setOnClickListener(this);
			findViewById(R.id.tv_login_phone).setOnClickListener(this);
			
			findViewById(R.id.ibtn_back).setVisibility(View.GONE);

			scheduleTran = new ScheduleTran(this, this);
			
			// The password starts masked; the checkbox listener swaps between this masking and
			// plain text.
			pwEdit.setTransformationMethod(new PasswordTransformation());

			visibilityCheckBox = (CheckBox) findViewById(R.id.switch_visibility);
			visibilityCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
					if(isChecked){
						pwEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					}else{
						pwEdit.setTransformationMethod(PasswordTransformation.getInstance());
					}
					// Moves the cursor back to the end after the transformation changes.
					pwEdit.setSelection(pwEdit.getText().length());
				}
			});
			
			pwEdit.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// The checkbox is shown only while the password is non-empty.
					if(s != null && !"".equals(s.toString())){
						visibilityCheckBox.setVisibility(View.VISIBLE);
					}else{
						visibilityCheckBox.setVisibility(View.INVISIBLE);
					}
				}
				
				@Override
				public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
						int arg3) {
				}
				
				@Override
				public void afterTextChanged(Editable arg0) {
				}
			});
			
			
			pwEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					// On focus change, the checkbox is visible only when the field is focused and
					// already has text.
					if(hasFocus && !pwEdit.getText().toString().equals(""))
						visibilityCheckBox.setVisibility(View.VISIBLE);
					else 
						visibilityCheckBox.setVisibility(View.INVISIBLE);
				}
			});
			
			// Analytics failures are caught here and only logged.
			try{
				tracker = ((Schedule) getApplication()).getTracker(Schedule.TrackerName.APP_TRACKER);
				//트래커 이름을 각각의 페이지 혹은 이벤트들에 따라서 다르게 설정할 수 있습니다.
				tracker.setScreenName("ID 로그인");
				tracker.send(new HitBuilders.ScreenViewBuilder().build());
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	@Override
	public void onClick(View v) {
		
		int viewId = v.getId();
		
		Intent intent;
		
		try{
			// This is parsed on every click before the switch. If the stored text is not a JSON
			// array, the exception skips the switch, and no button on this screen acts.
			TX_SCHD_MG_RES_MENU_INFO menuInfo = new TX_SCHD_MG_RES_MENU_INFO(this, new JSONArray(BizPref.Config.getMenuInfo(this)), "MM0001");
			
			switch (viewId) {
			
				case R.id.btn_login:
					// Only an empty string is rejected; whitespace-only input passes to the
					// request.
					if ("".equals(idEdit.getText().toString())) {
						DlgAlert.Alert(this, getString(R.string.input_userid));
						return;
					}
					
					if ("".equals(pwEdit.getText().toString())) {
						DlgAlert.Alert(this, getString(R.string.input_password));
						return;
					}
						
					msgTrSend("CALENDAR_LOGIN_R101");
					break;
				case R.id.tv_login_phone:
					// This replaces the login screen with phone login.
					startActivity(new Intent(LoginByID.this, PhoneRegisterActivity.class));
					finish();
					break;
				case R.id.tv_find_id:
					// An empty URL shows an alert instead of opening the browser. The
					// find-password and sign-up cases use the same rule.
					if(TextUtils.isEmpty(menuInfo.getForgetIdUrl())){
						DlgAlert.Alert(LoginByID.this, getString(R.string.singup_alert));
						return;
					}
					intent = new Intent(LoginByID.this, BizBrowser.class);
					// BizBrowser receives the page address under the "URL" extra.
					intent.putExtra("URL", menuInfo.getForgetIdUrl());
					startActivity(intent);
					break;
				case R.id.tv_find_pwd:
					if(TextUtils.isEmpty(menuInfo.getForgetPwUrl())){
						DlgAlert.Alert(LoginByID.this, getString(R.string.singup_alert));
						return;
					}
					intent = new Intent(LoginByID.this, BizBrowser.class);
					intent.putExtra("URL", menuInfo.getForgetPwUrl());
					startActivity(intent);
					break;
	
				case R.id.tv_signup:
					if(TextUtils.isEmpty(menuInfo.getMemberUrl())){
						DlgAlert.Alert(LoginByID.this, getString(R.string.singup_alert));
						return;
					}
					intent = new Intent(LoginByID.this, BizBrowser.class);
					intent.putExtra("URL", menuInfo.getMemberUrl());
					startActivity(intent);
					break;
			}
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
