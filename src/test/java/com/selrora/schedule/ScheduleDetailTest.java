/*
 * Drives the schedule detail screen and its edit screen against StandInServer, which each test
 * starts and resets. Each test writes the login preferences directly and creates schedules through
 * OtherDevice as CALENDAR_C101. It then opens MyScheduleDetail by its schd_srno extra and waits
 * until the title is shown. The ⋮ popup, the scope popup for repeats and the delete confirm are
 * clicked through their shadows. Outcomes are checked in the server's per-user calendars from
 * calendarOf and, after a sync, in the local rows from CreateScheduleTest.myRows.
 */
package com.selrora.schedule;

import static com.selrora.schedule.Screens.message;
import static com.selrora.schedule.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selrora.schedule.comm.pref.BizPref;
import com.selrora.schedule.create.EditSchedule;
import com.selrora.schedule.detail.MyScheduleDetail;
import com.selrora.schedule.participant.ParticipantSelectActivity;
import com.selrora.schedule.standin.StandInServer;
import com.selrora.schedule.tran.ScheduleSyncTran;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** A schedule's detail (MyScheduleDetail): view, edit (EditSchedule), delete and my colour, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleDetailTest {

    @Before
    public void startServer() {
        // Resetting the state keeps schedules from earlier tests out of calendarOf, so the lists
        // compared below hold only what this test created.
        StandInServer.start();
        StandInServer.state().reset();
    }

    /** What LoginByID leaves (the picker's directory also needs the portal, channel and organisation). */
    private static void logInById(String id) {
        BizPref.Config.setPtlId(RuntimeEnvironment.getApplication(), StandInServer.state().portalId());
        BizPref.Config.setChannelId(RuntimeEnvironment.getApplication(), StandInServer.state().channelId());
        BizPref.Config.setUserId(RuntimeEnvironment.getApplication(), id);
        BizPref.Config.setUseInttId(RuntimeEnvironment.getApplication(), StandInServer.state().user(id).orgId);
        // Grants the permission in the shadow application, so screens that check it find it
        // granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
    }

    /** CALENDAR_C101 as hong's other device sends it: the first occurrence's SCHD_SRNO. */
    private static String c101(String title, String start, String repeat, String until, String... sharers) throws Exception {
        // Each sharer becomes a SHRN_REC entry of type "U"; with no sharers the array stays empty.
        JSONArray shared = new JSONArray();
        for (String id : sharers) {
            shared.put(new JSONObject().put("SHRN_TRPR_ID", id).put("SHRN_TRPR_GB", "U"));
        }
        // The schedule runs 10:00 to 11:00 on the start day. An empty repeat sends ITRT_YN "N",
        // and a repeat such as "W" sends "Y" with ITRT_FNSH_DT as the last day of the series.
        JSONObject req = new JSONObject().put("USER_ID", "hong").put("CLPH_NO", "").put("CLPH_CRTC_KEY", "")
                .put("TTL", title).put("BG_COLOR_CD", "36").put("SPEC_DAY_YN", "N").put("STTG_DT", start)
                .put("STTG_TKTM", "100000").put("FNSH_DT", start).put("FNSH_TKTM", "110000").put("PLAC", "본사 3층")
                .put("CNTN", "분기 실적 검토").put("ITRT_YN", repeat.isEmpty() ? "N" : "Y").put("ITRT_KND", repeat)
                .put("ITRT_FNSH_DT", until).put("SHRN_REC", shared);
        return OtherDevice.gate("CALENDAR_C101", req).getString("SCHD_SRNO");
    }

    /** hong's occurrence that starts on the day. */
    private static String srnoOn(String yyyyMMdd) {
        // Takes the first of hong's rows with that start date. It returns null when none matches,
        // and start would then send a null extra.
        for (Map<String, Object> r : StandInServer.state().calendarOf("U:hong")) {
            if (yyyyMMdd.equals(r.get("STTG_DT"))) {
                return (String) r.get("SCHD_SRNO");
            }
        }
        return null;
    }

    private static MyScheduleDetail start(String srno) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyScheduleDetail.class).putExtra("schd_srno", srno);
        // setup() takes the activity through create, start and resume, so its requests are already
        // sent on return.
        return Robolectric.buildActivity(MyScheduleDetail.class, intent).setup().get();
    }

    /** The detail of the schedule, once its CALENDAR_R101 has been shown. */
    private static MyScheduleDetail openDetail(String srno) {
        MyScheduleDetail detail = start(srno);
        // The title is empty until the CALENDAR_R101 answer has been shown, so a non-empty title
        // marks the loaded detail.
        Waits.until("the detail", () -> !text(detail, R.id.tv_title_shc).isEmpty());
        return detail;
    }

    /** The ⋮ menu that the detail opens. */
    private static PopupMenu menu(MyScheduleDetail detail) {
        detail.findViewById(R.id.ibtn_right).performClick();
        // This is the most recently shown popup menu, so it must be read right after the click
        // that opened it.
        return ShadowPopupMenu.getLatestPopupMenu();
    }

    /** ⋮ → the item, then for a repeat the scope popup: this one (ll_btn_selected) or all (ll_btn_all), and its OK. */
    private static void choose(MyScheduleDetail detail, int itemId, int scopeId) {
        PopupMenu popup = menu(detail);
        // Calls the menu's click listener directly with the item found by id, as a tap on that
        // item would.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
        // Zero means a schedule without a repeat, for which no scope popup opens. Otherwise the
        // latest popup window is the scope chooser, and ll_btn_create is its OK.
        if (scopeId != 0) {
            View scope = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            scope.findViewById(scopeId).performClick();
            scope.findViewById(R.id.ll_btn_create).performClick();
        }
    }

    /** ⋮ → edit (and the scope), then EditSchedule as the detail starts it, once it has loaded the schedule. */
    private static EditSchedule edit(MyScheduleDetail detail, int scopeId) {
        choose(detail, R.id.menu_edit, scopeId);
        // The detail starts the edit screen for a result; the recorded intent builds the
        // EditSchedule that save later reports back through.
        return openEdit(shadowOf(detail).getNextStartedActivityForResult().intent);
    }

    private static EditSchedule openEdit(Intent intent) {
        EditSchedule edit = Robolectric.buildActivity(EditSchedule.class, intent).setup().get();
        // The title field fills only once the schedule to edit has been loaded.
        Waits.until("the schedule to edit", () -> !text(edit, R.id.et_title_shc).isEmpty());
        return edit;
    }

    /** Saves the edit; its RESULT_OK closes the detail. */
    private static void save(MyScheduleDetail detail, EditSchedule edit) {
        // The intent is kept because receiveResult looks up the detail's request by the intent
        // that was started.
        Intent toEdit = edit.getIntent();
        edit.findViewById(R.id.btn_Save).performClick();
        Waits.until("the edit to be saved", edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        shadowOf(detail).receiveResult(toEdit, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        // A RESULT_OK from the edit must close the detail.
        assertTrue(detail.isFinishing());
    }

    /** ⋮ → delete (the scope for a repeat), then the confirm's OK. */
    private static void delete(MyScheduleDetail detail, int scopeId) {
        choose(detail, R.id.menu_delete, scopeId);
        // Only the positive button of the confirm dialog goes on to the delete request.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Waits.until("the delete", detail::isFinishing);
    }

    /** The text of the latest toast (the app's own toast view). */
    private static String toast() {
        // Gives null when no toast has been shown; otherwise it reads tv_Message from the app's
        // own toast view.
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_Message)).getText().toString();
    }

    /** hong's occurrences on the server: "STTG_DT TTL ITRT_SRNO" each, by start. */
    private static List<String> onServer(String who) {
        List<String> rows = new ArrayList<>();
        for (Map<String, Object> r : StandInServer.state().calendarOf(who)) {
            // A schedule outside any series has an empty ITRT_SRNO, which is why expected rows
            // such as "20261020 분기 회의 " end in a space.
            rows.add(r.get("STTG_DT") + " " + r.get("TTL") + " " + r.get("ITRT_SRNO"));
        }
        // Natural string order; the date comes first, so the rows come out in start-date order.
        rows.sort(null);
        return rows;
    }

    @Test
    public void detailShowsTheScheduleWithItsSharersAndTheOwnersMenu() throws Exception {
        logInById("hong");
        // Two sharers are sent, so the detail should count two and list their names joined by ",
        // ".
        MyScheduleDetail detail = openDetail(c101("분기 회의", "20261020", "", "", "kimys", "leesj"));
        assertEquals("분기 회의", text(detail, R.id.tv_title_shc));
        assertEquals("본사 3층", text(detail, R.id.tv_place));
        assertEquals("분기 실적 검토", text(detail, R.id.tv_content));
        assertTrue(text(detail, R.id.tv_day_start).startsWith("10월 20일"));
        assertEquals("홍길동", text(detail, R.id.tv_creator));
        assertEquals("2명", text(detail, R.id.tv_share_member));
        assertEquals("김영수, 이서진", text(detail, R.id.tv_share));
        ImageView chip = detail.findViewById(R.id.iv_bg_color);
        // The chip's drawable follows BG_COLOR_CD "36" sent by c101.
        assertEquals(R.drawable.color_picker_default_36, shadowOf(chip.getBackground()).getCreatedFromResId());
        Menu menu = menu(detail).getMenu();
        // The owner's menu has exactly two items, edit then delete.
        assertEquals(2, menu.size());
        assertEquals("수정", menu.getItem(0).getTitle().toString());
        assertEquals("삭제", menu.getItem(1).getTitle().toString());
    }

    @Test
    public void anUnknownScheduleShowsTheServersMessageAndTheScreenCloses() {
        logInById("hong");
        // No schedule "999" was created, so the server answers with its message instead of a
        // detail.
        MyScheduleDetail detail = start("999");
        Waits.until("the refusal", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog refusal = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("존재하지 않거나 삭제된 일정입니다.", message(refusal));
        // The dialog's neutral button is what closes the screen.
        refusal.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        Waits.until("the screen to close", detail::isFinishing);
    }

    @Test
    public void editChangesTheScheduleAndBringsTheSharersToThePickerAndBack() throws Exception {
        logInById("hong");
        MyScheduleDetail detail = openDetail(c101("분기 회의", "20261020", "", "", "kimys"));
        // Scope 0, since this schedule has no repeat.
        EditSchedule edit = edit(detail, 0);
        // With a single sharer the label shows that sharer's name alone.
        assertEquals("김영수", text(edit, R.id.tv_share_member_count));
        ((EditText) edit.findViewById(R.id.et_title_shc)).setText("분기 회의 (장소 변경)");

        // the sharers go to the picker and come back; one more is picked there
        edit.findViewById(R.id.ll_share).performClick();
        // The picker is started for a result with the current sharers, which show as one chip.
        Intent toPicker = shadowOf(edit).getNextStartedActivityForResult().intent;
        ParticipantSelectActivity picker = Robolectric.buildActivity(ParticipantSelectActivity.class, toPicker).setup().get();
        ViewGroup chips = picker.findViewById(R.id.ll_selectList);
        // Waits both for the sharer's chip and for the people list, so the search below has
        // entries to filter.
        Waits.until("the sharer and the people", () -> chips.getChildCount() == 1 && picker.findViewById(R.id.lv_participant) != null
                && ((ListView) picker.findViewById(R.id.lv_participant)).getCount() > 0);
        ((EditText) picker.findViewById(R.id.searchBar)).setText("이서");
        ListView found = picker.findViewById(R.id.lv_participantSearch);
        Waits.until("the search", () -> found.getCount() == 1);
        // The search leaves one match, and clicking it adds a second chip.
        found.performItemClick(null, 0, 0);
        assertEquals(2, chips.getChildCount());
        picker.findViewById(R.id.ibtn_right).performClick();
        shadowOf(edit).receiveResult(toPicker, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // Two sharers now show as the first name plus a count of the others.
        assertEquals("김영수 외 1명", text(edit, R.id.tv_share_member_count));
        save(detail, edit);

        // One row with the new title and no series.
        assertEquals(List.of("20261020 분기 회의 (장소 변경) "), onServer("U:hong"));
        // The sharer who was already there gets "U" on his copy, and the newly added one gets
        // RCV_STTS "1".
        assertEquals("U", StandInServer.state().calendarOf("U:kimys").get(0).get("PCSN_DSNC"));
        assertEquals("1", StandInServer.state().calendarOf("U:leesj").get(0).get("RCV_STTS"));
        Waits.until("the sync", () -> CreateScheduleTest.myRows().size() == 1);
        assertTrue(CreateScheduleTest.myRows().get(0).contains("분기 회의 (장소 변경)"));
    }

    @Test
    public void editOfARepeatChangesThisOneOrTheWholeSeries() throws Exception {
        logInById("hong");
        // Weekly from 20261005 to 20261026 gives four occurrences: 05, 12, 19 and 26 October.
        c101("주간 회의", "20261005", "W", "20261026");
        // The occurrences share one ITRT_SRNO, so any row gives the series.
        String series = StandInServer.state().calendarOf("U:hong").get(0).get("ITRT_SRNO").toString();
        MyScheduleDetail detail = openDetail(srnoOn("20261019"));
        // "This one" on the 19th: that occurrence gets the new title and leaves the series, so its
        // ITRT_SRNO is empty.
        EditSchedule edit = edit(detail, R.id.ll_btn_selected);
        ((EditText) edit.findViewById(R.id.et_title_shc)).setText("주간 회의 (휴강)");
        save(detail, edit);
        assertEquals(List.of("20261005 주간 회의 " + series, "20261012 주간 회의 " + series, "20261019 주간 회의 (휴강) ",
                "20261026 주간 회의 " + series), onServer("U:hong"));

        // all of the series: the second occurrence a day later moves the series a day later
        detail = openDetail(srnoOn("20261012"));
        // "All" from the 12th, with the start moved to the 13th, moves the series a day later.
        // That gives 06, 13 and 20, while 27 would pass the end date 26 and is not made. The
        // detached 19th stays as it was.
        edit = edit(detail, R.id.ll_btn_all);
        CreateScheduleTest.pickDate(edit, R.id.tv_day_start, "fragment_date_picker_start", 2026, 10, 13);
        ((EditText) edit.findViewById(R.id.et_title_shc)).setText("화요 회의");
        save(detail, edit);
        // expanded anew up to the repeat's end (20261026)
        assertEquals(List.of("20261006 화요 회의 " + series, "20261013 화요 회의 " + series, "20261019 주간 회의 (휴강) ",
                "20261020 화요 회의 " + series), onServer("U:hong"));
    }

    @Test
    public void deleteRemovesTheScheduleAndTheSyncTakesItOutOfMyCalendar() throws Exception {
        logInById("hong");
        MyScheduleDetail detail = openDetail(c101("분기 회의", "20261020", "", ""));
        // Syncs first, so the local calendar holds the row that the delete must then remove.
        ScheduleSyncTran.startSync(detail);
        Waits.until("the sync", () -> CreateScheduleTest.myRows().size() == 1);
        delete(detail, 0);
        assertEquals("일정이 삭제되었습니다.", toast());
        assertTrue(onServer("U:hong").isEmpty());
        // The local row goes only after the deletion has been synced from the server.
        Waits.until("the delete to be synced", () -> CreateScheduleTest.myRows().isEmpty());
    }

    @Test
    public void deleteOfARepeatRemovesThisOneOrTheWholeSeries() throws Exception {
        logInById("hong");
        // Weekly from 20261005 to 20261019: occurrences on 05, 12 and 19.
        String first = c101("주간 회의", "20261005", "W", "20261019");
        String series = StandInServer.state().calendarOf("U:hong").get(0).get("ITRT_SRNO").toString();
        // "This one" on the 12th removes only that occurrence; the 05th and 19th stay in the
        // series.
        delete(openDetail(srnoOn("20261012")), R.id.ll_btn_selected);
        assertEquals(List.of("20261005 주간 회의 " + series, "20261019 주간 회의 " + series), onServer("U:hong"));
        // "All", opened from the first occurrence, removes the rest of the series.
        delete(openDetail(first), R.id.ll_btn_all);
        assertTrue(onServer("U:hong").isEmpty());
    }

    @Test
    public void myColourIsStoredForMeAndTheChipShowsItAgain() throws Exception {
        logInById("hong");
        MyScheduleDetail detail = openDetail(c101("분기 회의", "20261020", "", ""));
        detail.findViewById(R.id.iv_bg_color).performClick();
        PopupWindow colors = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((GridView) colors.getContentView().findViewById(R.id.color_gridview)).performItemClick(null, 5, 0);
        Waits.until("the colour to be stored", () -> "일정이 수정되었습니다.".equals(toast()));
        // The choice is written to CLSF_SRNO on hong's own row.
        assertEquals("35", StandInServer.state().calendarOf("U:hong").get(0).get("CLSF_SRNO"));
        Waits.until("the sync", () -> CreateScheduleTest.myRows().size() == 1 && CreateScheduleTest.myRows().get(0).contains(" 35 "));
        // CALENDAR_R101 read again: the chip shows it
        Waits.until("the detail again", () -> "35".equals(PreferenceManager.getDefaultSharedPreferences(detail).getString("color", "")));
        ImageView chip = detail.findViewById(R.id.iv_bg_color);
        assertEquals(R.drawable.color_picker_default_35, shadowOf(chip.getBackground()).getCreatedFromResId());
        // Picking a colour also dismisses the popup.
        assertFalse(colors.isShowing());
    }

    @Test
    public void aSharerWhoMayNotEditIsRefusedAndDeletesOnlyHisOwnCopy() throws Exception {
        // Created by hong before kimys logs in, with kimys as the only sharer.
        String srno = c101("분기 회의", "20261020", "", "", "kimys");
        logInById("kimys");
        MyScheduleDetail detail = openDetail(srno);
        Menu menu = menu(detail).getMenu();
        // The sharer's menu has one item and no edit.
        assertEquals(1, menu.size());
        assertNull(menu.findItem(R.id.menu_edit));

        // an edit screen opened anyway: the server refuses the change
        EditSchedule edit = openEdit(new Intent(detail, EditSchedule.class).putExtra("SCHD_SRNO", srno));
        ((EditText) edit.findViewById(R.id.et_title_shc)).setText("내 회의");
        // Clears earlier dialogs, so the wait below ends only on the refusal itself.
        ShadowAlertDialog.reset();
        edit.findViewById(R.id.btn_Save).performClick();
        Waits.until("the refusal", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("일정을 수정할 권한이 없습니다.", message(ShadowAlertDialog.getLatestAlertDialog()));
        // After the refusal, hong's copy keeps its title.
        assertEquals(List.of("20261020 분기 회의 "), onServer("U:hong"));

        // delete takes only his copy: the owner keeps the schedule, without him
        delete(detail, 0);
        assertTrue(onServer("U:kimys").isEmpty());
        assertEquals(List.of("20261020 분기 회의 "), onServer("U:hong"));
        logInById("hong");
        // Logging in as hong rewrites the preferences; the owner's detail then counts no sharers.
        assertEquals("0명", text(openDetail(srno), R.id.tv_share_member));
    }
}
