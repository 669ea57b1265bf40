/*
 * Decides which screen a push opens from its _c extra, which holds a command and a serial number
 * separated by a pipe. NOR_DETAIL opens MyScheduleDetail. REQ_DETAIL and HLD_DETAIL both open
 * RequestScheduleDetail and differ only in the RequestListMode flag. An empty command, a wrong
 * number of parts or an exception falls back to ScheduleMainActivity, with all extras copied.
 */
package com.selrora.schedule.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.selrora.schedule.detail.MyScheduleDetail;
import com.selrora.schedule.detail.RequestScheduleDetail;
import com.selrora.schedule.main.ScheduleMainActivity;
import com.webcash.sws.comm.debug.PrintLog;

/**
 * 
 * 설 명 : Push 데이터 처리.
 *
 */
public class PushUtils 
{
	private void startMainActivity(Context context, Intent intent)
	{
		Intent mainIntent = new Intent(context, ScheduleMainActivity.class);
		mainIntent.putExtras(intent);
		
		// CLEAR_TOP together with SINGLE_TOP reuses an existing main screen and removes the
		// screens above it; the extras then arrive through its onNewIntent.
		mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
		context.startActivity(mainIntent);			
	}
	
	public void routePushIntent(Context context, Intent intent)
	{
		PrintLog.printSingleLog("PushUtils", "input param:"+intent.toString ());
		String cmdInfo = intent.getStringExtra("_c");

		if(TextUtils.isEmpty(cmdInfo)) {
			startMainActivity(context, intent);
		} else {
			try {
				// The pipe is escaped because split takes a regex. For example, "REQ_DETAIL|123"
				// gives two parts, while "REQ_DETAIL|1|2" gives three and falls back to the main
				// screen.
				String[] cmdArr = cmdInfo.split("\\|");
				if(cmdArr.length != 2) {//비정상 정보이면 main화면으로...
					startMainActivity(context, intent);
				} else {
					// A two-part command with any name not handled below starts no screen.
					if (cmdArr[0].equals("NOR_DETAIL")) {//MyScheduleDetail
						Intent goIntent = new Intent(context, MyScheduleDetail.class);
						goIntent.putExtra("schd_srno", cmdArr[1]);
						goIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
						context.startActivity(goIntent);
					} else if(cmdArr[0].equals("REQ_DETAIL")) {//RequestScheduleDetail
						Intent goIntent = new Intent(context, RequestScheduleDetail.class);
						goIntent.putExtra("schd_srno", cmdArr[1]);
						goIntent.putExtra("RequestListMode", true);
						goIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
						context.startActivity(goIntent);
					} else if(cmdArr[0].equals("HLD_DETAIL")) {
						Intent goIntent = new Intent(context, RequestScheduleDetail.class);
						goIntent.putExtra("schd_srno", cmdArr[1]);
						goIntent.putExtra("RequestListMode", false);
						goIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
						context.startActivity(goIntent);
					}
				}
			} catch(Exception e) {
				startMainActivity(context, intent);
			}
		}
	}
}
