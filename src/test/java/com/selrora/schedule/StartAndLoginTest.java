/*
 * Drives the start and login screens under Robolectric against StandInServer, whose state each
 * test sets before it opens a screen. A test changes server settings such as service availability,
 * versions and messages, then opens Introduce, or LoginByID through Screens. Waits.until idles the
 * main looper until the screen has finished or shown a dialog. The test then checks the dialog
 * text, the next started activity and the values stored in BizPref.Config. The last test feeds a
 * hand-built SMS PDU to SMSMessageReceiver and follows the code into BizBrowser's page.
 */
package com.selrora.schedule;

import static com.selrora.schedule.Screens.message;
import static com.selrora.schedule.Screens.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.webkit.WebView;

import com.selrora.schedule.comm.pref.BizPref;
import com.selrora.schedule.comm.ui.browser.BizBrowser;
import com.selrora.schedule.main.ScheduleMainActivity;
import com.selrora.schedule.standin.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.net.URL;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

/** Start (Introduce and the menu gateway), log in with ID and password, and the web pages of the login screen. */
@RunWith(RobolectricTestRunner.class)
public class StartAndLoginTest {

    @Before
    public void startServer() {
        StandInServer.start();
        // Resetting right after start keeps settings made by an earlier test, such as a stopped
        // service or raised versions, out of this one.
        StandInServer.state().reset();
    }

    /** Launches Introduce and waits until it has moved on or shown a dialog. */
    private static Activity start() {
        Activity intro = Robolectric.buildActivity(Introduce.class).setup().get();
        // Either outcome ends the wait: finishing means the gateway moved on, and a dialog means
        // it stopped to ask or warn.
        Waits.until("the menu gateway", () -> intro.isFinishing() || ShadowAlertDialog.getLatestAlertDialog() != null);
        return intro;
    }

    @Test
    public void newInstallStartsOnTheLoginScreenWithTheGuide() {
        Activity intro = start();
        assertTrue(intro.isFinishing());
        // The gateway starts both the guide and the login screen, and the guide's intent is kept
        // so Tutorial can be built from it below.
        Intent guide = nextStarted(intro, Tutorial.class);
        assertNotNull(nextStarted(intro, LoginByID.class));
        // The menu info stored from the gateway answer must carry the sign-up path.
        assertTrue(BizPref.Config.getMenuInfo(intro).contains("/signup"));

        Tutorial tutorial = Robolectric.buildActivity(Tutorial.class, guide).setup().get();
        tutorial.findViewById(R.id.ll_start).performClick();
        assertNotNull(nextStarted(tutorial, PhoneRegisterActivity.class));
    }

    @Test
    public void unavailableServiceShowsTheServersMessageAndCloses() {
        // The dialog must show the server's text as sent, not a text from the app's resources.
        StandInServer.state().setServiceAvailable(false, "정기 점검 중입니다.");
        Activity intro = start();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("정기 점검 중입니다.", message(dialog));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Waits.until("the app to close", intro::isFinishing);
        // Declining leaves no next screen, so the app ends here.
        assertNull(shadowOf(intro).getNextStartedActivity());
    }

    @Test
    public void versionChecksForceOrOfferTheUpdate() {
        // The minimum 1.0.1 is above the app's 1.0.0, so the update is forced and its negative
        // button closes the app.
        StandInServer.state().setMinimumVersion("1.0.1");
        StandInServer.state().setUpdateText("필수 업데이트가 있습니다.");
        Activity intro = start();
        AlertDialog forced = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("필수 업데이트가 있습니다.", message(forced));
        forced.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Waits.until("the app to close", intro::isFinishing);
        assertNull(shadowOf(intro).getNextStartedActivity());

        // Without this reset the first dialog would still be the latest, so the next start() would
        // stop waiting at once.
        ShadowAlertDialog.reset();
        // The minimum equals the app's version, so nothing is forced, and the newer program
        // version 1.0.1 only offers the update; declining lets the start go on to login.
        StandInServer.state().setMinimumVersion("1.0.0");
        StandInServer.state().setProgramVersion("1.0.1");
        Activity second = start();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Waits.until("the start to go on", second::isFinishing);
        assertNotNull(nextStarted(second, LoginByID.class));

        // 0.9.10 is older than the app's 1.0.0: no update dialog
        ShadowAlertDialog.reset();
        StandInServer.state().setMinimumVersion("0.9.10");
        StandInServer.state().setProgramVersion("0.9.10");
        Activity third = start();
        // start() also returns when a dialog shows, and the activity is then not finishing, so
        // this assertion fails if any update dialog appears.
        assertTrue(third.isFinishing());
        assertNotNull(nextStarted(third, LoginByID.class));
    }

    @Test
    public void noAnswerShowsTheGatewayAlert() {
        StandInServer.stop();
        try {
            Activity intro = start();
            AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
            // With no answer from the server the gateway's alert carries the MG999 code.
            assertTrue(message(alert).contains("MG999"));
            alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            Waits.until("the app to close", intro::isFinishing);
            assertNull(shadowOf(intro).getNextStartedActivity());
        } finally {
            // This runs even when an assertion fails.
            StandInServer.start();
        }
    }

    @Test
    public void rightPasswordLogsInAndOpensTheMainScreen() {
        LoginByID login = Screens.loginScreen();
        Screens.typeLogin(login, "hong", "hong1234");
        Waits.until("the login answer", login::isFinishing);
        assertEquals("hong", BizPref.Config.getUserId(login));
        assertEquals("홍길동", BizPref.Config.getUserName(login));
        assertEquals("ORG0001", BizPref.Config.getUseInttId(login));
        Intent main = nextStarted(login, ScheduleMainActivity.class);
        // The mask keeps just these two bits, so other flags on the intent don't matter; both must
        // be set so the login screens leave the back stack.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                main.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    @Test
    public void wrongPasswordOrEmptyFieldIsRefused() {
        LoginByID login = Screens.loginScreen();
        Screens.typeLogin(login, "hong", "");
        // The empty password is refused before any request, so the dialog is read at once with no
        // wait.
        assertEquals(login.getString(R.string.input_password), message(ShadowAlertDialog.getLatestAlertDialog()));

        // The reset makes the wait below see only the refusal from the server and not the earlier
        // local dialog.
        ShadowAlertDialog.reset();
        Screens.typeLogin(login, "hong", "wrong");
        Waits.until("the refusal", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("아이디 또는 비밀번호가 일치하지 않습니다.", message(ShadowAlertDialog.getLatestAlertDialog()));
        // A refused login stores no user id and leaves the screen open.
        assertEquals("", BizPref.Config.getUserId(login));
        assertTrue(!login.isFinishing());
    }

    @Test
    public void signUpOpensItsPageWhichReturnsToLogin() throws Exception {
        LoginByID login = Screens.loginScreen();
        login.findViewById(R.id.tv_signup).performClick();
        Intent open = nextStarted(login, BizBrowser.class);
        String url = open.getStringExtra("URL");
        try (InputStream page = new URL(url).openStream()) {
            // Reading the page straight from the server shows that it contains action code 1002,
            // the return used at the end.
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("1002"));
        }

        BizBrowser browser = Robolectric.buildActivity(BizBrowser.class, open).setup().get();
        WebView web = browser.findViewById(R.id.webview);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        BizBrowser.BrowserBridge bridge = (BizBrowser.BrowserBridge) shadowOf(web).getJavascriptInterface("BrowserBridge");
        // Action 2001 asks for the phone number, and the answer runs on the main looper, so it
        // must be idled before the loaded URL is checked; the number is empty here.
        bridge.iWebAction("{\"_action_code\":\"2001\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:moblClphNoCallBack('')", shadowOf(web).getLastLoadedUrl());

        // on a tablet a link to another site opens, and that site's page gets no phone number
        shadowOf(browser.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, false);
        // Calling the client directly acts like a link tap, and the WebView itself loads the other
        // site.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.example.com/");
        assertEquals("https://www.example.com/", shadowOf(web).getLastLoadedUrl());
        bridge.iWebAction("{\"_action_code\":\"2001\"}");
        shadowOf(Looper.getMainLooper()).idle();
        // The URL stays the other site's, so that page got no number callback.
        assertEquals("https://www.example.com/", shadowOf(web).getLastLoadedUrl());

        // Going back to the sign-up page lets action 1002 come from it; that action finishes the
        // browser and starts LoginByID.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
        bridge.iWebAction("{\"_action_code\":\"1002\"}");
        Waits.until("the page's return", browser::isFinishing);
        assertNotNull(nextStarted(browser, LoginByID.class));
    }

    /** An SMS-DELIVER PDU from the given sender ("+" for an international number) with a UCS-2 text. */
    static byte[] smsPdu(String sender, String text) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        // The sender length byte counts digits without the "+", e.g. 8 for "15550123".
        String number = sender.replace("+", "");
        pdu.write(0);                       // no SMSC
        pdu.write(0x04);                    // SMS-DELIVER
        pdu.write(number.length());
        // Type of address: 0x91 marks an international number, 0x81 any other.
        pdu.write(sender.startsWith("+") ? 0x91 : 0x81);
        // Digits go in swapped pairs, with F padding an odd count: "15550123" gives 0x51 0x55 0x10
        // 0x32, and "123" gives 0x21 0xF3.
        String digits = number.length() % 2 == 0 ? number : number + "F";
        for (int i = 0; i < digits.length(); i += 2) {
            pdu.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        }
        pdu.write(0);                       // protocol id
        pdu.write(0x08);                    // UCS-2
        // A fixed seven-byte service-centre timestamp.
        pdu.writeBytes(new byte[] {0x62, 0x21, (byte) 0x81, 0x21, 0, 0, 0});
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        // For UCS-2 the length counts octets; one byte holds it, so the text must stay within a
        // single SMS of 70 characters.
        pdu.write(body.length);
        pdu.writeBytes(body);
        return pdu.toByteArray();
    }

    @Test
    public void smsCodeReachesTheOpenPage() {
        Context app = org.robolectric.RuntimeEnvironment.getApplication();
        // A known line number for the device.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("01012345678");
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(app, BizBrowser.class);
        // With BizBrowser as the running task's top activity, the receiver treats the page as
        // open.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));

        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        sms.putExtra("pdus", new Object[] {smsPdu("15550123", "[비즈캘린더] 인증번호[482913]를 입력해 주세요.")});
        sms.putExtra("format", "3gpp");
        // The intent carries the PDU array and format as the platform's SMS_RECEIVED broadcast
        // does, but the receiver is called directly.
        new SMSMessageReceiver().onReceive(app, sms);

        Intent open = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The receiver takes the six-digit code 482913 out of the text and starts the page with it
        // in smsBody.
        assertEquals("482913", open.getStringExtra("smsBody"));
        BizBrowser browser = Robolectric.buildActivity(BizBrowser.class, open).setup().get();
        assertEquals("javascript:moblAuthCallBack(\"482913\")",
                shadowOf((WebView) browser.findViewById(R.id.webview)).getLastLoadedUrl());

        // a SIM that reports no number
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number(null);
        // The same message must still deliver the code when the SIM reports no number.
        new SMSMessageReceiver().onReceive(app, sms);
        assertEquals("482913", shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("smsBody"));
    }
}
