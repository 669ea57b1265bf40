/*
 * Acts as an invisible hop between an opened push and the right screen. It starts a schedule sync,
 * then reads the class name of the base activity of the most recent running task. If that base is
 * ScheduleMainActivity, the push extras go to PushUtils for direct routing; otherwise Introduce is
 * relaunched with the same extras. It finishes itself on both branches, so it does not stay in the
 * back stack.
 */
package com.selrora.schedule.push;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.selrora.schedule.Introduce;
import com.selrora.schedule.R;
import com.selrora.schedule.comm.ui.BaseActivity;
import com.selrora.schedule.comm.util.ErrorUtils;
import com.selrora.schedule.main.ScheduleMainActivity;
import com.selrora.schedule.tran.ScheduleSyncTran;
import com.webcash.sws.comm.debug.PrintLog;
import com.webcash.sws.comm.tx.push.PushTran;

import java.util.List;

/**
 * 
 * 설 명 : push수신후 화면 처리를 위한 처리부. 
 *
 */
public class PushEmptyActivity extends BaseActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
        setStatusBarColor(getResources().getColor(R.color.color_0c000000));

		try
		{
			// Sync starts before the routing decision, so it runs whichever branch follows.
			ScheduleSyncTran.startSync(this);
			
			ActivityManager activityManager = (ActivityManager)getSystemService (Context.ACTIVITY_SERVICE);
			// getRunningTasks orders tasks from most recent, so index 0 is the task the routing
			// decision is based on; the logs below only dump its details.
			List<ActivityManager.RunningTaskInfo> list = activityManager.getRunningTasks(5); 
			
			PrintLog.printSingleLog(PushTran.TAG,"list.get(0).baseActivity : " + list.get(0).baseActivity.getClassName());
			PrintLog.printSingleLog(PushTran.TAG,"list.get(0).topActivity : " + list.get(0).topActivity);
			PrintLog.printSingleLog(PushTran.TAG,"list.get(0).numActivities : " + list.get(0).numActivities);
			PrintLog.printSingleLog(PushTran.TAG,"list.get(0).baseActivity : " + list.get(0).numRunning);
			PrintLog.printSingleLog(PushTran.TAG,"SlidingMainActivity Class Name : " + ScheduleMainActivity.class.getName());
			
			// 실행중인 앱의 Base Activity가 ScheduleMainActivity인 경우 푸쉬대로 이동
			if(list.get(0).baseActivity.getClassName().equals(ScheduleMainActivity.class.getName())){
				PushUtils pushUtils = new PushUtils();
				pushUtils.routePushIntent(this, getIntent());
			//Base Activity가 ScheduleMainActivity가 아닌 경우 앱 시작 화면으로 이동
			}else{
				// Every extra of the incoming intent is copied, so the push payload such as _c
				// still reaches Introduce.
				Intent launcherIntent = new Intent(this, Introduce.class);
				launcherIntent.putExtras(getIntent());
				launcherIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(launcherIntent);    	          
			}
			// Reached after either branch, so this screen closes once the next one is started; an
			// exception skips it and shows the error dialog instead.
			finish();
		}
		catch(Exception e)
		{
			ErrorUtils.showError(this, "오류가 발생하였습니다", e);
		}
	}
}
