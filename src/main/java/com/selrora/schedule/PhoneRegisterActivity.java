/*
 * Collects a user name and phone number, plus a country code picked in CountryActivity. The number
 * is formatted with hyphens while it is typed, and the next button is enabled only when both
 * fields have text. Next sends CALENDAR_CRTC_L103 with the digits only. If the reply says the
 * number is already registered, a popup asks before continuing. Otherwise the name, phone and
 * country code go straight to TermActivity, and the name is saved to BizPref. Back, or the
 * login-ID link, returns to LoginByID.
 */
package com.selrora.schedule;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrora.schedule.comm.pref.BizPref;
import com.selrora.schedule.comm.ui.BaseActivity;
import com.selrora.schedule.comm.util.PopupMessageUtil;
import com.selrora.schedule.tran.ScheduleTran;
import com.selrora.schedule.tx.biz.TX_CALENDAR_CRTC_L103_REQ;
import com.selrora.schedule.tx.biz.TX_CALENDAR_CRTC_L103_RES;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.webcash.sws.comm.tran.BizInterface;

public class PhoneRegisterActivity extends BaseActivity implements TextWatcher, View.OnClickListener, BizInterface {

    /**
     * This request code matches the country picker's result in onActivityResult.
     */
    private static int REQUEST_COUNTRY_CODE = 2134;
    boolean pendingNameCheck;
    private EditText usernameEdit, phoneEdit;
    private Button nextButton;
    private TextView countryNameText, countryCodeText, loginIdText, backText, titleText;
    private RelativeLayout countryCodeLayout;
    private ImageButton backButton;
    private String pendingPhone = "";
    /**
     * The code stays +82 until the picker returns another one; it is sent as ClphNtlCd.
     */
    private String countryCode = "+82";
    private int phoneLength = 0;
    /**
     * onTextChanged sets this flag, and it gates the next button.
     */
    private boolean nextEnabled = false;
    /**
     * Passed to the picker as "position" and replaced by the position it returns.
     */
    private int countryPosition = 0;

    private ScheduleTran tranService;
    
    /**
     * This field is kept across replies; each path overwrites the same three keys before starting
     * TermActivity.
     */
    private Bundle termArgs = new Bundle();
    
    private Tracker tracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setStatusBarColor(getResources().getColor(R.color.color_0c000000));
        setContentView(R.layout.activity_phone_register);
      
        usernameEdit = (EditText) findViewById(R.id.et_username);
        phoneEdit = (EditText) findViewById(R.id.et_phone_number);

        nextButton = (Button) findViewById(R.id.btn_next);
        nextButton.setOnClickListener(this);
        // One watcher serves both fields, so the hyphen logic checks which field has focus.
        usernameEdit.addTextChangedListener(this);
        phoneEdit.addTextChangedListener(this);

        countryCodeLayout = (RelativeLayout) findViewById(R.id.btn_country_code);
        countryCodeLayout.setOnClickListener(this);

        titleText = (TextView) findViewById(R.id.tv_mainTitle);
        countryNameText = (TextView) findViewById(R.id.tv_country_name);
        countryCodeText = (TextView) findViewById(R.id.tv_country_code);
        loginIdText = (TextView) findViewById(R.id.tv_loginID);
        loginIdText.setOnClickListener(this);

        backText = (TextView) findViewById(R.id.tv_back);
        backText.setVisibility(View.VISIBLE);
        backText.setOnClickListener(this);

        backButton = (ImageButton) findViewById(R.id.ibtn_back);
        backButton.setVisibility(View.GONE);

        titleText.setText("인증하기");
        
        tranService = new ScheduleTran(this, this);
        
        try{
        	tracker = ((Schedule) this.getApplication()).getTracker(Schedule.TrackerName.APP_TRACKER);
            //트래커 이름을 각각의 페이지 혹은 이벤트들에 따라서 다르게 설정할 수 있습니다.
            tracker.setScreenName("인증하기(휴대폰번호)");
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }catch(Exception e){
        	e.printStackTrace();
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // 휴대폰번호 입력 시 자리수에 맞춰 '-' 자동 삽입
        if (phoneEdit.isFocused()) {
            String text = phoneEdit.getText().toString();
            phoneLength = phoneEdit.getText().length();
            // Text ending in '-' returns early, so deleting back to "010-" does not add another
            // hyphen.
            if (text.endsWith("-"))
                return;
            
            if (phoneLength == 4) {
                // The hyphen goes before the last typed character. For example, "0101" becomes
                // "010-1", and "010-12345" (9 chars) becomes "010-1234-5". setSelection puts the
                // cursor back at the end after setText.
                phoneEdit.setText(new StringBuilder(text).insert(text.length() - 1, "-").toString());
                phoneEdit.setSelection(phoneEdit.getText().length());
            } else if (phoneLength == 9) {
                phoneEdit.setText(new StringBuilder(text).insert(text.length() - 1, "-").toString());
                phoneEdit.setSelection(phoneEdit.getText().length());
            } else if (phoneLength == 14) {
                phoneEdit.setText(new StringBuilder(text).insert(text.length() - 1, "-").toString());
                phoneEdit.setSelection(phoneEdit.getText().length());
            }
        }

        // Next is enabled only when neither field is empty, and its background shows this state.
        if (usernameEdit.getText().toString().equalsIgnoreCase("") || phoneEdit.getText().toString()
                .equalsIgnoreCase("")) {
            nextButton.setBackground(getResources().getDrawable(R.drawable.shape_round_dark_gray));
            nextEnabled = false;
        } else {
            nextButton.setBackground(getResources().getDrawable(R.drawable.shape_round_orange));
            nextEnabled = true;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onClick(View v) {

        int viewId = v.getId();
        switch (viewId) {
            case R.id.btn_next:
                // While disabled, the button shows only its grey background and sends nothing.
                if (nextEnabled) {
                	msgTrSend("CALENDAR_CRTC_L103");
                }
                break;

            case R.id.btn_country_code:
                Intent intent = new Intent(this, CountryActivity.class);
                intent.putExtra("position", countryPosition);

                this.startActivityForResult(intent, REQUEST_COUNTRY_CODE);
                break;

            case R.id.tv_loginID:
            case R.id.tv_back:
                // Both the login-ID link and the back text return to LoginByID and close this
                // screen.
                intent = new Intent(PhoneRegisterActivity.this, LoginByID.class);
                startActivity(intent);
                finish();
                break;
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only OK results are used; a cancelled pick keeps the previous code, name and position.
        if (requestCode == REQUEST_COUNTRY_CODE && resultCode == RESULT_OK) {
            Bundle extras = data.getExtras();

            countryCode = extras.getString("code");
            countryNameText.setText(extras.getString("country"));
            countryCodeText.setText("(" + countryCode + ")");
            countryPosition = extras.getInt("position");
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling finishes this activity, and the login screen is then started
        // in its place.
        super.onBackPressed();
        Intent intent = new Intent(this, LoginByID.class);
        startActivity(intent);
        finish();
    }
    
    /**
     * Errors and cancels are ignored, so the user can press next again.
     */
    @Override
	public void msgTrError(String TrNo) {

	}

    @Override
	public void msgTrCancel(String TrNo) {

	}
    /**
     * CALENDAR_CRTC_L103 전송
     */
	@Override
	public void msgTrSend(String TrNo) {
		try
		{
			TX_CALENDAR_CRTC_L103_REQ req = new TX_CALENDAR_CRTC_L103_REQ(this, TrNo);
			
			// Hyphens are removed before sending. For example, "010-1234-5678" becomes
			// "01012345678".
			String clphNo = phoneEdit.getText().toString().replaceAll("[-]", "");
			
			req.setClphNo(clphNo);
			req.setUserNm(usernameEdit.getText().toString());
			req.setClphNtlCd(countryCode);

			tranService.sendRequest(TrNo, req.getSendMessage());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
	}
	
	/**
	 * CALENDAR_CRTC_L103 응답 수신
	 */
	@Override
	public void msgTrRecv(String TrNo, Object aClass) {
		try
		{
			// TrNo is not checked here; every reply is parsed as an L103 response.
			TX_CALENDAR_CRTC_L103_RES res = new TX_CALENDAR_CRTC_L103_RES(this, aClass, TrNo);
			
			// "Y" or "y" means the number is already registered and opens the confirm popup. Any
			// other value goes straight to TermActivity.
			if (res.getConfmYn().equalsIgnoreCase("y"))
            {
                pendingNameCheck = false;

                final PopupMessageUtil popup = new PopupMessageUtil(this, R.layout.message_alert);
                popup.setTitleText("이용자명 확인");
                popup.setSubtitleText("해당 휴대폰번호로 등록된 정보가 있습니다.");
                popup.setMessageText("이름을 다시 확인해주세요. 새로 시작하려면 [계속]을 눌러 진행하세요.");

                // The popup layout's second confirm and cancel buttons are used, and the confirm
                // label is changed to "계속".
                View confirmBtn = popup.findView(R.id.ll_btn_confirm_2);
                View cancelBtn = popup.findView(R.id.ll_btn_cancel2);
                ((TextView) confirmBtn.findViewById(R.id.tv_ok)).setText("계속");

                confirmBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popup.dismiss();

                        // The fields are read when Continue is pressed, so edits made while the
                        // popup is open are what get passed on.
                        termArgs.putString("phone", phoneEdit.getText().toString());
                        termArgs.putString("username", usernameEdit.getText().toString
                                ());
                        termArgs.putString("country_code", countryCode);

                        BizPref.Account.setPhoneName(PhoneRegisterActivity.this, usernameEdit.getText().toString
                        	      ());
                        
                        Intent intent = new Intent(PhoneRegisterActivity.this, TermActivity.class);
                        intent.putExtras(termArgs);
                        // This screen is not finished, so Back from TermActivity returns here.
                        startActivity(intent);
                    }
                });

                cancelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel only closes the popup, leaving the user free to fix the name and
                        // resend.
                        popup.dismiss();
                    }
                });

                popup.show();
            }else{
            	// This path fills the same bundle and saves the same name as the popup's Continue,
            	// but without asking.
            	termArgs.putString("phone", phoneEdit.getText().toString());
                termArgs.putString("username", usernameEdit.getText().toString());
                termArgs.putString("country_code", countryCode); 
                
                BizPref.Account.setPhoneName(PhoneRegisterActivity.this, usernameEdit.getText().toString());
                
                Intent intent = new Intent(this, TermActivity.class);
                intent.putExtras(termArgs);
                startActivity(intent);
            }
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
