/*
 * Drives the app's settings screens and the screens they open under Robolectric, against
 * StandInServer, which is started and reset before each test. The helpers chain the steps a user
 * takes: phoneUser registers a phone number through the sign-up screens, mainScreen waits out the
 * first sync, settingsOf or settings opens the settings screen, and accounts then logInAs walk the
 * account-link screen. Each next screen is built from the Intent its caller started, as
 * Waits.started returns it, so extras pass along as in the running app. Answers from the server
 * are awaited with Waits.until, often on a progress dialog closing, before anything is asserted.
 */
package com.selrora.schedule;

import static com.selrora.schedule.Screens.message;
import static com.selrora.schedule.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ToggleButton;

import androidx.viewpager.widget.ViewPager;

import com.selrora.schedule.comm.pref.BizPref;
import com.selrora.schedule.comm.ui.browser.BizBrowser;
import com.selrora.schedule.config.CSCenterList;
import com.selrora.schedule.config.CSCenterView;
import com.selrora.schedule.config.NotificationSetting;
import com.selrora.schedule.config.PopupNotificationList;
import com.selrora.schedule.config.TutorAccountLink;
import com.selrora.schedule.main.ConfigAcitvity;
import com.selrora.schedule.main.LinkingAccount;
import com.selrora.schedule.main.ScheduleMainActivity;
import com.selrora.schedule.standin.StandInServer;
import com.webcash.sws.comm.util.Convert;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.Duration;

/** Settings and what they open: sync, account link, logout, notifications, invite, more apps, CS centre. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * The phone number whose single linkable account is hong; accounts() requires exactly that one
     * account for it, and the link tests read the server's link for this number.
     */
    private static final String HONG_PHONE = "01012345678";

    @Before
    public void startServer() {
        // Start comes before reset, so each test begins from the same server state whatever ran
        // before it.
        StandInServer.start();
        StandInServer.state().reset();
    }

    /** Registers the phone through the app's screens: name and number, terms, the SMS code (filled in). */
    private static SuccessActivity phoneUser(String number) {
        Screens.startApp();
        PhoneRegisterActivity reg = Robolectric.buildActivity(PhoneRegisterActivity.class).setup().get();
        ((EditText) reg.findViewById(R.id.et_username)).setText("김철수");
        // The number goes into the focused field one character at a time, as typing would, rather
        // than in a single setText.
        EditText phone = reg.findViewById(R.id.et_phone_number);
        phone.requestFocus();
        for (char c : number.toCharArray()) {
            phone.append(String.valueOf(c));
        }
        // Next starts the terms screen; Waits.started returns the Intent it was started with, and
        // that Intent builds the next screen.
        reg.findViewById(R.id.btn_next).performClick();
        TermActivity term = Robolectric.buildActivity(TermActivity.class, Waits.started(reg, TermActivity.class)).setup().get();
        term.findViewById(R.id.chk_term_all).performClick();
        term.findViewById(R.id.btn_next).performClick();
        // Ticking all terms and pressing Next shows a confirmation dialog; its second button leads
        // on to the confirm screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_btn_confirm_2).performClick();
        ConfirmActivity confirm = Robolectric.buildActivity(ConfirmActivity.class,
                Waits.started(term, ConfirmActivity.class)).setup().get();
        // The code field is already filled, so confirming at once reaches the success screen,
        // which is returned for tests that go on from it, such as the banner test.
        confirm.findViewById(R.id.btn_confirm).performClick();
        return Robolectric.buildActivity(SuccessActivity.class, Waits.started(confirm, SuccessActivity.class)).setup().get();
    }

    /** The main screen that the login or the registration started, once its first sync is done. */
    private static ScheduleMainActivity mainScreen(Intent started) {
        ScheduleMainActivity main = Robolectric.buildActivity(ScheduleMainActivity.class, started).setup().get();
        // The screen is returned only once the first-update preference is cleared, so the test
        // starts after the initial sync has finished.
        Waits.until("the first sync", () -> !BizPref.Config.needFirstScheduleUpdate(main));
        return main;
    }

    private static ConfigAcitvity settingsOf(ScheduleMainActivity main) {
        // The settings button starts ConfigAcitvity; building it from the started Intent keeps any
        // extras the main screen put on it.
        main.findViewById(R.id.btn_Config).performClick();
        return Robolectric.buildActivity(ConfigAcitvity.class, Waits.started(main, ConfigAcitvity.class)).setup().get();
    }

    private static ConfigAcitvity settings() {
        // Opens settings with no extras, for tests that need only the login state already stored.
        return Robolectric.buildActivity(ConfigAcitvity.class).setup().get();
    }

    /** Waits until the request's progress dialog is gone. */
    private static void awaitAnswer(String what) {
        // The dialog is captured right after the click that started the request, so the wait
        // follows that dialog; called later, it would pick up whatever dialog happens to be latest
        // then.
        Dialog progress = ShadowDialog.getLatestDialog();
        Waits.until(what, () -> !progress.isShowing());
    }

    @Test
    public void settingsShowTheVersionAndTheSyncButtonRenewsTheSyncTime() {
        // After an ID login the account-link button is hidden; the link tests reach it as a phone
        // user instead.
        ConfigAcitvity config = settingsOf(mainScreen(Screens.logIn("hong", "hong1234")));
        assertEquals("버전 1.0.0", text(config, R.id.tv_app_version));
        assertEquals(View.GONE, config.findViewById(R.id.btn_account_link).getVisibility());
        // Before this screen has synced, the sync field shows the label text, not a time.
        assertEquals(config.getString(R.string.sync_database), text(config, R.id.tv_date_synchro));

        // The current minute is taken before the click and again after the answer, and either
        // value passes, so a minute turning over during the sync does not fail the test.
        String before = shown(Convert.ComDate.currDateTime());
        config.findViewById(R.id.btn_synchro).performClick();
        awaitAnswer("the sync");
        String synced = text(config, R.id.tv_date_synchro);
        assertTrue(synced, synced.equals(before) || synced.equals(shown(Convert.ComDate.currDateTime())));
    }

    /** yyyyMMddHHmmss as the settings show it. */
    private static String shown(String t) {
        // Cuts a 14-digit stamp into yyyy.MM.dd HH:mm and drops the seconds: characters 0-3 are
        // the year, 4-5 the month, 6-7 the day, 8-9 the hour, 10-11 the minutes.
        return t.substring(0, 4) + "." + t.substring(4, 6) + "." + t.substring(6, 8) + " " + t.substring(8, 10) + ":"
                + t.substring(10, 12);
    }

    /** Settings → account link → the accounts of the phone (hong's number). */
    private static LinkingAccount accounts() {
        // After the phone registration the settings screen offers the account-link button, which
        // the ID login hides.
        phoneUser(HONG_PHONE);
        ConfigAcitvity config = settings();
        config.findViewById(R.id.btn_account_link).performClick();
        LinkingAccount linking = Robolectric.buildActivity(LinkingAccount.class,
                Waits.started(config, LinkingAccount.class)).setup().get();
        LinearLayout list = linking.findViewById(R.id.ll_account);
        // The list fills in only after the server answers; the count and the row texts are checked
        // after that.
        Waits.until("the accounts of the phone", () -> list.getChildCount() > 0);
        assertEquals(1, list.getChildCount());
        assertEquals("hong", text(list.getChildAt(0), R.id.tv_id));
        assertEquals("한빛상사", text(list.getChildAt(0), R.id.tv_agency));
        return linking;
    }

    /** Picks the account and logs in with the password popup. */
    private static void logInAs(LinkingAccount linking, String password) {
        ((LinearLayout) linking.findViewById(R.id.ll_account)).getChildAt(0).performClick();
        // Tapping the account row opens a password popup, taken here as the latest dialog.
        Dialog popup = ShadowDialog.getLatestDialog();
        ((EditText) popup.findViewById(R.id.et_password)).setText(password);
        popup.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void phoneUserLinksTheAccountOfItsNumberWithItsPassword() {
        LinkingAccount linking = accounts();
        // A wrong password first: the refusal comes as an alert, and the server keeps an empty
        // link for the number.
        logInAs(linking, "wrong");
        Waits.until("the refusal", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("비밀번호가 일치하지 않습니다. 다시 입력해 주세요.", message(ShadowAlertDialog.getLatestAlertDialog()));
        assertEquals("", StandInServer.state().phoneLink(HONG_PHONE));

        // The same linking screen takes a second try; the right password finishes it and also
        // finishes the settings screen through ConfigAcitvity's static activity field.
        logInAs(linking, "hong1234");
        Waits.until("the link", linking::isFinishing);
        assertEquals("hong", BizPref.Config.getLinkUserId(linking));
        assertEquals("ORG0001", BizPref.Config.getUseInttId(linking));
        // The tutor flag is N once linked and Y again after an unlink, as
        // unlinkClearsTheLinkAfterTheConfirm checks.
        assertEquals("N", BizPref.Account.getTutorSelroraYn(linking));
        assertTrue(ConfigAcitvity.activity.isFinishing());
        assertEquals("hong", StandInServer.state().phoneLink(HONG_PHONE));

        // A fresh settings screen reads the stored link: the linked name, the ID in brackets and a
        // visible sign-out button.
        ConfigAcitvity again = settings();
        assertEquals("홍길동", text(again, R.id.tv_selrora_nm));
        assertEquals("(hong)", text(again, R.id.tv_selrora_id));
        assertEquals(View.VISIBLE, again.findViewById(R.id.btn_selrora_signout).getVisibility());
    }

    @Test
    public void phoneWithoutAccountGetsTheGuideAndTheSignUpPage() {
        // A number with no account behind it sends the link button to the three-page guide instead
        // of the account list.
        phoneUser("01099990000");
        ConfigAcitvity config = settings();
        config.findViewById(R.id.btn_account_link).performClick();
        TutorAccountLink guide = Robolectric.buildActivity(TutorAccountLink.class,
                Waits.started(config, TutorAccountLink.class)).setup().get();
        assertEquals(3, ((ViewPager) guide.findViewById(R.id.vpIntro)).getAdapter().getCount());
        guide.findViewById(R.id.btn_selrora_login).performClick();
        Intent browser = shadowOf(guide).getNextStartedActivity();
        assertEquals(BizBrowser.class.getName(), browser.getComponent().getClassName());
        // Only the end of the URL is checked, so the base address can differ.
        assertTrue(browser.getStringExtra("URL").endsWith("/signup"));
    }

    @Test
    public void mainScreenBannerLeadsAPhoneWithAnAccountToTheLink() {
        StandInServer.state().setChannelId("");
        SuccessActivity success = phoneUser(HONG_PHONE);
        // Skipping on the success screen starts the main screen, which is built here from that
        // Intent.
        success.findViewById(R.id.btn_skip).performClick();
        ScheduleMainActivity main = mainScreen(Waits.started(success, ScheduleMainActivity.class));
        // The looper is run 300 ms ahead before the banner is read, so work posted with a short
        // delay has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        LinearLayout banner = main.findViewById(R.id.ll_tutor);
        assertEquals("오피스링크 계정을 연결하세요", text(banner, R.id.tv_title));
        // A tap on the banner row starts the account link; the close icon then empties the banner
        // and leaves the tutor flag at N.
        banner.getChildAt(0).performClick();
        assertNotNull(Waits.started(main, LinkingAccount.class));
        banner.findViewById(R.id.iv_close).performClick();
        assertEquals(0, banner.getChildCount());
        assertEquals("N", BizPref.Account.getTutorSelroraYn(main));
    }

    @Test
    public void unlinkClearsTheLinkAfterTheConfirm() {
        LinkingAccount linking = accounts();
        logInAs(linking, "hong1234");
        Waits.until("the link", linking::isFinishing);
        ConfigAcitvity config = settings();
        // Sign-out asks first, and only the positive button unlinks.
        config.findViewById(R.id.btn_selrora_signout).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(config.getString(R.string.SELRORA_IS_LOGOUT), message(confirm));
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming restarts the settings screen and clears both the local link preferences and
        // the server's link for the number.
        assertNotNull("the settings reload", Waits.started(config, ConfigAcitvity.class));
        assertEquals("", BizPref.Config.getLinkUserId(config));
        assertEquals("Y", BizPref.Account.getTutorSelroraYn(config));
        assertEquals("", StandInServer.state().phoneLink(HONG_PHONE));
    }

    /** CALENDAR_C101 from the test's own HTTP client (no cookie of the app's): 2026-10-20 10:00-11:00. */
    private static void c101(String userId, String phone, String key, String title) throws Exception {
        // The owner is named either by USER_ID or by the phone with its certification key, and the
        // other is sent empty, as the two calls in the sync test show.
        JSONObject req = new JSONObject().put("USER_ID", userId).put("CLPH_NO", phone).put("CLPH_CRTC_KEY", key)
                .put("TTL", title).put("SPEC_DAY_YN", "N").put("STTG_DT", "20261020").put("STTG_TKTM", "100000")
                .put("FNSH_DT", "20261020").put("FNSH_TKTM", "110000");
        // The request goes through the test's own client, so the app sees the schedule only
        // through its next sync.
        OtherDevice.gate("CALENDAR_C101", req);
    }

    @Test
    public void afterTheLinkThePhonesNextSyncBringsTheAccountsScheduleInPlaceOfItsOwn() throws Exception {
        // hong's schedule is made before the phone is registered, so it is older than the phone's;
        // both use the same time slot.
        c101("hong", "", "", "팀 회의");
        LinkingAccount linking = accounts();
        // The phone's certification key comes from the server and exists only after accounts() has
        // registered the phone.
        c101("", HONG_PHONE, StandInServer.state().phoneCertKey(HONG_PHONE), "치과 예약");
        settings().findViewById(R.id.btn_synchro).performClick();
        awaitAnswer("the phone's sync");
        // Before the link, the sync brings only the phone's own schedule.
        assertEquals("[20261020 100000-20261020 110000 치과 예약 31  2]", CreateScheduleTest.myRows().toString());

        // the same watermark: hong's older schedule comes, the phone's own goes
        logInAs(linking, "hong1234");
        Waits.until("the link", linking::isFinishing);
        // After the link the next sync brings hong's schedule, and the phone's own no longer
        // shows.
        settings().findViewById(R.id.btn_synchro).performClick();
        awaitAnswer("the linked phone's sync");
        assertEquals("[20261020 100000-20261020 110000 팀 회의 31  2]", CreateScheduleTest.myRows().toString());
    }

    @Test
    public void logoutEndsTheSessionAndGoesBackThroughIntroduceToLogin() {
        ScheduleMainActivity main = mainScreen(Screens.logIn("hong", "hong1234"));
        // The push registration must exist before the logout, so its absence afterwards shows the
        // logout removed it.
        Waits.until("the push registration", () -> StandInServer.state().pushRegistration("U:hong") != null);
        ConfigAcitvity config = settingsOf(main);
        config.findViewById(R.id.btn_Logout).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The logout restarts at Introduce; its flags are masked so that other flags may be set
        // without failing the check, while both NEW_TASK and CLEAR_TASK must be present.
        Intent intro = Waits.started(config, Introduce.class);
        assertTrue(BizPref.Account.isUserLogoutEvent(config));
        assertNull(StandInServer.state().pushRegistration("U:hong"));
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                intro.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        // Introduce, built from that Intent, goes on to the ID login screen.
        assertNotNull(Waits.started(Robolectric.buildActivity(Introduce.class, intro).setup().get(), LoginByID.class));
    }

    @Test
    public void notificationSettingsReadTheServerAndKeepTheLocalChoices() {
        Screens.logIn("hong", "hong1234");
        // The controller is kept so the screen can be paused, stopped and destroyed at the end,
        // before its stored choices are read.
        ActivityController<NotificationSetting> controller = Robolectric.buildActivity(NotificationSetting.class).setup();
        NotificationSetting settings = controller.get();
        // The push switch state comes from the server; the wait follows its progress dialog.
        awaitAnswer("the push switch");
        assertTrue(((ToggleButton) settings.findViewById(R.id.tbtn_Menu1)).isChecked());
        // The second and third switches turn sound and vibration off, read at the end as N.
        settings.findViewById(R.id.tbtn_Menu2).performClick();
        settings.findViewById(R.id.tbtn_Menu3).performClick();

        settings.findViewById(R.id.tv_popup_note).performClick();
        // The mode list is started for result; the test builds it from that Intent and hands its
        // result back through receiveResult.
        ShadowActivity.IntentForResult pick = shadowOf(settings).getNextStartedActivityForResult();
        PopupNotificationList modes = Robolectric.buildActivity(PopupNotificationList.class, pick.intent).setup().get();
        ((ListView) modes.findViewById(R.id.lv_popup_note)).performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // Back closes the mode list, which leaves the result intent read below.
        modes.onBackPressed();
        shadowOf(settings).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(modes).getResultIntent());
        assertEquals("화면켜짐시", text(settings, R.id.tv_popup_note));
        assertEquals("1", BizPref.Config.getNotificationPopup(settings));

        // The preferences are read only after the screen is destroyed, so the checks cover the
        // state it leaves behind.
        controller.pause().stop().destroy();
        assertEquals("Y", BizPref.Push.getPushUseYn(settings));
        assertEquals("N", BizPref.Push.getPushSoundYn(settings));
        assertEquals("N", BizPref.Push.getPushVibrateYn(settings));
    }

    @Test
    public void pushSwitchIsStoredOnTheServerAndReadBack() {
        Screens.logIn("hong", "hong1234");
        NotificationSetting first = Robolectric.buildActivity(NotificationSetting.class).setup().get();
        awaitAnswer("the push switch");
        // Turning push off disables the sound switch at once, before the server has answered.
        first.findViewById(R.id.tbtn_Menu1).performClick();
        assertFalse(first.findViewById(R.id.tbtn_Menu2).isEnabled());
        // The click opens a second progress dialog; waiting on it makes sure the off value reached
        // the server.
        awaitAnswer("the stored switch");

        Screens.logIn("hong", "hong1234");
        // After logging in again the local preference still reads Y, so the unchecked switch the
        // new screen waits for has to come from the server.
        assertEquals("Y", BizPref.Push.getPushUseYn(first));
        NotificationSetting again = Robolectric.buildActivity(NotificationSetting.class).setup().get();
        ToggleButton push = again.findViewById(R.id.tbtn_Menu1);
        Waits.until("the switch from the server", () -> !push.isChecked());
    }

    /** Opens the share popup and taps one of its buttons; the popup closes. */
    private static void share(ConfigAcitvity config, int button) {
        // The share button opens a PopupWindow, not a dialog, so it is taken from the
        // application's shadow.
        config.findViewById(R.id.btn_share_social).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(button).performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    public void inviteHandsTheTextAndLinkOnAndRateOpensTheStore() {
        Screens.logIn("hong", "hong1234");
        ConfigAcitvity config = settings();
        // Each share's text must end with this link.
        String link = "http://share.calendarapp.example/app";
        share(config, R.id.btn_sms);
        assertTrue(shadowOf(config).getNextStartedActivity().getStringExtra("sms_body").endsWith(link));
        // The messenger share needs its package installed first; install gives it a launcher
        // activity.
        install("com.kakao.talk");
        share(config, R.id.btn_kakao);
        Intent kakao = shadowOf(config).getNextStartedActivity();
        assertEquals("com.kakao.talk", kakao.getPackage());
        assertTrue(kakao.getStringExtra(Intent.EXTRA_TEXT).endsWith(link));
        share(config, R.id.btn_facebook);
        // This share starts no activity to check; its link is read from the first log entry under
        // the ShareDialog tag.
        assertTrue(ShadowLog.getLogsForTag("ShareDialog").get(0).msg.contains("link " + link));

        config.findViewById(R.id.btn_appstore_review).performClick();
        // Rating opens the store page for the app's own package.
        assertEquals("market://details?id=com.selrora.schedule", shadowOf(config).getNextStartedActivity().getDataString());
    }

    /** Installs a package with a launcher activity. */
    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.installPackage(info);
        // A MAIN activity with the LAUNCHER category makes the package launchable, so a lookup of
        // its launch intent finds one.
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addActivityIfNotPresent(main);
        pm.addIntentFilterForActivity(main, filter);
    }

    @Test
    public void moreAppsLaunchOpenTheStoreOrTellTheReason() throws Exception {
        // Three apps: the first is installed below, the second is not, and the third carries false
        // and a message.
        StandInServer.state().addApp("메신저", "com.example.messenger", true, "");
        StandInServer.state().addApp("전자결재", "com.example.approval", true, "");
        StandInServer.state().addApp("회계", "", false, "준비 중인 서비스입니다.");
        install("com.example.messenger");
        Screens.logIn("hong", "hong1234");
        ConfigAcitvity config = settings();
        GridView grid = config.findViewById(R.id.more_app_gridview);
        assertEquals(3, grid.getAdapter().getCount());
        // Row 1's view is passed as the convertView for row 0, so the adapter must rebind a reused
        // view: the first app's name, and its install icon hidden because that app is installed.
        View recycled = grid.getAdapter().getView(0, grid.getAdapter().getView(1, null, grid), grid);
        assertEquals("메신저", text(recycled, R.id.tv_more_app_name));
        assertEquals(View.GONE, recycled.findViewById(R.id.iv_app_install).getVisibility());
        // Tapping the installed app launches its package, the uninstalled one opens its store
        // page, and the third shows its message in an alert.
        grid.performItemClick(null, 0, 0);
        assertEquals("com.example.messenger", shadowOf(config).getNextStartedActivity().getComponent().getPackageName());
        grid.performItemClick(null, 1, 0);
        assertEquals("market://details?id=com.example.approval", shadowOf(config).getNextStartedActivity().getDataString());
        grid.performItemClick(null, 2, 0);
        assertEquals("준비 중인 서비스입니다.", message(ShadowAlertDialog.getLatestAlertDialog()));
    }

    @Test
    public void customerCentreScreensOpen() {
        CSCenterList list = Robolectric.buildActivity(CSCenterList.class).setup().get();
        // The action bar's home item finishes the list; the detail screen stays open once started.
        assertTrue(list.getActionBar().isShowing());
        assertEquals("고객센터", text(list, R.id.tv_Title));
        shadowOf(list).clickMenuItem(android.R.id.home);
        assertTrue(list.isFinishing());
        assertFalse(Robolectric.buildActivity(CSCenterView.class).setup().get().isFinishing());
    }
}
