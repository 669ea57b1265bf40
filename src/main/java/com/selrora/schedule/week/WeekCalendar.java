package com.selrora.schedule.week;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.selrora.schedule.R;
import com.selrora.schedule.comm.extras.Extra_Main_Calendar;
import com.selrora.schedule.main.ScheduleMainActivity;
import com.selrora.schedule.main.WeekFragment;

import org.joda.time.DateTime;

/**
 * 주간 화면: 넘겨받은 날짜의 주를 WeekFragment로 보여 준다.
 * WeekFragment는 자기 Activity를 ScheduleMainActivity로 보고 그 날짜와 화면(상단 년월, 추가 버튼)을 쓰므로
 * 메인 화면을 그대로 띄우고, 날짜를 누른 때처럼 그 위에 주간 화면을 올린다. 주간 화면을 닫으면 이 화면도 닫는다.
 */
public class WeekCalendar extends ScheduleMainActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Extra_Main_Calendar extras = new Extra_Main_Calendar(this, getIntent());
		setDate(new DateTime(extras.param.getYear(), extras.param.getMonth(), extras.param.getDay(), 0, 0));

		getSupportFragmentManager().beginTransaction().replace(R.id.ll_FragmentContainer, new WeekFragment(), WeekFragment.weekViewTag).addToBackStack(null).commit();
		getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
			@Override
			public void onBackStackChanged() {
				if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
					finish();
				}
			}
		});
	}
}
