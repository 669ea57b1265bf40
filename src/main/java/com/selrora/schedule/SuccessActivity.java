/*
 * Completion screen of phone verification, and it cannot be left with Back. The "link_yn" extra
 * decides whether account-linking choices are shown in place of the start button. The click
 * handler either opens the main schedule screen in a fresh task or opens LinkingAccount.
 */
package com.selrora.schedule;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrora.schedule.comm.ui.BaseActivity;
import com.selrora.schedule.main.LinkingAccount;
import com.selrora.schedule.main.ScheduleMainActivity;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class SuccessActivity extends BaseActivity implements View.OnClickListener {
	private TextView titleText;
	private Button startButton;
	private Button connectButton;
	private Button skipButton;
	private Bundle extras;
	private LinearLayout linkLayout;
	private ImageButton backButton;
	private Boolean linked = false;
	private Tracker tracker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setStatusBarColor(getResources().getColor(R.color.color_0c000000));

		setContentView(R.layout.activity_success);

        startButton = (Button)findViewById(R.id.btn_start);
        connectButton = (Button)findViewById(R.id.btn_connect);
        skipButton = (Button)findViewById(R.id.btn_skip);
        startButton.setOnClickListener(this);
        connectButton.setOnClickListener(this);
        skipButton.setOnClickListener(this);
        
        extras = getIntent().getExtras();
        // Only "y", in any letter case, sets linked; any other value leaves it false.
        linked = (extras.getString("link_yn").equalsIgnoreCase("y") ? true : false);
        
        titleText = (TextView)findViewById(R.id.tv_mainTitle);
		backButton = (ImageButton)findViewById(R.id.ibtn_back);

		backButton.setVisibility(View.GONE);

		titleText.setText("인증하기");
        
        if(linked) {
        	linkLayout = (LinearLayout)findViewById(R.id.lnk_layout);
        	linkLayout.setVisibility(View.VISIBLE);
        	// INVISIBLE rather than GONE keeps the start button's space in the layout.
        	startButton.setVisibility(View.INVISIBLE);
        }
        // An analytics failure is only printed, and the screen still opens.
        try {
            tracker = ((Schedule) getApplication()).getTracker(Schedule.TrackerName.APP_TRACKER);
            tracker.setScreenName("인증하기(휴대폰번호) 완료");
            tracker.send(new HitBuilders.ScreenViewBuilder().build());


        } catch (Exception e) {
            e.printStackTrace();
        }
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.success, menu);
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
	
	/**
	 * The empty override makes Back do nothing on this screen.
	 */
	@Override
    public void onBackPressed() {
    	// 이 화면에서는 뒤로가기를 막는다.
    }

	@Override
	public void onClick(View v) {
		Intent intent = null;
		
		switch(v.getId()) {
		case R.id.btn_start:
        case R.id.btn_skip:
			intent = new Intent(SuccessActivity.this, ScheduleMainActivity.class);
			// CLEAR_TASK with NEW_TASK empties the back stack, so going back from the main screen
			// cannot reach this or earlier verification screens.
			intent.addFlags(
					Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            break;
		case R.id.btn_connect:
            default:
			// Connect, and any other id, opens LinkingAccount with "activity" set to "success";
			// this screen stays on the stack beneath it.
			intent = new Intent(SuccessActivity.this, LinkingAccount.class);
			intent.putExtra("activity", "success");
			break;
		}
		
		startActivity(intent);
	}
}
