/*
 * Drives SearchActivity against StandInServer, which is reset before each test, after logging hong
 * in through the real screens so the search request carries the session. Schedules are created
 * through OtherDevice. The keyword is entered with a synthetic Enter key, and each answer is
 * awaited by watching the request's progress dialog close. The adapter shows one group per date,
 * and only the first group of each year carries the year. Pages hold ten groups, more load on
 * scrolling to the end, and a result from the detail screen runs the search again.
 */
package com.selrora.schedule;

import static com.selrora.schedule.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.selrora.schedule.detail.MyScheduleDetail;
import com.selrora.schedule.main.SearchActivity;
import com.selrora.schedule.main.SearchItem;
import com.selrora.schedule.standin.StandInServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;


/** Search: the keyword finds the caller's schedules ten at a time, by start date under a year header. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Before
    public void startServer() {
        StandInServer.start();
        StandInServer.state().reset();
    }

    /** hong's CALENDAR_C101 from the test's own HTTP client, 10:00-11:00, weekly until `until` unless it is "". */
    private static String c101(String title, String start, String until) throws Exception {
        // ITRT_KND is "W" when an end date is given and empty otherwise; ITRT_YN is not sent.
        JSONObject req = new JSONObject().put("USER_ID", "hong").put("TTL", title).put("PLAC", "").put("CNTN", "")
                .put("SPEC_DAY_YN", "N").put("STTG_DT", start).put("STTG_TKTM", "100000").put("FNSH_DT", start)
                .put("FNSH_TKTM", "110000").put("ITRT_KND", until.isEmpty() ? "" : "W").put("ITRT_FNSH_DT", until);
        return OtherDevice.gate("CALENDAR_C101", req).getString("SCHD_SRNO");
    }

    /** Logs hong in (the session cookie the search request goes with) and opens the search screen. */
    private static SearchActivity searchScreen() {
        // Goes through the intro and login screens, so the search request carries the session of a
        // real login.
        Screens.logIn("hong", "hong1234");
        return Robolectric.buildActivity(SearchActivity.class).setup().get();
    }

    /** Types the keyword and presses Enter. */
    private static void enter(SearchActivity search, String keyword) {
        EditText field = search.findViewById(R.id.text_search);
        field.setText(keyword);
        // Only the key-down event is sent, and it alone triggers the search.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    /** Waits until the request's progress dialog is gone. */
    private static void awaitAnswer(String what) {
        // Must be called right after enter, while the latest dialog is still the progress dialog
        // of this request.
        Dialog progress = ShadowDialog.getLatestDialog();
        Waits.until(what, () -> !progress.isShowing());
    }

    @Test
    public void theKeywordFindsTheMatchingScheduleWhichOpensTheDetailAndTheReturnSearchesAgain() throws Exception {
        // Only the first title contains the keyword, so one result is expected.
        String meeting = c101("팀 회의", "20261020", "");
        c101("치과 예약", "20261021", "");
        SearchActivity search = searchScreen();
        enter(search, "회의");
        awaitAnswer("the search");
        assertEquals(View.GONE, search.findViewById(R.id.ll_noData).getVisibility());
        assertEquals(1, search.adapter.getGroupCount());
        assertEquals("10월 20일 (화)", search.adapter.getGroupItem(0).getDateLabel());
        assertEquals("2026", search.adapter.getGroupItem(0).getYear());
        assertEquals(1, search.adapter.getChildrenCount(0));
        ExpandableListView list = search.findViewById(R.id.expandable_search);
        // The child view is built straight from the adapter so the texts of the row can be read.
        View item = search.adapter.getChildView(0, 0, true, null, list);
        assertEquals("팀 회의", text(item, R.id.tv_ScheduleName));
        assertEquals("오전 10:00", text(item, R.id.tv_StartTime));

        // Position 0 is the group header and position 1 its first child, so the group is shown
        // expanded.
        list.performItemClick(null, 1, 0);
        ShadowActivity.IntentForResult detail = shadowOf(search).getNextStartedActivityForResult();
        assertEquals(MyScheduleDetail.class.getName(), detail.intent.getComponent().getClassName());
        assertEquals(meeting, detail.intent.getStringExtra("schd_srno"));

        // deleted meanwhile: back from the detail, the search runs again and finds nothing
        StandInServer.state().deleteSchedule(meeting);
        shadowOf(search).receiveResult(detail.intent, Activity.RESULT_OK, null);
        awaitAnswer("the search again");
        assertEquals(0, search.adapter.getGroupCount());
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_noData).getVisibility());
    }

    @Test
    public void scrollingToTheEndAsksTheNextTenAndEachYearGetsItsHeader() throws Exception {
        // Mondays from 20261102 to 20270111 make eleven: five in November, four in December, then
        // 04 and 11 January.
        c101("주간 회의", "20261102", "20270111");
        SearchActivity search = searchScreen();
        enter(search, "주간");
        awaitAnswer("the first page");
        // The first page holds ten, so it ends on 04 January, the first group of 2027 (index 9).
        assertEquals(10, search.adapter.getGroupCount());
        assertEquals("2026", search.adapter.getGroupItem(0).getYear());
        assertEquals("", search.adapter.getGroupItem(1).getYear());
        SearchItem newYear = search.adapter.getGroupItem(9);
        assertEquals("01월 04일 (월)", newYear.getDateLabel());
        assertEquals("2027", newYear.getYear());

        ExpandableListView list = search.findViewById(R.id.expandable_search);
        // Selecting the last row reaches the end of the list and asks for the next page, which
        // holds only 11 January.
        list.setSelection(list.getCount() - 1);
        Waits.until("the next page", () -> search.adapter.getGroupCount() == 11);
        assertEquals("01월 11일 (월)", search.adapter.getGroupItem(10).getDateLabel());
        assertEquals("", search.adapter.getGroupItem(10).getYear());
    }

    @Test
    public void aOneCharacterKeywordIsCaughtAndTheClearButtonEmptiesTheField() {
        // No login is needed: the length check fails before any request is sent.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        enter(search, "회");
        assertEquals("검색어를 두 자리 이상 입력해 주세요.",
                text(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), android.R.id.message));
        View clear = search.findViewById(R.id.btn_closeSearch);
        assertEquals(View.VISIBLE, clear.getVisibility());
        clear.performClick();
        assertEquals("", ((EditText) search.findViewById(R.id.text_search)).getText().toString());
        // The clear button shows only while the field has text.
        assertEquals(View.GONE, clear.getVisibility());
    }
}
