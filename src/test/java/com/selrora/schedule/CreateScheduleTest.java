/*
 * Robolectric tests that fill CreateSchedule, ScheduleRepeat and ExampleDateTimePicker the way a
 * user would, then check the result on StandInServer and in the app's local bp_schedule.db. Each
 * test starts with a reset server and user hong. openCreate opens the create screen for a yyyyMMdd
 * date, pickDate and pickTime tap a field, set its picker dialog and confirm, and myRows reads
 * MY_SCHD for the sync checks. Waits.until covers the asynchronous steps: picker fragments
 * appearing and leaving, the screen finishing after Save, and the sync filling MY_SCHD.
 */
package com.selrora.schedule;

import static com.selrora.schedule.Screens.message;
import static com.selrora.schedule.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.selrora.schedule.comm.extras.Extra_CreateSchedule;
import com.selrora.schedule.comm.pref.BizPref;
import com.selrora.schedule.create.CreateSchedule;
import com.selrora.schedule.create.ScheduleRepeat;
import com.selrora.schedule.main.ExampleDateTimePicker;
import com.selrora.schedule.standin.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Create a schedule (CreateSchedule, ScheduleRepeat, the picker replacements) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CreateScheduleTest {

    @Before
    public void startServer() {
        StandInServer.start();
        // Resetting after the start clears what an earlier test left, since the calendarOf counts
        // are checked exactly.
        StandInServer.state().reset();
        // logged in as hong, as LoginByID leaves it
        BizPref.Config.setUserId(RuntimeEnvironment.getApplication(), "hong");
    }

    private static CreateSchedule openCreate(String date) {
        Extra_CreateSchedule extra = new Extra_CreateSchedule(RuntimeEnvironment.getApplication());
        // The date is yyyyMMdd; "20261020" shows as a start label beginning 2026년 10월 20일.
        extra.param.setDate(date);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateSchedule.class).putExtras(extra.getBundle());
        return Robolectric.buildActivity(CreateSchedule.class, intent).setup().get();
    }

    private static DialogFragment shown(FragmentActivity activity, String tag) {
        // The picker is added as a fragment after the click, so it is waited for by tag rather
        // than read at once.
        Waits.until("the picker " + tag, () -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Taps the view, picks the date in the dialog that opens and confirms, as the user does. */
    static void pickDate(FragmentActivity activity, int viewId, String tag, int year, int month, int day) {
        activity.findViewById(viewId).performClick();
        DatePickerDialog dialog = (DatePickerDialog) shown(activity, tag).getDialog();
        // DatePickerDialog months run from 0, so the 1-based month is lowered by one: 10 becomes
        // 9.
        dialog.updateDate(year, month - 1, day);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waiting for the fragment to leave keeps the next pick from finding this dialog under the
        // same tag.
        Waits.until("the picker to close", () -> activity.getSupportFragmentManager().findFragmentByTag(tag) == null);
    }

    static void pickTime(FragmentActivity activity, int viewId, String tag, int hour, int minute) {
        activity.findViewById(viewId).performClick();
        TimePickerDialog dialog = (TimePickerDialog) shown(activity, tag).getDialog();
        // Hours run from 0 to 23, so 23, 30 is half past eleven at night.
        dialog.updateTime(hour, minute);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Waits.until("the picker to close", () -> activity.getSupportFragmentManager().findFragmentByTag(tag) == null);
    }

    /** The rows of MY_SCHD: "STTG_DT STTG_TKTM-FNSH_DT FNSH_TKTM TTL CLSF_SRNO ITRT_SRNO RCV_STTS", by start. */
    static List<String> myRows() {
        List<String> rows = new ArrayList<>();
        File db = RuntimeEnvironment.getApplication().getDatabasePath("bp_schedule.db");
        // Before the first sync there is no database file, and returning an empty list lets a wait
        // on its size keep polling.
        if (!db.exists()) {
            return rows;
        }
        try (SQLiteDatabase sq = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor c = sq.rawQuery("SELECT STTG_DT, STTG_TKTM, FNSH_DT, FNSH_TKTM, TTL, CLSF_SRNO, ITRT_SRNO, RCV_STTS"
                     + " FROM MY_SCHD ORDER BY STTG_DT, SCHD_SRNO", null)) {
            while (c.moveToNext()) {
                // An empty ITRT_SRNO leaves two spaces in a row, as in "35  2" for a schedule that
                // does not repeat.
                rows.add(c.getString(0) + " " + c.getString(1) + "-" + c.getString(2) + " " + c.getString(3) + " "
                        + c.getString(4) + " " + c.getString(5) + " " + c.getString(6) + " " + c.getString(7));
            }
        } catch (RuntimeException e) {
            // A read error becomes one row, so a wait for size 1 can end on it; the equality check
            // that follows then shows the error text.
            rows.add("unreadable: " + e);
        }
        return rows;
    }

    @Test
    public void createdScheduleIsOnTheServerAndAfterTheSyncInMyCalendar() {
        CreateSchedule create = openCreate("20261020");
        assertTrue(text(create, R.id.tv_day_start).startsWith("2026년 10월 20일"));
        ((EditText) create.findViewById(R.id.et_title_shc)).setText("거래처 미팅");
        ((EditText) create.findViewById(R.id.et_place)).setText("본사 3층");
        pickTime(create, R.id.tv_time_start, "timePickerDialogFragment_start", 10, 0);
        assertEquals("오전 11:00", text(create, R.id.tv_time_end));  // the end follows an hour after the start
        pickDate(create, R.id.tv_day_end, "fragment_date_picker_end", 2026, 10, 21);
        assertTrue(text(create, R.id.tv_day_end).startsWith("2026년 10월 21일"));
        // the colour grid: its sixth cell is palette code 35
        create.findViewById(R.id.iv_bg_color).performClick();
        // The colour grid opens in a PopupWindow, found as the application's latest one.
        PopupWindow colors = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((GridView) colors.getContentView().findViewById(R.id.color_gridview)).performItemClick(null, 5, 0);
        Waits.until("the colour to be chosen", () -> !colors.isShowing());

        create.findViewById(R.id.btn_Save).performClick();
        // Save works asynchronously, so the test waits for the screen to finish before reading the
        // server.
        Waits.until("the schedule to be created", create::isFinishing);

        List<Map<String, Object>> onServer = StandInServer.state().calendarOf("U:hong");
        assertEquals(1, onServer.size());
        Map<String, Object> row = onServer.get(0);
        assertEquals("거래처 미팅", row.get("TTL"));
        assertEquals("20261020", row.get("STTG_DT"));
        // Times are HHmmss: 10:00 is "100000", and the end an hour later is "110000".
        assertEquals("100000", row.get("STTG_TKTM"));
        assertEquals("20261021", row.get("FNSH_DT"));
        assertEquals("110000", row.get("FNSH_TKTM"));
        assertEquals("2", row.get("RCV_STTS"));
        assertEquals("Y", row.get("EDTR_ATHR_YN"));

        // Matches the sixth grid cell picked above.
        assertEquals("35", row.get("CLSF_SRNO"));

        // the screen's own sync brings it into MY_SCHD
        Waits.until("the sync", () -> myRows().size() == 1);
        // The local row joins start, end, title, colour 35, an empty series number and RCV_STTS 2.
        assertEquals("20261020 100000-20261021 110000 거래처 미팅 35  2", myRows().get(0));
    }

    @Test
    public void weeklyRepeatMakesOneOccurrenceAWeekUpToItsEndDate() {
        CreateSchedule create = openCreate("20261005");
        ((EditText) create.findViewById(R.id.et_title_shc)).setText("주간 회의");
        // With a 9:30 start the end becomes 10:30, as the last local row below shows.
        pickTime(create, R.id.tv_time_start, "timePickerDialogFragment_start", 9, 30);

        create.findViewById(R.id.ll_repeat).performClick();
        // The repeat screen is reached by an Intent, which is captured and used to build
        // ScheduleRepeat directly.
        Intent toRepeat = shadowOf(create).getNextStartedActivity();
        assertEquals(ScheduleRepeat.class.getName(), toRepeat.getComponent().getClassName());
        ScheduleRepeat repeat = Robolectric.buildActivity(ScheduleRepeat.class, toRepeat).setup().get();
        ListView kinds = repeat.findViewById(R.id.lv_repeat);
        kinds.performItemClick(null, 1, 1);  // 매주반복
        // The end-date row appears only after a repeating kind is chosen.
        Waits.until("the repeat's end date row", () -> repeat.findViewById(R.id.ll_schedule_repeat).isShown());
        pickDate(repeat, R.id.tv_schedule_repeat, "schedule_date_picker_start", 2026, 11, 2);
        repeat.findViewById(R.id.btn_Save).performClick();
        assertTrue(repeat.isFinishing());
        Intent result = shadowOf(repeat).getResultIntent();
        assertEquals("W", result.getStringExtra("repeat_cd"));
        assertEquals("20261102", result.getStringExtra("repeat_date"));

        // Hands the repeat result back as the activity result, as a return from that screen would.
        shadowOf(create).receiveResult(toRepeat, Activity.RESULT_OK, result);
        assertEquals("매주반복", text(create, R.id.tv_repeat));
        // the repeat screen again, left with the back key: the repeat stays as it was
        create.findViewById(R.id.ll_repeat).performClick();
        Intent again = shadowOf(create).getNextStartedActivity();
        ScheduleRepeat back = Robolectric.buildActivity(ScheduleRepeat.class, again).setup().get();
        // Back must leave the weekly repeat chosen above; the returned code and Intent are passed
        // on unchanged.
        back.onBackPressed();
        shadowOf(create).receiveResult(again, shadowOf(back).getResultCode(), shadowOf(back).getResultIntent());
        create.findViewById(R.id.btn_Save).performClick();
        Waits.until("the schedule to be created", create::isFinishing);

        List<Map<String, Object>> onServer = StandInServer.state().calendarOf("U:hong");
        // Weekly from 20261005 up to and including 20261102 gives 5, 12, 19 and 26 October and 2
        // November: five rows.
        String[] starts = {"20261005", "20261012", "20261019", "20261026", "20261102"};
        assertEquals(starts.length, onServer.size());
        // Every occurrence carries the same non-empty ITRT_SRNO, which ties the rows into one
        // series.
        String series = (String) onServer.get(0).get("ITRT_SRNO");
        assertFalse(series.isEmpty());
        for (int i = 0; i < starts.length; i++) {
            assertEquals(starts[i], onServer.get(i).get("STTG_DT"));
            assertEquals(series, onServer.get(i).get("ITRT_SRNO"));
        }
        Waits.until("the sync", () -> myRows().size() == starts.length);
        // The fifth local row: each occurrence keeps 09:30 to 10:30 on its own day, and 31 is the
        // colour since none was picked.
        assertEquals("20261102 093000-20261102 103000 주간 회의 31 " + series + " 2", myRows().get(4));
    }

    @Test
    public void aStartInTheDaysLastHourEndsAnHourLaterOnTheNextDay() {
        CreateSchedule create = openCreate("20261020");
        ((EditText) create.findViewById(R.id.et_title_shc)).setText("야간 점검");
        // 23:30 plus the one-hour default ends at 00:30, so the end date moves to 21 October.
        pickTime(create, R.id.tv_time_start, "timePickerDialogFragment_start", 23, 30);
        assertTrue(text(create, R.id.tv_day_end).startsWith("2026년 10월 21일"));
        create.findViewById(R.id.btn_Save).performClick();
        Waits.until("the schedule to be created", create::isFinishing);
        Map<String, Object> row = StandInServer.state().calendarOf("U:hong").get(0);
        // The server gets the rolled-over end as 20261021 003000.
        assertEquals("20261021 003000", row.get("FNSH_DT") + " " + row.get("FNSH_TKTM"));
    }

    @Test
    public void theScreenAndTheServerCheckTitleAndOrderAndBackAsksBeforeDiscarding() {
        CreateSchedule create = openCreate("20261020");
        // An empty title is refused on the screen before any request is sent.
        create.findViewById(R.id.btn_Save).performClick();
        assertEquals(create.getString(R.string.schedule_title_check_alert), message(ShadowAlertDialog.getLatestAlertDialog()));

        ((EditText) create.findViewById(R.id.et_title_shc)).setText("점심");
        // An end date of 19 October, before the 20 October start, gets the date_compare_alert.
        pickDate(create, R.id.tv_day_end, "fragment_date_picker_end", 2026, 10, 19);
        create.findViewById(R.id.btn_Save).performClick();
        assertEquals(create.getString(R.string.date_compare_alert), message(ShadowAlertDialog.getLatestAlertDialog()));

        // same day, the end time before the start: the screen lets it go, the server refuses it
        pickDate(create, R.id.tv_day_end, "fragment_date_picker_end", 2026, 10, 20);
        pickTime(create, R.id.tv_time_start, "timePickerDialogFragment_start", 12, 0);
        pickTime(create, R.id.tv_time_end, "timePickerDialogFragment_end", 11, 0);
        // Clearing the recorded dialogs makes the wait below end only on a new dialog, not on the
        // date alert still recorded.
        ShadowAlertDialog.reset();
        create.findViewById(R.id.btn_Save).performClick();
        Waits.until("the refusal", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("종료일시가 시작일시보다 빠릅니다. 일정을 확인해 주세요.", message(ShadowAlertDialog.getLatestAlertDialog()));
        // The refusal stores nothing and leaves the screen open for corrections.
        assertTrue(StandInServer.state().calendarOf("U:hong").isEmpty());
        assertFalse(create.isFinishing());

        ((EditText) create.findViewById(R.id.et_content)).setText("메모");
        // With content typed, Back asks before discarding; the positive button confirms and closes
        // the screen.
        create.findViewById(R.id.btn_Back).performClick();
        AlertDialog discard = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("일정이 저장되지 않았습니다. 취소하시겠습니까?", message(discard));
        discard.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Waits.until("the screen to close", create::isFinishing);
    }

    @Test
    public void exampleScreenShowsWhatThePickersGave() {
        ExampleDateTimePicker example = Robolectric.buildActivity(ExampleDateTimePicker.class).setup().get();
        pickDate(example, R.id.et_startDate, "fragment_date_picker_start", 2026, 12, 24);
        // The example screen writes the date as yyyy/MM/dd and the time in 24-hour form.
        assertEquals("2026/12/24", text(example, R.id.et_startDate));
        pickTime(example, R.id.et_startTime, "timePickerDialogFragment_start", 18, 45);
        assertEquals("18:45", text(example, R.id.et_startTime));
    }
}
