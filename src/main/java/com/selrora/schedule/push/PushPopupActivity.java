/*
 * Shows a received push message in a popup that can appear over the lock screen. onCreate and
 * onNewIntent both pass the current intent to handleIntent. handleIntent reads the text from extra
 * _d and the notification id from _mid, and wires two buttons: OK forwards the extras to
 * PushEmptyActivity and cancels the status-bar notification, while Cancel only closes. A receiver
 * registered in onCreate and unregistered in onDestroy closes the popup when the screen turns off.
 */
package com.selrora.schedule.push;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.selrora.schedule.R;
import com.selrora.schedule.comm.ui.BaseActivity;
import com.selrora.schedule.comm.util.ErrorUtils;
import com.webcash.sws.comm.debug.PrintLog;

/**
 * 
 * 설 명 : push수신후 화면 처리를 위한 처리부. 
 *
 */
public class PushPopupActivity  extends BaseActivity
{
	BroadcastReceiver screenReceiver;
	/**
	 * Defaults to android.R.id.message until a parsable _mid extra replaces it; the OK button
	 * cancels whichever value is current when it is tapped.
	 */
	private int notificationId = android.R.id.message;

	{
		// Created in an instance initializer, so the receiver exists before onCreate registers it.
		// The filter only holds SCREEN_OFF, so in practice this closes the popup when the display
		// goes dark.
		screenReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
					PrintLog.printSingleLog("APPTAG","Screen ON");
				}else if(intent.getAction().equals(Intent.ACTION_SCREEN_OFF)){
					PrintLog.printSingleLog("APPTAG","Screen OFF");
					
					// 백그라운드 종료
					PushPopupActivity.this.finish();
				}
			}
		};
	}
	
	private void handleIntent(Intent intent)
	{
		// Push Message
		String message = intent.getStringExtra("_d");
		
		try
		{
			// A missing or non-numeric _mid throws and is only printed, so the previous id stays;
			// for example "12" gives 12, but "abc" keeps the default.
			notificationId = Integer.parseInt(intent.getStringExtra("_mid"));
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		// PUSH 메시지 표시
		((TextView)findViewById(R.id.tv_PushMessage)).setText(message);
		
		findViewById(R.id.btn_Ok).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				// 푸시이동 클래스호출
				Intent intent = new Intent(PushPopupActivity.this, PushEmptyActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// Uses getIntent(), which onNewIntent updates through setIntent, so the extras of
				// the latest push are forwarded, not those of the first one.
				intent.putExtras(getIntent());
				startActivity(intent);
				finish();


				// Android 상태바에 Push메시지를 닫는다.
				NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
				// finish() only schedules destruction, so this line still runs and removes the
				// matching notification from the status bar.
				notificationManager.cancel(notificationId);
			
			}
		});
		
		findViewById(R.id.btn_Cancel).setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v) 
			{
				finish();
			}
		});
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
        setStatusBarColor(getResources().getColor(R.color.color_0c000000));

		try
		{
			setContentView(R.layout.comm_push_popup_activity);
			
			// 키잠금 해제 팝업
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
					WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
			
			// 백그라운드에서 화면꺼지는 CallBack이벤트 
			registerReceiver(screenReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));			
			handleIntent(getIntent());
		}
		catch(Exception e)
		{
			ErrorUtils.showError(this, "오류가 발생하였습니다", e);
		}
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		unregisterReceiver(screenReceiver);
	}
	
	@Override
	public void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// Must come before handleIntent, so that the later getIntent() call in the OK listener
		// sees this push rather than the one that created the activity.
		setIntent(intent);
		try
		{
			PrintLog.printSingleLog("APPTAG","onNewIntent");
			handleIntent(intent);	
		}
		catch(Exception e)
		{
			ErrorUtils.showError(this, "오류가 발생하였습니다", e);
		}
	}
}
