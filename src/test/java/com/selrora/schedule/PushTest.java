package com.selrora.schedule;

import static com.selrora.schedule.OtherDevice.user;
import static com.selrora.schedule.Screens.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.WindowManager;
import android.widget.TextView;

import com.selrora.schedule.comm.pref.BizPref;
import com.selrora.schedule.detail.MyScheduleDetail;
import com.selrora.schedule.detail.RequestScheduleDetail;
import com.selrora.schedule.main.ScheduleMainActivity;
import com.selrora.schedule.push.PushEmptyActivity;
import com.selrora.schedule.push.PushPopupActivity;
import com.selrora.schedule.standin.StandInServer;
import com.selrora.schedule.standin.State;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

/** Acting on a push: the popup, PushEmptyActivity's sync and routes, and the start through Introduce. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * The Robolectric application, used here for system services and as the context of every built
     * intent.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() {
        StandInServer.start();
        // The state is reset before each test because push(n) indexes into the server's whole list
        // of recorded pushes.
        StandInServer.state().reset();
    }

    /** hong shares a schedule on 2026-10-20 with the user: its SCHD_SRNO. */
    private static String shareWith(String id, String name, String title) throws Exception {
        // The share record names the recipient as a "U" user. The rest of the request makes a
        // one-hour, non-repeating schedule inside a single day, from 100000 to 110000.
        JSONArray who = new JSONArray().put(new JSONObject().put("SHRN_TRPR_ID", id).put("SHRN_TRPR_GB", "U")
                .put("SHRN_TRPR_NM", name));
        // The sender is fixed inside user(...), while id is only the recipient. The returned
        // SCHD_SRNO is what every route and detail intent is later compared against.
        return OtherDevice.gate("CALENDAR_C101", user("hong").put("TTL", title).put("BG_COLOR_CD", "36").put("SPEC_DAY_YN", "N")
                .put("STTG_DT", "20261020").put("STTG_TKTM", "100000").put("FNSH_DT", "20261020")
                .put("FNSH_TKTM", "110000").put("PLAC", "").put("CNTN", "").put("ITRT_YN", "N").put("ITRT_KND", "")
                .put("ITRT_FNSH_DT", "").put("SHRN_REC", who)).getString("SCHD_SRNO");
    }

    /** Logs in on the login screen and opens the main screen once: PS0002 registers the install, the first sync. */
    private void logInAndRegister(String id, String password) {
        // setup() takes the login intent through create, start and resume, and that is what starts
        // the login, the registration and the first sync.
        Activity main = Robolectric.buildActivity(ScheduleMainActivity.class, Screens.logIn(id, password)).setup().get();
        // Both conditions must hold before the test goes on. The server must know the install
        // under "U:" + id, and the first-sync flag must have cleared, so later schedule rows come
        // from the push's own sync.
        Waits.until("the registration and the first sync", () -> StandInServer.state().pushRegistration("U:" + id)
                != null && !BizPref.Config.needFirstScheduleUpdate(main));
    }

    /** The n-th push (from 1) the server has sent, once it is there. */
    private static State.Push push(int n) {
        // Pushes arrive asynchronously, so the list is polled until it holds n entries, and n is
        // then made zero-based. For example, push(2) waits for a size of 2 and returns element 1.
        Waits.until("push " + n, () -> StandInServer.state().pushes().size() >= n);
        return StandInServer.state().pushes().get(n - 1);
    }

    /** The screen with the push's extras, as its notification starts it. */
    private Intent opened(Class<?> screen, State.Push push) {
        // _c is a route such as "REQ_DETAIL|" plus the serial number, _d is the shown text and
        // _mid is the message id. _mid must parse as an int, because the first test uses it as the
        // notification id.
        return new Intent(app, screen).putExtra("_c", push.c).putExtra("_d", push.d).putExtra("_mid", push.mid);
    }

    /** The app's task as the system reports it: the activity at its base. */
    private void taskBase(Class<?> base) {
        // A single faked task, with PushEmptyActivity on top and the given class at its base. The
        // fourth test shows that a base other than the main screen sends the push through
        // Introduce.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(app, base);
        task.topActivity = new ComponentName(app, PushEmptyActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    /** Runs PushEmptyActivity with the intent and returns the screen it routes to. */
    private static Intent route(Intent intent, Class<?> to) {
        PushEmptyActivity empty = Robolectric.buildActivity(PushEmptyActivity.class, intent).setup().get();
        // PushEmptyActivity finishes itself in setup. nextStarted then gives the intent it started
        // for the target class, or null, as the asserts elsewhere rely on.
        assertTrue(empty.isFinishing());
        return nextStarted(empty, to);
    }

    private static boolean hasRow(String title) {
        // This looks for the title among CreateScheduleTest's own-schedule rows, which is how the
        // tests see that the push's sync has written the schedule.
        for (String row : CreateScheduleTest.myRows()) {
            if (row.contains(title)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aShareRequestsPushOpensTheRequestAfterTheSync() throws Exception {
        logInAndRegister("kimys", "kim1234");
        String srno = shareWith("kimys", "김영수", "분기 보고");
        State.Push push = push(1);
        // The push is addressed by the same "U:" + id key under which the registration was
        // awaited.
        assertEquals("U:kimys", push.to);
        assertEquals("REQ_DETAIL|" + srno, push.c);
        assertTrue(push.d, push.d.contains("분기 보고"));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // A real notification is posted under the push's id so that pressing OK can be checked to
        // clear it (size 0 below).
        notifications.notify(Integer.parseInt(push.mid),
                new Notification.Builder(app, "push").setSmallIcon(R.drawable.ic_launcher).setContentText(push.d).build());

        // the popup shows the text over the lock screen; OK opens PushEmptyActivity and clears the notification
        PushPopupActivity popup = Robolectric.buildActivity(PushPopupActivity.class, opened(PushPopupActivity.class, push))
                .setup().get();
        assertEquals(push.d, ((TextView) popup.findViewById(R.id.tv_PushMessage)).getText().toString());
        int flags = popup.getWindow().getAttributes().flags;
        // The popup must set FLAG_SHOW_WHEN_LOCKED on its window so the text shows over the lock
        // screen.
        assertTrue((flags & WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED) != 0);
        // With the main screen at the task's base, the app counts as running, so PushEmptyActivity
        // routes straight to the screen.
        taskBase(ScheduleMainActivity.class);
        popup.findViewById(R.id.btn_Ok).performClick();
        assertTrue(popup.isFinishing());
        assertEquals(0, shadowOf(notifications).size());
        Intent empty = nextStarted(popup, PushEmptyActivity.class);
        assertEquals(push.c, empty.getStringExtra("_c"));

        // the sync brings the request into MY_SCHD; the route opens it in request mode
        Intent detail = route(empty, RequestScheduleDetail.class);
        // The detail intent is already started, but the sync finishes on its own, so the synced
        // row is polled for separately.
        Waits.until("the push's sync", () -> hasRow("분기 보고"));
        assertEquals(srno, detail.getStringExtra("schd_srno"));
        // The false default makes an absent extra fail, so request mode must be set explicitly.
        assertTrue(detail.getBooleanExtra("RequestListMode", false));
    }

    @Test
    public void aKnocksPushOpensTheSchedulesDetail() throws Exception {
        logInAndRegister("hong", "hong1234");
        String srno = shareWith("kimys", "김영수", "주간 점검");
        // The recipient knocks back on the logged-in sharer and names them as the only receiver.
        // This sends the first push, addressed to the sharer.
        OtherDevice.gate("CALENDAR_KNOCK_C101", user("kimys").put("SCHD_SRNO", srno).put("KNOCK_MSG", "확인 부탁드립니다")
                .put("KNOCK_RCV_REC", new JSONArray().put(new JSONObject().put("RCVR_USER_ID", "hong")
                        .put("RCVR_USER_GB", "U"))));
        State.Push push = push(1);
        assertEquals("U:hong", push.to);
        // A plain knock routes as NOR_DETAIL to MyScheduleDetail, and the knock message itself
        // becomes the push text.
        assertEquals("NOR_DETAIL|" + srno, push.c);
        assertEquals("확인 부탁드립니다", push.d);

        PushPopupActivity popup = Robolectric.buildActivity(PushPopupActivity.class, opened(PushPopupActivity.class, push))
                .setup().get();
        taskBase(ScheduleMainActivity.class);
        popup.findViewById(R.id.btn_Ok).performClick();
        Intent detail = route(nextStarted(popup, PushEmptyActivity.class), MyScheduleDetail.class);
        assertEquals(srno, detail.getStringExtra("schd_srno"));
    }

    @Test
    public void aKnockOnAHeldShareOpensItInHoldModeAndAnythingElseOnTheMainScreen() throws Exception {
        logInAndRegister("kimys", "kim1234");
        String srno = shareWith("kimys", "김영수", "분기 보고");
        // The recipient's request-status update on the share makes the following knock route as
        // HLD_DETAIL instead of NOR_DETAIL.
        OtherDevice.gate("CALENDAR_REQ_U101", user("kimys").put("CALENDAR_REQ_REC", new JSONArray().put(new JSONObject()
                .put("SCHD_SRNO", srno).put("RCV_STTS", "3"))));
        // KNOCK_MSG is empty here, so the text asserted below is composed by the server rather
        // than taken from the message.
        OtherDevice.gate("CALENDAR_KNOCK_C101", user("hong").put("SCHD_SRNO", srno).put("KNOCK_MSG", "")
                .put("KNOCK_RCV_REC", new JSONArray().put(new JSONObject().put("RCVR_USER_ID", "kimys")
                        .put("RCVR_USER_GB", "U"))));
        // The second push, because the share itself produced the first one.
        State.Push push = push(2);
        assertEquals("HLD_DETAIL|" + srno, push.c);
        assertEquals("홍길동님이 '분기 보고' 일정을 확인해 달라고 노크했습니다.", push.d);
        taskBase(ScheduleMainActivity.class);

        Intent detail = route(opened(PushEmptyActivity.class, push), RequestScheduleDetail.class);
        assertEquals(srno, detail.getStringExtra("schd_srno"));
        // The default of true means only an explicit false passes, so the detail opens outside
        // request-list mode.
        assertTrue(!detail.getBooleanExtra("RequestListMode", true));

        // no route, or one without its schedule: the main screen
        assertNotNull(route(new Intent(app, PushEmptyActivity.class).putExtra("_d", push.d), ScheduleMainActivity.class));
        // A route with no "|" and serial number also falls back to the main screen, and _c is
        // passed on to it unchanged.
        Intent main = route(opened(PushEmptyActivity.class, push).putExtra("_c", "HLD_DETAIL"), ScheduleMainActivity.class);
        assertEquals("HLD_DETAIL", main.getStringExtra("_c"));
    }

    @Test
    public void whenTheAppIsNotRunningThePushGoesThroughIntroduce() throws Exception {
        logInAndRegister("kimys", "kim1234");
        String srno = shareWith("kimys", "김영수", "분기 보고");
        State.Push push = push(1);

        // the push's own task: its base is not the main screen
        taskBase(PushPopupActivity.class);
        PushEmptyActivity empty = Robolectric.buildActivity(PushEmptyActivity.class,
                opened(PushEmptyActivity.class, push)).setup().get();
        Intent start = nextStarted(empty, Introduce.class);
        // A not-running app must not open the detail directly. The route goes through Introduce
        // first.
        assertNull(nextStarted(empty, RequestScheduleDetail.class));
        assertEquals(push.c, start.getStringExtra("_c"));

        Activity intro = Robolectric.buildActivity(Introduce.class, start).setup().get();
        // Introduce finishes only after its gateway call completes, so this waits instead of
        // asserting at once.
        Waits.until("the menu gateway", intro::isFinishing);
        Intent mainIntent = nextStarted(intro, ScheduleMainActivity.class);
        assertEquals(push.c, mainIntent.getStringExtra("_c"));
        Activity main = Robolectric.buildActivity(ScheduleMainActivity.class, mainIntent).setup().get();
        // The main screen, given the _c it was passed, opens the request detail itself.
        Intent detail = nextStarted(main, RequestScheduleDetail.class);
        assertEquals(srno, detail.getStringExtra("schd_srno"));
        assertTrue(detail.getBooleanExtra("RequestListMode", false));
    }

    @Test
    public void aSecondPushWhileThePopupShowsIsTheOneOkForwardsCancelAndScreenOffClose() throws Exception {
        logInAndRegister("kimys", "kim1234");
        shareWith("kimys", "김영수", "분기 보고");
        shareWith("kimys", "김영수", "주간 점검");
        State.Push first = push(1);
        State.Push second = push(2);
        taskBase(ScheduleMainActivity.class);

        ActivityController<PushPopupActivity> controller = Robolectric.buildActivity(PushPopupActivity.class,
                opened(PushPopupActivity.class, first)).setup();
        PushPopupActivity popup = controller.get();
        // newIntent delivers the second push to the same popup instance, which replaces the shown
        // text, so OK forwards the second route and not the first.
        controller.newIntent(opened(PushPopupActivity.class, second));
        assertEquals(second.d, ((TextView) popup.findViewById(R.id.tv_PushMessage)).getText().toString());
        popup.findViewById(R.id.btn_Ok).performClick();
        assertEquals(second.c, nextStarted(popup, PushEmptyActivity.class).getStringExtra("_c"));

        PushPopupActivity cancelled = Robolectric.buildActivity(PushPopupActivity.class,
                opened(PushPopupActivity.class, first)).setup().get();
        // Cancel finishes the popup without starting PushEmptyActivity.
        cancelled.findViewById(R.id.btn_Cancel).performClick();
        assertTrue(cancelled.isFinishing());
        assertNull(nextStarted(cancelled, PushEmptyActivity.class));

        PushPopupActivity dark = Robolectric.buildActivity(PushPopupActivity.class,
                opened(PushPopupActivity.class, first)).setup().get();
        // The popup reacts to the system screen-off broadcast by finishing, which happens
        // asynchronously, hence the wait.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        Waits.until("the screen-off to close it", dark::isFinishing);
    }
}
