/*
 * Tests shared schedules from both sides against StandInServer, reset before each test. Other
 * users act through OtherDevice.gate with their own HTTP requests: share creates a shared
 * schedule, answer registers or holds it, device signs up for pushes, and pushesTo reads back what
 * the server pushed. The app side runs its screens under Robolectric, opened by open or inbox
 * after the user ID is stored in preferences so the screen runs as that user. Results are awaited
 * with Waits.until; the inbox helpers read the ExpandableListView's adapter for its content and
 * its visible children for rows that can be tapped.
 */
package com.selrora.schedule;

import static com.selrora.schedule.OtherDevice.user;
import static com.selrora.schedule.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.selrora.schedule.comm.conf.Conf;
import com.selrora.schedule.comm.pref.BizPref;
import com.selrora.schedule.comm.ui.browser.BizBrowser;
import com.selrora.schedule.detail.KnockList;
import com.selrora.schedule.detail.MyScheduleDetail;
import com.selrora.schedule.detail.RequestScheduleDetail;
import com.selrora.schedule.detail.ScheduleShareList;
import com.selrora.schedule.main.RequestActivity;
import com.selrora.schedule.main.ScheduleMainActivity;
import com.selrora.schedule.push.PushEmptyActivity;
import com.selrora.schedule.standin.StandInServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.CookieManager;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/** Shared schedules: participants and their status, the name card, knock, the request inbox, one request. */
@RunWith(RobolectricTestRunner.class)
public class SharingTest {

    /**
     * All screens and preferences here use the one Robolectric application.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by each inbox() call, so a test can pause and resume the inbox after another screen has
     * finished.
     */
    private ActivityController<RequestActivity> inboxController;

    @Before
    public void startServer() {
        StandInServer.start();
        StandInServer.state().reset();
    }

    // ---- the other side: requests from the test's own HTTP client

    /** The owner shares a schedule on that day (10:00-11:00) with the users: its SCHD_SRNO. */
    private static String share(String owner, String title, String day, String... participants) throws Exception {
        // Each participant goes in as a user entry ("U") whose name is its ID; the screens show
        // other names, so those come from the server's user records.
        JSONArray rec = new JSONArray();
        for (String id : participants) {
            rec.put(new JSONObject().put("SHRN_TRPR_ID", id).put("SHRN_TRPR_GB", "U").put("SHRN_TRPR_NM", id));
        }
        // The schedule is sent as a single, non-repeating one with empty place and content; the
        // server's answer carries the new SCHD_SRNO that the tests pass on.
        return OtherDevice.gate("CALENDAR_C101", user(owner).put("TTL", title).put("BG_COLOR_CD", "36")
                .put("SPEC_DAY_YN", "N").put("STTG_DT", day).put("STTG_TKTM", "100000").put("FNSH_DT", day)
                .put("FNSH_TKTM", "110000").put("PLAC", "").put("CNTN", "").put("ITRT_YN", "N").put("ITRT_KND", "")
                .put("ITRT_FNSH_DT", "").put("SHRN_REC", rec)).getString("SCHD_SRNO");
    }

    /** The participant registers (2) or holds (3) the request on its own device. */
    private static void answer(String participant, String srno, String status) throws Exception {
        // One request is answered per call, with an empty SHRN_SRNO.
        OtherDevice.gate("CALENDAR_REQ_U101", user(participant).put("CALENDAR_REQ_REC", new JSONArray()
                .put(new JSONObject().put("SCHD_SRNO", srno).put("SHRN_SRNO", "").put("RCV_STTS", status))));
    }

    /** The user's own device registers for pushes (PS0002 in the session its first request opened). */
    private static void device(String id) throws Exception {
        // A client with its own CookieManager keeps this session apart; the list request opens it,
        // and its cookie then goes with the push registration.
        HttpClient client = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();
        OtherDevice.gate(client, "CALENDAR_REQ_L101", user(id));
        String json = new JSONObject().put("TR_CD", "PS0002").put("REQ_DATA", new JSONObject().put("PUSHID", "t-" + id))
                .toString();
        // The answer to the push registration is not checked; it shows only through the pushes
        // that later reach this ID.
        client.send(HttpRequest.newBuilder(URI.create(Conf.PUSH_URL)).POST(HttpRequest.BodyPublishers.ofString(json))
                .build(), HttpResponse.BodyHandlers.ofString());
    }

    /** "_c _d" of each push the user got. */
    private static List<String> pushesTo(String id) {
        List<String> list = new ArrayList<>();
        // Pushes are addressed "U:" plus the ID; each one becomes its _c and _d joined by a space.
        StandInServer.state().pushes().stream().filter(p -> p.to.equals("U:" + id)).forEach(p -> list.add(p.c + " " + p.d));
        return list;
    }

    // ---- the app's side (logged in with an ID, as the login leaves it)

    private <T extends Activity> T open(Class<T> cls, Intent extras, String userId) {
        // The user ID is stored before the screen is built; the given extras are copied onto an
        // explicit Intent for the class.
        BizPref.Config.setUserId(app, userId);
        return Robolectric.buildActivity(cls, new Intent(app, cls).putExtras(extras)).setup().get();
    }

    /** The rows on screen (not a header or footer), each as the texts of these views. */
    private static List<String> rows(ListView list, int... ids) {
        List<String> rows = new ArrayList<>();
        // Only children currently laid out are read, so rows scrolled away are missed; a child
        // counts only if it has the first view ID, which drops headers and footers.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.findViewById(ids[0]) != null) {
                rows.add(Arrays.stream(ids).mapToObj(id -> text(row, id)).collect(Collectors.joining(" ")));
            }
        }
        return rows;
    }

    /** The text of the latest toast (the app's own toasts carry it in their view). */
    private static String toast() {
        return text(ShadowToast.getLatestToast().getView(), R.id.tv_Message);
    }

    private View popup() {
        // Name cards and the message editor are PopupWindows, taken as the latest one the
        // application shows.
        return shadowOf(app).getLatestPopupWindow().getContentView();
    }

    private static void waitForDetail(Activity detail) {
        // The wait ends when waitDummyView is hidden, which the tests take as the detail having
        // loaded.
        Waits.until("the detail", () -> detail.findViewById(R.id.waitDummyView).getVisibility() == View.GONE);
    }

    // ---- participants and a name card

    private ListView shareList(String srno) {
        // Opened as hong, the owner in these tests; the list fills only after the server answers.
        ListView people = open(ScheduleShareList.class, new Intent().putExtra("schd_srno", srno), "hong")
                .findViewById(R.id.ll_schedule_share);
        Waits.until("the participants", () -> people.getChildCount() > 0);
        return people;
    }

    @Test
    public void theShareListShowsEveryParticipantsStatus() throws Exception {
        // kimys registers (2), leesj holds (3), and parkjh does not answer.
        String srno = share("hong", "분기 보고", "20261020", "kimys", "leesj", "parkjh");
        answer("kimys", srno, "2");
        answer("leesj", srno, "3");
        ListView people = shareList(srno);
        // The header counts registered participants: 1 of 3, as only kimys answered with 2.
        assertEquals("전체 3 명중 1명 ", text(people.getRootView(), R.id.tv_all_share_num));
        // Each row joins name, company and department, and status, in the order the participants
        // were shared.
        assertEquals(List.of("김영수 한빛상사|개발부 일정 등록", "이서진 한빛상사|개발부 일정 보류",
                "박지현 누리소프트|기획팀 일정 미등록"),
                rows(people, R.id.tv_creator_name, R.id.tv_company_dept, R.id.tv_share_status));
    }

    @Test
    public void aParticipantsNameCardCallsAndOpensTheProfile() throws Exception {
        ListView people = shareList(share("hong", "분기 보고", "20261020", "kimys"));
        // Tapping the row opens the name card popup, which fills once the server answers.
        people.performItemClick(people.getChildAt(0), 0, 0);
        View card = popup();
        Waits.until("the name card", () -> card.findViewById(R.id.ll_NameCardGroup).getVisibility() == View.VISIBLE);
        assertEquals("김영수", text(card, R.id.tv_UserName));
        assertEquals("오늘 할 일은 오늘", text(card, R.id.tv_Slogan));
        assertEquals("한빛상사 | 개발부", text(card, R.id.tv_CompanyName));
        // startsWith lets anything follow the mutual-acquaintance text.
        assertTrue(text(card, R.id.tv_KnowPeople).startsWith("이서진님 외 함께 아는 사람 1명"));

        // The phone number starts ACTION_CALL with a tel: URI; the profile button opens BizBrowser
        // at BCO_URL plus /profile/ and the ID.
        card.findViewById(R.id.tv_CellPhone).performClick();
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:01023456789", call.getDataString());
        card.findViewById(R.id.btn_ContactProfileView).performClick();
        Intent profile = shadowOf(app).getNextStartedActivity();
        assertEquals(BizBrowser.class.getName(), profile.getComponent().getClassName());
        assertEquals(Conf.BCO_URL + "/profile/kimys", profile.getStringExtra("URL"));
    }

    // ---- knock

    @Test
    public void knockingTheChosenPeoplePushesThemAndTheDetailSaysSo() throws Exception {
        // Only hong and leesj register for pushes, so only they can receive the pushes checked at
        // the end.
        device("hong");
        device("leesj");
        String srno = share("hong", "주간 회의", "20261020", "kimys", "leesj");
        // kimys has registered the shared schedule and opens it as a participant; leesj has not
        // answered.
        answer("kimys", srno, "2");
        // nobody shares it: no knock
        MyScheduleDetail own = open(MyScheduleDetail.class, new Intent().putExtra("schd_srno",
                share("kimys", "치과 예약", "20261021")), "kimys");
        waitForDetail(own);
        assertEquals(View.GONE, own.findViewById(R.id.ll_knock).getVisibility());

        MyScheduleDetail detail = open(MyScheduleDetail.class, new Intent().putExtra("schd_srno", srno), "kimys");
        waitForDetail(detail);
        detail.findViewById(R.id.ll_knock).performClick();
        // The knock list is started for result; it is built from that Intent, and its result goes
        // back to the detail by hand at the end.
        Intent knockIntent = shadowOf(detail).getNextStartedActivityForResult().intent;
        KnockList knock = Robolectric.buildActivity(KnockList.class, knockIntent).setup().get();
        ListView people = knock.findViewById(R.id.lv_List);
        // More than one child means the two data rows are in; the list's foot below them is child
        // 2.
        Waits.until("the people to knock", () -> people.getChildCount() > 1);
        // the registrant and the participant who has not answered; not the caller
        assertEquals(List.of("홍길동 등록자", "이서진 일정 미등록"), rows(people, R.id.tv_Share_Nm, R.id.tv_share_status));

        // nobody chosen: the screen says so and sends nothing
        knock.findViewById(R.id.btn_knock_request).performClick();
        assertEquals(knock.getString(R.string.knock_list_request_alert),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(knock.isFinishing());
        // a tap on the list's foot does nothing, a tap on a row opens the name card: only the ticked box chooses
        float y = people.getChildAt(2).getTop() + 5;
        long t = SystemClock.uptimeMillis();
        people.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        people.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, y, 0));
        // Idling 500 ms lets the tap's delayed handling run before the next step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // A tap on row 0 opens the name card and does not select it; only the checkbox of row 1
        // does, so the count reads 1.
        people.performItemClick(people.getChildAt(0), 0, 0);
        people.getChildAt(1).findViewById(R.id.cb_select).performClick();
        assertEquals("노크(1명)", text(knock.getWindow().getDecorView(), R.id.tv_knock_select_count));

        // The message popup stores the text, and the screen then says a message is set.
        knock.findViewById(R.id.btn_create_message).performClick();
        ((EditText) popup().findViewById(R.id.et_message_popup)).setText("회의 자료 확인 부탁드립니다");
        popup().findViewById(R.id.ll_btn_create).performClick();
        assertEquals("메시지가 지정되었습니다", text(knock.getWindow().getDecorView(), R.id.tv_write_msg));
        // chkbtn_right brings the count to two, the registrant and leesj.
        knock.findViewById(R.id.chkbtn_right).performClick();
        assertEquals("노크(2명)", text(knock.getWindow().getDecorView(), R.id.tv_knock_select_count));
        knock.findViewById(R.id.btn_knock_request).performClick();
        // The screen finishes once the server has answered the knock.
        Waits.until("the knock", knock::isFinishing);

        // The detail gets the knock's result code and Intent by hand and shows the sent toast.
        shadowOf(detail).receiveResult(knockIntent, shadowOf(knock).getResultCode(), shadowOf(knock).getResultIntent());
        assertEquals("알림이 발송되었습니다.", toast());
        // hong, the registrant, gets NOR_DETAIL with the message; leesj, who has not answered,
        // gets REQ_DETAIL for both the original share and the knock.
        assertEquals(List.of("NOR_DETAIL|" + srno + " 회의 자료 확인 부탁드립니다"), pushesTo("hong"));
        assertEquals(List.of("REQ_DETAIL|" + srno + " '주간 회의' 일정 공유 요청이 도착했습니다.",
                "REQ_DETAIL|" + srno + " 회의 자료 확인 부탁드립니다"), pushesTo("leesj"));
    }

    // ---- the request inbox

    private RequestActivity inbox() {
        // The controller goes into the field so a test can pause and resume this screen later.
        inboxController = Robolectric.buildActivity(RequestActivity.class, new Intent(app, RequestActivity.class)).setup();
        // Idling 300 ms lets delayed work from the start run before the screen is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return inboxController.get();
    }

    private static String count(Activity inbox) {
        // The count is looked up from the whole window's decor view.
        return text(inbox.getWindow().getDecorView(), R.id.tv_RequestCount);
    }

    private static ExpandableListView list(Activity inbox) {
        return inbox.findViewById(R.id.main_sch_request_list);
    }

    /** The date headers and titles of the inbox's list. */
    private static List<String> shown(Activity inbox) {
        ExpandableListView list = list(inbox);
        List<String> shown = new ArrayList<>();
        // Groups and children come from the adapter, so items off the screen are listed too; each
        // group view is built fresh with no convertView.
        for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) {
            shown.add(text(list.getExpandableListAdapter().getGroupView(g, true, null, list), R.id.tv_group));
            for (int c = 0; c < list.getExpandableListAdapter().getChildrenCount(g); c++) {
                shown.add(((RequestActivity.ScheduleInfo) list.getExpandableListAdapter().getChild(g, c)).getTitle());
            }
        }
        return shown;
    }

    /** The row of the request with this title, scrolled onto the screen. */
    private static View row(Activity inbox, String title) {
        ExpandableListView list = list(inbox);
        for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) {
            for (int c = 0; c < list.getExpandableListAdapter().getChildrenCount(g); c++) {
                if (title.equals(((RequestActivity.ScheduleInfo) list.getExpandableListAdapter().getChild(g, c)).getTitle())) {
                    // setSelection scrolls to the flat position of the matching child; if two
                    // children shared a title, the last would win.
                    list.setSelection(list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)));
                }
            }
        }
        // A one-element array holds the row because the lambda cannot assign a local; it takes the
        // first visible child whose title matches.
        View[] row = new View[1];
        Waits.until(title + " on screen", () -> {
            for (int i = 0; i < list.getChildCount() && row[0] == null; i++) {
                TextView t = list.getChildAt(i).findViewById(R.id.tv_sch_title);
                row[0] = t != null && title.equals(t.getText().toString()) ? list.getChildAt(i) : null;
            }
            return row[0] != null;
        });
        return row[0];
    }

    /** 21 requests from hong to kimys over seven dates, and kimys's inbox. */
    private RequestActivity inboxOfTwentyOne() throws Exception {
        for (int i = 0; i < 21; i++) {
            // i / 3 gives day suffixes 10 to 16, three requests each, so i = 20 shares day 16 with
            // i = 18 and 19.
            share("hong", "요청 " + i, "202610" + (10 + i / 3), "kimys");
        }
        BizPref.Config.setUserId(app, "kimys");
        return inbox();
    }

    private static void tick(Activity inbox, String title) {
        row(inbox, title).findViewById(R.id.chk_schedule_request).performClick();
    }

    @Test
    public void theInboxComesInPagesOfTwentyByDateAndAPullReloadsIt() throws Exception {
        RequestActivity inbox = inboxOfTwentyOne();
        // The count shows 21 while only the first page of 20 is loaded, so it reflects the
        // server's total.
        Waits.until("the first page", () -> "요청(21건)".equals(count(inbox)));
        List<String> first = shown(inbox);
        // 27 = 20 requests on the first page plus 7 date headers, since i = 0 to 19 gives i / 3 =
        // 0 to 6.
        assertEquals(27, first.size());
        assertEquals(List.of("10월 10일 (토)", "요청 0", "요청 1", "요청 2", "10월 11일 (일)"), first.subList(0, 5));
        assertEquals("요청 19", first.get(26));

        // the end of the list brings the next page, whose first request joins the last date on screen
        list(inbox).setSelection(list(inbox).getCount() - 1);
        Waits.until("the second page", () -> shown(inbox).size() == 28);
        row(inbox, "요청 20");

        // a new request comes in; a pull at the top reloads from the first page
        share("hong", "새 요청", "20261001", "kimys");
        list(inbox).setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        View layout = inbox.findViewById(R.id.ptr_request_layout);
        long t = SystemClock.uptimeMillis();
        // A drag from y 10 to y 400 with the list at its top is the pull that reloads.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 400, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 400, 0));
        Waits.until("the reload", () -> "요청(22건)".equals(count(inbox)));
        assertEquals(List.of("10월 01일 (목)", "새 요청"), shown(inbox).subList(0, 2));
        // The reload also stores the new count.
        assertEquals("22", BizPref.Config.getRequestCount(app));
    }

    @Test
    public void aTickedRequestStaysSelectedWhenTheNextPageComes() throws Exception {
        RequestActivity inbox = inboxOfTwentyOne();
        Waits.until("the first page", () -> shown(inbox).size() == 27);
        // The tick is made on page one; after page two arrives the register button still registers
        // it, taking the count from 21 to 20.
        tick(inbox, "요청 0");
        list(inbox).setSelection(list(inbox).getCount() - 1);
        Waits.until("the second page", () -> shown(inbox).size() == 28);
        inbox.findViewById(R.id.ll_btn_request).performClick();
        Waits.until("the register", () -> "요청(20건)".equals(count(inbox)));
        assertEquals("내 일정으로 등록되었습니다.", toast());
    }

    @Test
    public void registeringSelectedRequestsBringsThemIntoMyCalendar() throws Exception {
        share("hong", "분기 보고", "20261020", "kimys");
        share("hong", "주간 점검", "20261021", "kimys");
        share("hong", "워크숍", "20261022", "kimys");
        BizPref.Config.setUserId(app, "kimys");
        RequestActivity inbox = inbox();
        Waits.until("the requests", () -> "요청(3건)".equals(count(inbox)));
        // Two of three are ticked; after registering, the inbox reloads with only the untouched
        // one.
        tick(inbox, "분기 보고");
        tick(inbox, "워크숍");
        inbox.findViewById(R.id.ll_btn_request).performClick();

        Waits.until("the reload", () -> "요청(1건)".equals(count(inbox)));
        assertEquals("내 일정으로 등록되었습니다.", toast());
        assertEquals(List.of("10월 21일 (수)", "주간 점검"), shown(inbox));
        assertEquals("1", BizPref.Config.getRequestCount(app));
        // The sync brings all three into the calendar: the two registered ones with the same last
        // field, the untouched one with another.
        Waits.until("the sync", () -> CreateScheduleTest.myRows().size() == 3);
        assertEquals(List.of("20261020 100000-20261020 110000 분기 보고 31  2",
                "20261021 100000-20261021 110000 주간 점검 31  1",
                "20261022 100000-20261022 110000 워크숍 31  2"), CreateScheduleTest.myRows());
    }

    @Test
    public void anEmptyInboxShowsItsImageAndClearsTheBadge() throws Exception {
        // kimys holds the only request, so the request tab is empty, and the badge count preset to
        // 1 must drop to 0.
        answer("kimys", share("hong", "분기 보고", "20261020", "kimys"), "3");
        BizPref.Config.setUserId(app, "kimys");
        BizPref.Config.setRequestCount(app, "1");
        RequestActivity inbox = inbox();
        Waits.until("the empty inbox", () -> "요청(0건)".equals(count(inbox)));
        assertEquals(View.VISIBLE, inbox.findViewById(R.id.ll_EmptyView).getVisibility());
        assertEquals("0", BizPref.Config.getRequestCount(app));
        assertTrue(shown(inbox).isEmpty());
    }

    // ---- one request, and the hold branch

    @Test
    public void aRequestFromAPushIsHeldOnItsDetailAndTheListSaysSo() throws Exception {
        String srno = share("hong", "분기 보고", "20261020", "kimys");
        // the push opened while the app runs (its task's base is the main screen)
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(app, ScheduleMainActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(task));
        // The push's _c names the detail kind and the SCHD_SRNO; the empty activity starts the
        // request detail from it.
        PushEmptyActivity empty = open(PushEmptyActivity.class, new Intent().putExtra("_c", "REQ_DETAIL|" + srno), "kimys");
        RequestScheduleDetail detail = Robolectric.buildActivity(RequestScheduleDetail.class,
                shadowOf(empty).getNextStartedActivity()).setup().get();
        waitForDetail(detail);
        assertEquals("분기 보고", text(detail.getWindow().getDecorView(), R.id.tv_title_shc));
        assertEquals("홍길동", text(detail.getWindow().getDecorView(), R.id.tv_creator));
        // Hold finishes the detail after the server has stored status 3 for kimys.
        detail.findViewById(R.id.ll_btn_pending).performClick();
        Waits.until("the answer", detail::isFinishing);
        assertEquals("3", StandInServer.state().calendarOf("U:kimys").get(0).get("RCV_STTS"));

        // the request screen, when it comes up, tells it and reloads
        RequestActivity inbox = inbox();
        assertEquals("해당일정이 보류처리 되었습니다.", toast());
        Waits.until("the reload", () -> "요청(0건)".equals(count(inbox)));
    }

    @Test
    public void heldRequestsWaitInTheHoldTabAndAreRegisteredFromTheirDetail() throws Exception {
        share("hong", "분기 보고", "20261020", "kimys");
        share("hong", "주간 점검", "20261021", "kimys");
        BizPref.Config.setUserId(app, "kimys");
        RequestActivity inbox = inbox();
        Waits.until("the requests", () -> "요청(2건)".equals(count(inbox)));
        // One request is held from the list and one stays, so both the count and the badge read 1.
        tick(inbox, "주간 점검");
        inbox.findViewById(R.id.ll_btn_pending).performClick();
        Waits.until("the reload", () -> "요청(1건)".equals(count(inbox)));
        assertEquals("해당일정이 보류처리 되었습니다.", toast());
        assertEquals("1", BizPref.Config.getRequestCount(app));

        // the hold tab has no hold button; its request opens in hold mode, without one either
        inbox.findViewById(R.id.btn_list_pending).performClick();
        Waits.until("the hold tab", () -> shown(inbox).equals(List.of("10월 21일 (수)", "주간 점검")));
        assertEquals(View.GONE, inbox.findViewById(R.id.ll_btn_pending).getVisibility());
        View row = row(inbox, "주간 점검");
        // A click at the row's own position opens the detail in hold mode, built from the Intent
        // the inbox started.
        list(inbox).performItemClick(row, list(inbox).getPositionForView(row), 0);
        RequestScheduleDetail detail = Robolectric.buildActivity(RequestScheduleDetail.class,
                shadowOf(inbox).getNextStartedActivity()).setup().get();
        waitForDetail(detail);
        assertEquals(View.GONE, detail.findViewById(R.id.ll_btn_pending).getVisibility());
        // Registering from the detail finishes it once the server has answered.
        detail.findViewById(R.id.ll_btn_request).performClick();
        Waits.until("the answer", detail::isFinishing);

        // back on the list: the toast, and the hold tab reloaded
        inboxController.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("내 일정으로 등록되었습니다.", toast());
        Waits.until("the empty hold tab", () -> "요청(0건)".equals(count(inbox)));
        assertEquals(View.VISIBLE, inbox.findViewById(R.id.ll_EmptyView).getVisibility());
    }
}
