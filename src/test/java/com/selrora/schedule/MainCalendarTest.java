/*
 * Drives ScheduleMainActivity under Robolectric against StandInServer, whose state is reset before
 * each test. Each test seeds schedules first through c101, which posts CALENDAR_C101 with
 * OtherDevice's own HTTP client. It then opens the main screen with openMain, which waits for the
 * first sync, so that sync already sees the seeded rows. Results are read back through
 * CreateScheduleTest.myRows, through find over the view tree to reach day cells and day pages, and
 * through the started intents, the launcher badge broadcast and the push registration held in the
 * server state. Tests that need a second sync pause and resume the kept controller.
 */
package com.selrora.schedule;

import static com.selrora.schedule.OtherDevice.user;
import static com.selrora.schedule.Screens.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.selrora.schedule.adapter.item.BPSDay;
import com.selrora.schedule.adapter.item.BPSMonth;
import com.selrora.schedule.adapter.item.BPSchedule;
import com.selrora.schedule.comm.extras.Extra_CreateSchedule;
import com.selrora.schedule.comm.extras.Extra_Main_Calendar;
import com.selrora.schedule.comm.pref.BizPref;
import com.selrora.schedule.comm.ui.CalendarDayView;
import com.selrora.schedule.create.CreateSchedule;
import com.selrora.schedule.detail.MyScheduleDetail;
import com.selrora.schedule.main.ConfigAcitvity;
import com.selrora.schedule.main.RequestActivity;
import com.selrora.schedule.main.ScheduleMainActivity;
import com.selrora.schedule.main.SearchActivity;
import com.selrora.schedule.main.WeekFragment;
import com.selrora.schedule.standin.StandInServer;
import com.selrora.schedule.week.WeekCalendar;
import com.google.firebase.iid.FirebaseInstanceId;
import com.webcash.sws.comm.util.Convert;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/** The main calendar: the sync into MY_SCHD, month, week and day, the request badge, push registration. */
@RunWith(RobolectricTestRunner.class)
public class MainCalendarTest {

    /**
     * Kept beside the activity so that a test can call pause().resume() on it and then wait for
     * the sync that follows.
     */
    private ActivityController<ScheduleMainActivity> controller;
    private ScheduleMainActivity main;

    @Before
    public void startServer() {
        // Started before every test and then reset, so rows, phones and push registrations left by
        // an earlier test are not seen by the next one.
        StandInServer.start();
        StandInServer.state().reset();
    }

    /** CALENDAR_C101 as another device of the caller sends it (own HTTP client: no cookie of the app's). */
    private static String c101(JSONObject who, String title, String start, String end, String repeat, String until,
            JSONArray participants) throws Exception {
        // The identity is copied through a toString round trip, so the puts never change the
        // caller's object. The times are fixed at 10:00 to 11:00 and the colour at 36. An empty
        // repeat gives ITRT_YN "N" and "W" gives "Y".
        JSONObject req = new JSONObject(who.toString()).put("TTL", title).put("BG_COLOR_CD", "36")
                .put("SPEC_DAY_YN", "N").put("STTG_DT", start).put("STTG_TKTM", "100000").put("FNSH_DT", end)
                .put("FNSH_TKTM", "110000").put("PLAC", "").put("CNTN", "").put("ITRT_YN", repeat.isEmpty() ? "N" : "Y")
                .put("ITRT_KND", repeat).put("ITRT_FNSH_DT", until).put("SHRN_REC", participants);
        // gate asserts RSLT_CD "0000", so a create the server refuses fails the test here instead
        // of later. Only the SCHD_SRNO of the first response row is returned.
        return OtherDevice.gate("CALENDAR_C101", req).getString("SCHD_SRNO");
    }

    /** The main screen with the intent, after its first sync. */
    private void openMain(Intent intent) {
        // setup() carries the activity through create, start and resume. The wait then polls until
        // the first-update flag is cleared, so the tests never read MY_SCHD before the initial
        // sync has written it.
        controller = Robolectric.buildActivity(ScheduleMainActivity.class, intent).setup();
        main = controller.get();
        Waits.until("the first sync", () -> !BizPref.Config.needFirstScheduleUpdate(main));
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View root, Class<T> type, Predicate<T> test) {
        if (type.isInstance(root) && test.test((T) root)) {
            return (T) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The day's cell in the month shown (the middle page of the month pager). */
    private CalendarDayView day(String yyyyMMdd) {
        // The middle page of the month pager carries the tag "weekview1". Until the pager is laid
        // out, this gives null, which the callers' Waits.until treats as "not yet". A cell matches
        // when its own day, formatted as yyyyMMdd (for example 2026, 10, 20 → "20261020"), equals
        // the argument.
        View month = main.findViewById(R.id.calendarViewPager).findViewWithTag("weekview1");
        return month == null ? null : find(month, CalendarDayView.class, v -> yyyyMMdd.equals(
                BPSMonth.toDateString(v.getBPsDay().year, v.getBPsDay().month, v.getBPsDay().day)));
    }

    private void jumpToOctober2026() {
        // A tap on the year-month title opens the DatePickerDialog that the next line reads back.
        main.findViewById(R.id.tv_YearMonth).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 9 is October. The day is 1.
        picker.updateDate(2026, 9, 1);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /**
     * Matches by exact title. A day with no schedules gives false.
     */
    private static boolean shows(BPSDay day, String title) {
        for (BPSchedule s : day.schedules) {
            if (title.equals(s.title)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void syncFillsMyCalendarAndTheMonthShowsItWithTheHolidays() throws Exception {
        c101(user("hong"), "팀 회의", "20261020", "20261020", "", "", new JSONArray());
        c101(user("hong"), "워크숍", "20261028", "20261030", "", "", new JSONArray());
        openMain(Screens.logIn("hong", "hong1234"));
        List<String> mine = CreateScheduleTest.myRows();
        // Both seeded schedules belong to hong, so both are in his calendar after the first sync.
        assertEquals(2, mine.size());
        // Compare the row of the shared request in the badge test, which ends in 1 where this own
        // schedule ends in 2.
        assertEquals("20261020 100000-20261020 110000 팀 회의 36  2", mine.get(0));

        // the year-month title jumps to October 2026; its holidays come from CALENDAR_L101
        jumpToOctober2026();
        // In this month, `selected` is the holiday mark from CALENDAR_L101, not a tap selection.
        // The wait ends only when October is drawn and the 3rd carries that mark.
        Waits.until("October with its holidays", () -> day("20261003") != null && day("20261003").getBPsDay().selected);
        // The expected title includes the trailing space.
        assertEquals("2026년 10월 ", ((TextView) main.findViewById(R.id.tv_YearMonth)).getText().toString());
        assertTrue(day("20261009").getBPsDay().selected);
        assertFalse(day("20261020").getBPsDay().selected);
        assertTrue(shows(day("20261020").getBPsDay(), "팀 회의"));
        // The workshop runs from the 28th to the 30th. It is drawn as a belt starting on its first
        // cell, and its term is 30 − 28 = 2.
        BPSchedule workshop = day("20261028").getBPsDay().schedules.get(0);
        assertTrue(workshop.belt);
        assertEquals(2, workshop.term);
    }

    @Test
    public void aDayWithSchedulesOpensItsListWhoseItemOpensTheDetail() throws Exception {
        String srno = c101(user("hong"), "팀 회의", "20261020", "20261020", "", "", new JSONArray());
        openMain(Screens.logIn("hong", "hong1234"));
        jumpToOctober2026();
        Waits.until("October", () -> day("20261020") != null && shows(day("20261020").getBPsDay(), "팀 회의"));

        // A tap on a day that has schedules switches from the month to the week fragment's pager
        // of day pages, with a back button to the month.
        day("20261020").performClick();
        Waits.until("the day's list", () -> dayPage("10월 20일") != null);
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_BackYearMonth).getVisibility());
        ListView list = dayPage("10월 20일").findViewById(R.id.lv_List);
        assertEquals(1, list.getAdapter().getCount());
        // A null convertView makes the adapter build a fresh row, which the test can read and
        // click.
        View item = list.getAdapter().getView(0, null, list);
        assertEquals("팀 회의", ((TextView) item.findViewById(R.id.tv_ScheduleName)).getText().toString());
        // The start time comes from the STTG_TKTM "100000" that c101 sends, shown in the 12-hour
        // form.
        assertEquals("오전 10:00", ((TextView) item.findViewById(R.id.tv_StartTime)).getText().toString());
        item.performClick();
        Intent detail = nextStarted(main, MyScheduleDetail.class);
        assertEquals(srno, detail.getStringExtra("schd_srno"));

        // the next day's page has none: a tap on it creates one on that day
        dayPage("10월 21일").findViewById(R.id.ll_EmptyView).performClick();
        Intent create = nextStarted(main, CreateSchedule.class);
        // The day of the tapped empty page is passed on to the create screen as yyyyMMdd.
        assertEquals("20261021", new Extra_CreateSchedule(main, create).param.getDate());

        // back returns to the month
        main.findViewById(R.id.tv_BackYearMonth).performClick();
        Waits.until("the month", () -> main.findViewById(R.id.tv_YearMonth).getVisibility() == View.VISIBLE);
    }

    private View dayPage(String monthDay) {
        // This returns null while the week fragment is absent or has no view yet, so Waits.until
        // keeps polling.
        Fragment week = main.getSupportFragmentManager().findFragmentByTag(WeekFragment.weekViewTag);
        if (week == null || week.getView() == null) {
            return null;
        }
        ViewPager days = week.getView().findViewById(R.id.vp_DaySchedule);
        // Only direct children of the pager count as pages, so groups nested inside a page are
        // skipped. startsWith allows text after the month-day in the date label.
        return find(days, ViewGroup.class, v -> v.getParent() == days && v.findViewById(R.id.tv_SelectedDate) != null
                && ((TextView) v.findViewById(R.id.tv_SelectedDate)).getText().toString().startsWith(monthDay));
    }

    /** The launcher badge the app last sent: the count of ShortcutBadger's default broadcast to the home screen. */
    private static int launcherBadge() {
        // The broadcasts are scanned newest first, so the value the app sent last is the one
        // returned. Each badge broadcast must name this package. The result is -1 when none was
        // sent.
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if ("android.intent.action.BADGE_COUNT_UPDATE".equals(sent.get(i).getAction())) {
                assertEquals("com.selrora.schedule", sent.get(i).getStringExtra("badge_count_package_name"));
                return sent.get(i).getIntExtra("badge_count", -1);
            }
        }
        return -1;
    }

    @Test
    public void badgeCountsTheSharedRequestsAndOpensTheRequestScreenOnce() throws Exception {
        // The shadow package manager knows no home screen or badge receiver of its own. A home
        // activity and a receiver for BADGE_COUNT_UPDATE are registered under one launcher package
        // so that the badge broadcast has a target.
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName home = new ComponentName("org.example.launcher", "org.example.launcher.Home");
        packages.addActivityIfNotPresent(home);
        IntentFilter homeFilter = new IntentFilter(Intent.ACTION_MAIN);
        homeFilter.addCategory(Intent.CATEGORY_HOME);
        homeFilter.addCategory(Intent.CATEGORY_DEFAULT);
        packages.addIntentFilterForActivity(home, homeFilter);
        ComponentName badges = new ComponentName("org.example.launcher", "org.example.launcher.BadgeReceiver");
        packages.addReceiverIfNotPresent(badges);
        packages.addIntentFilterForReceiver(badges, new IntentFilter("android.intent.action.BADGE_COUNT_UPDATE"));

        // kimys is invited as a user sharer (SHRN_TRPR_GB "U"). kimys then logs in on this device,
        // so the schedule arrives as a request.
        JSONArray kim = new JSONArray().put(new JSONObject().put("SHRN_TRPR_ID", "kimys").put("SHRN_TRPR_GB", "U")
                .put("SHRN_TRPR_NM", "김영수"));
        c101(user("hong"), "분기 보고", "20261020", "20261020", "", "", kim);
        openMain(Screens.logIn("kimys", "kim1234"));
        // the request is in MY_SCHD, but waiting (RCV_STTS 1), so the month does not show it
        assertEquals("20261020 100000-20261020 110000 분기 보고 31  1", CreateScheduleTest.myRows().get(0));

        // Lets the main-looper work posted with a delay, such as the badge update, run before the
        // waits.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        TextView badge = main.findViewById(R.id.tv_RequestCount);
        Waits.until("the badge", () -> badge.getVisibility() == View.VISIBLE && "1".equals(badge.getText().toString()));
        assertEquals(1, launcherBadge());
        // The first time requests are waiting, the main screen opens the request list by itself.
        assertNotNull(nextStarted(main, RequestActivity.class));

        // A second request arrives, and the pause/resume makes the screen sync again, raising the
        // count from 1 to 2.
        c101(user("hong"), "주간 점검", "20261021", "20261021", "", "", kim);
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Waits.until("the new count", () -> "2".equals(badge.getText().toString()));
        assertEquals(2, launcherBadge());
        // With the count raised again, the request screen is not started a second time.
        assertNull(nextStarted(main, RequestActivity.class));
    }

    @Test
    public void buttonsOpenTheirScreensAndBackTwiceLeavesTheApp() {
        // Only the user ID is stored, without going through the login screens, which is enough for
        // the buttons under test.
        BizPref.Config.setUserId(RuntimeEnvironment.getApplication(), "hong");
        openMain(new Intent(RuntimeEnvironment.getApplication(), ScheduleMainActivity.class));
        main.findViewById(R.id.btn_Config).performClick();
        assertNotNull(nextStarted(main, ConfigAcitvity.class));
        main.findViewById(R.id.btn_ReqList).performClick();
        assertNotNull(nextStarted(main, RequestActivity.class));
        main.findViewById(R.id.btn_Search).performClick();
        assertNotNull(nextStarted(main, SearchActivity.class));
        main.findViewById(R.id.btn_AddSchedule).performClick();
        Intent create = nextStarted(main, CreateSchedule.class);
        // The add button passes today's date in the same yyyyMMdd form as the day pages do.
        assertEquals(Convert.ComDate.today(), new Extra_CreateSchedule(main, create).param.getDate());

        // The first back shows the exit toast and keeps the activity. Only a second back finishes
        // it.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(main.getString(R.string.application_termination_message), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void weekCalendarShowsTheWeekOfTheDateItIsGiven() throws Exception {
        c101(user("hong"), "팀 회의", "20261020", "20261020", "", "", new JSONArray());
        openMain(Screens.logIn("hong", "hong1234"));
        // The month here is 1-based (10 is October), unlike the zero-based month of the DatePicker
        // above.
        Extra_Main_Calendar extra = new Extra_Main_Calendar(main);
        extra.param.setYear(2026);
        extra.param.setMonth(10);
        extra.param.setDay(20);
        Intent intent = new Intent(main, WeekCalendar.class).putExtras(extra.getBundle());
        WeekCalendar week = Robolectric.buildActivity(WeekCalendar.class, intent).setup().get();
        TextView yearMonth = week.findViewById(R.id.tv_BackYearMonth);
        // The title is filled in after setup, so the test waits for it to be non-empty.
        Waits.until("the week view", () -> yearMonth.getText().length() > 0);
        assertEquals("2026년 10월", yearMonth.getText().toString());
        assertEquals(20, week.getDate().getDayOfMonth());
        assertFalse(week.isFinishing());
        assertNotNull(week.getSupportFragmentManager().findFragmentByTag(WeekFragment.weekViewTag));
    }

    @Test
    public void pushRegistrationReachesTheServerForTheUser() {
        openMain(Screens.logIn("hong", "hong1234"));
        // Registration is asynchronous and keyed by user type and ID ("U:hong"). Null means it has
        // not reached the server yet.
        Waits.until("the registration", () -> StandInServer.state().pushRegistration("U:hong") != null);
        Map<String, String> reg = StandInServer.state().pushRegistration("U:hong");
        assertEquals(FirebaseInstanceId.getInstance().getToken(), reg.get("PUSHID"));
        assertEquals("com.selrora.schedule", reg.get("APPID"));
        assertEquals("FCM", reg.get("PUSHSERVERKIND"));
    }

    @Test
    public void aDeletedScheduleLeavesMyCalendarOnTheNextSyncOfAPhoneUser() throws Exception {
        // registerPhone returns the certification key. The identity then carries an empty USER_ID
        // plus the phone number and that key, so the schedules belong to the phone user.
        String key = StandInServer.state().registerPhone("01098765432", "최민수");
        JSONObject phone = new JSONObject().put("USER_ID", "").put("CLPH_NO", "01098765432").put("CLPH_CRTC_KEY", key);
        String dentist = c101(phone, "치과 예약", "20261020", "20261020", "", "", new JSONArray());
        c101(phone, "헬스", "20261021", "20261021", "", "", new JSONArray());
        // as ConfirmActivity leaves a registered phone
        BizPref.Account.setPhoneNumber(RuntimeEnvironment.getApplication(), "01098765432");
        BizPref.Account.setCertKey(RuntimeEnvironment.getApplication(), key);
        openMain(new Intent(RuntimeEnvironment.getApplication(), ScheduleMainActivity.class));
        assertEquals(2, CreateScheduleTest.myRows().size());

        // The delete happens on the server only. The pause/resume that follows starts the sync
        // that must drop the row from MY_SCHD.
        StandInServer.state().deleteSchedule(dentist);
        controller.pause().resume();
        Waits.until("the delete to be synced", () -> CreateScheduleTest.myRows().size() == 1);
        assertTrue(CreateScheduleTest.myRows().get(0).contains("헬스"));
    }

    @Test
    public void moreThan999ChangedRowsComeInPagesUntilAllAreThere() throws Exception {
        // A weekly repeat from 2026-01-05 to 2046-01-01 spans 7301 days, about 1043 weeks, so the
        // server holds more than 999 rows for one sync to fetch.
        c101(user("hong"), "주간 보고", "20260105", "20260105", "W", "20460101", new JSONArray());
        List<Map<String, Object>> onServer = StandInServer.state().calendarOf("U:hong");
        assertTrue(onServer.size() > 999);
        openMain(Screens.logIn("hong", "hong1234"));
        // Every row must arrive, so the sync must keep requesting pages past the first 999.
        assertEquals(onServer.size(), CreateScheduleTest.myRows().size());
        // The stored sync time equals the PCSN_DTTM of the server's last row, which shows the
        // paging went on to the final page.
        assertEquals(onServer.get(onServer.size() - 1).get("PCSN_DTTM"), BizPref.Config.getSchdSnchDttm(main));
    }
}
