/*
 * Shows one week as a strip of day cells above a pager of daily schedules, each pager kept on page
 * 1 so that swiping to page 0 or 2 moves back or forward. A swipe moves selectedDate by a week or
 * a day and reports it to ScheduleMainActivity through changeDate. The affected adapter is then
 * rebuilt so the new period sits in the middle again, and tapping a day cell selects that day
 * directly. onViewCreated must run first, since both setup methods read the root view, activity
 * and date it stores, and a broadcast redraws the day pager when an update succeeds.
 */
package com.selrora.schedule.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.selrora.schedule.R;
import com.selrora.schedule.Schedule;
import com.selrora.schedule.adapter.DayOfWeekPagerAdapter;
import com.selrora.schedule.adapter.WeekPagerAdapter;
import com.selrora.schedule.adapter.item.BPSMonth;
import com.selrora.schedule.comm.extras.Extra_CreateSchedule;
import com.selrora.schedule.comm.pref.BizPref;
import com.selrora.schedule.comm.util.ErrorUtils;
import com.selrora.schedule.create.CreateSchedule;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.webcash.sws.comm.debug.PrintLog;
import com.webcash.sws.comm.util.ComUtil;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;

public class WeekFragment extends Fragment {
	private View rootView;
	private Boolean viewCreated;
	private WeekPagerAdapter weekAdapter;
	DayOfWeekPagerAdapter dayAdapter;
	private ViewPager weekPager, dayPager;
	private BroadcastReceiver updateReceiver;

	private FragmentActivity activity;
	public boolean active = true;
	public static String weekViewTag = "WEEKVIEW";

	/**
	 * Day shown as selected; every pager setup builds its adapter around it.
	 */
	DateTime selectedDate;

	/**
	 * Registers at most once per fragment, and the receiver only tells the day pager's adapter to
	 * redraw.
	 */
	private void registerUpdateReceiver() {
		if (updateReceiver != null) {
			return;
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.selrora.schedle.UPDATE_SUCCESS");
		updateReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if (action.equals("com.selrora.schedle.UPDATE_SUCCESS")) {
					PrintLog.printSingleLog("SCHEDULE_APPLICATION", "WeekFragment onReceive......");
					dayPager.getAdapter().notifyDataSetChanged();
				}
			}
		};
		getActivity().registerReceiver(updateReceiver, filter);
	}

	private void unregisterUpdateReceiver() {
		if (updateReceiver != null) {
			getActivity().unregisterReceiver(updateReceiver);
		}
	}

	/**
	 * Updates the today mark and the selected-day highlight on the three week pages found by tag,
	 * without rebuilding the adapter. It is used when a day change stays inside the shown week.
	 */
	private void refreshWeekViews() {
		try {
			View[] views = {
				weekPager.findViewWithTag("weekview0"),
				weekPager.findViewWithTag("weekview1"),
				weekPager.findViewWithTag("weekview2")
			};
			weekAdapter.markAllToday(views);
			weekAdapter.selectDayAll(views, selectedDate);
		} catch (Exception e) {ErrorUtils.showError(activity,"오류가 발생하였습니다", e);}
	}

	public void setupWeekPager() {
		weekAdapter = new WeekPagerAdapter(activity, selectedDate, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// The tapped cell carries year, month and day as Integer tags, and the new
					// date is set at midnight. The week strip then highlights it and the day pager
					// is rebuilt around it.
					selectedDate = new DateTime(((Integer) v.getTag(R.id.year)).intValue(), ((Integer) v.getTag(R.id.month)).intValue(), ((Integer) v.getTag(R.id.day)).intValue(), 0, 0);
					refreshWeekViews();
					setupDayPager();
				} catch (Exception e) {ErrorUtils.showError(activity,"오류가 발생하였습니다", e);}
			}
		});
		// Each of the seven columns gets an equal share of the screen width minus the day-name
		// row's side padding, by integer division. For example, 1080 px with 20 px padding per
		// side gives 1040 / 7 = 148 px.
		int weekViewPadding = rootView.findViewById(R.id.ll_DayNameGroup).getPaddingLeft() + rootView.findViewById(R.id.ll_DayNameGroup).getPaddingRight();
		weekAdapter.setColumnWidth((ComUtil.getDisplayWidth(activity) - weekViewPadding) / 7);
		weekPager.setAdapter(weekAdapter);
		weekPager.setCurrentItem(1);
		weekPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			private int pageIndex = 1;
			@Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
			@Override public void onPageSelected(int pageNumber) {
				pageIndex = pageNumber;
			}
			// The date moves only once scrolling settles, and only if a side page was chosen: page
			// 0 is a week back, page 2 a week forward. Both pagers are rebuilt so the new week is
			// on page 1 again, and staying on page 1 returns with no change.
			@Override public void onPageScrollStateChanged(int state) {
				if (state == ViewPager.SCROLL_STATE_IDLE) {
					if (pageIndex == 0) {
						changeDate(selectedDate.plusDays(-7));
					}
					else if (2 == pageIndex) {
						changeDate(selectedDate.plusDays(7));
					}
					else return;
					setupWeekPager();
					setupDayPager();
				}
			}
		});
	}

	/**
	 * Keeps the fragment's date and the host activity's date equal. The host must be a
	 * ScheduleMainActivity.
	 */
	public void changeDate(DateTime newDate) {
		selectedDate = newDate;
		((ScheduleMainActivity)getActivity()).setDate(newDate);
	}

	public void setupDayPager() {
		((TextView)activity.findViewById(R.id.tv_BackYearMonth)).setText(selectedDate.getYear() + "년 " + selectedDate.getMonthOfYear() + "월");
		dayAdapter = new DayOfWeekPagerAdapter(activity, selectedDate, this);
		dayPager.setAdapter(dayAdapter);
		dayPager.setCurrentItem(1);
		dayPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			private int pageIndex = 1;
			@Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
			// The date changes as soon as a side page is selected. The checks treat Sunday as the
			// first day of a strip: stepping back onto a Saturday or forward onto a Sunday leaves
			// the shown week, so the week pager is rebuilt. Otherwise only its highlights are
			// refreshed.
			@Override public void onPageSelected(int pageNumber) {
				pageIndex = pageNumber;
				if (pageIndex == 0) {
					changeDate(selectedDate.plusDays(-1));
					if (selectedDate.getDayOfWeek() == DateTimeConstants.SATURDAY) setupWeekPager();
					else refreshWeekViews();
				}
				else if (2 == pageIndex) {
					changeDate(selectedDate.plusDays(1));
					if (selectedDate.getDayOfWeek() == DateTimeConstants.SUNDAY) setupWeekPager();
					else refreshWeekViews();
				}
				else return;
			}
			// Recentring waits until the scroll is idle, then rebuilds the day pager around the
			// new date.
			@Override public void onPageScrollStateChanged(int state) {
				if (state == ViewPager.SCROLL_STATE_IDLE) {
					if (pageIndex == 0 || 2 == pageIndex) setupDayPager();
				}
			}
		});
	}

	/**
	 * Opens the create screen for the selected date only when the middle day page has no
	 * schedules, then pops the back stack.
	 */
	@Deprecated
	public void openCreateSchedule(){
		if (dayAdapter.getScheduleCount(1) == 0) {
			Intent intent = new Intent(getActivity(), CreateSchedule.class);
			Extra_CreateSchedule extra = new Extra_CreateSchedule(getActivity());
			extra.param.setDate(BPSMonth.toDateString(selectedDate.getYear(), selectedDate.getMonthOfYear(), selectedDate.getDayOfMonth()));
			intent.putExtras(extra.getBundle());
			startActivity(intent);
			activity.getSupportFragmentManager().popBackStack();
		}
	}

	protected Tracker tracker;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The receiver registered here is removed in onDestroy. Screen-tracking failures are only
		// printed.
		registerUpdateReceiver();
		
		//GA Setting
		try {
			tracker = ((Schedule) getActivity().getApplication()).getTracker(Schedule.TrackerName.APP_TRACKER);
			tracker.setScreenName("주화면");
			tracker.send(new HitBuilders.ScreenViewBuilder().build());
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.week_fragment, container, false);
	}
	
	@Override
	public void onDestroy() {
		unregisterUpdateReceiver();
		super.onDestroy();
	}
	
	/**
	 * Analytics start and stop are reported in pairs with onStop.
	 */
	@Override
	public void onStart() {
		super.onStart();
		GoogleAnalytics.getInstance(getActivity()).reportActivityStart(getActivity());
	}

	@Override
	public void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(getActivity()).reportActivityStop(getActivity());
	}
	

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		viewCreated = true;
		try {
			rootView = view;
			activity = getActivity();
			// Taken from the host so the week view opens on the same day.
			selectedDate = ((ScheduleMainActivity)getActivity()).getDate();
			weekPager = (ViewPager)rootView.findViewById(R.id.vp_Week);
			dayPager = (ViewPager)rootView.findViewById(R.id.vp_DaySchedule);
			// The plain year-month header is swapped for the back header, which pops the back
			// stack when tapped.
			activity.findViewById(R.id.tv_YearMonth).setVisibility(View.GONE);
			activity.findViewById(R.id.tv_BackYearMonth).setVisibility(View.VISIBLE);
			activity.findViewById(R.id.tv_BackYearMonth).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (activity.getSupportFragmentManager().getBackStackEntryCount() > 0) {
						activity.getSupportFragmentManager().popBackStack();
					}
				}
			});
			// Opens the create screen prefilled with the date selected at tap time.
			getActivity().findViewById(R.id.btn_AddSchedule).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), CreateSchedule.class);
					Extra_CreateSchedule extra = new Extra_CreateSchedule(getActivity());
					extra.param.setDate(BPSMonth.toDateString(selectedDate.getYear(), selectedDate.getMonthOfYear(), selectedDate.getDayOfMonth()));
					intent.putExtras(extra.getBundle());
					startActivity(intent);
				}
			});
			
			
			// The tutorial layer shows only when the tutor flag is Y, no user id is stored and the
			// first-run flag is set.
			if(BizPref.Account.getTutorSelroraYn(activity).equalsIgnoreCase("Y")
					&& BizPref.Config.getUserId(activity).equalsIgnoreCase("")
					&& BizPref.Config.isFirst(activity)){
				getActivity().findViewById(R.id.ll_tutor).setVisibility(View.VISIBLE);
			}else{
				getActivity().findViewById(R.id.ll_tutor).setVisibility(View.GONE);
			}
			
			
			// The week pager goes first because day page selection calls refreshWeekViews and
			// setupWeekPager, which need weekAdapter.
			setupWeekPager();
			setupDayPager();
		} catch (Exception e) {ErrorUtils.showError(activity,"오류가 발생하였습니다", e);}
	}

}
