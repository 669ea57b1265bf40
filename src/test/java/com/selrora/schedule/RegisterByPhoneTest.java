package com.selrora.schedule;

import static com.selrora.schedule.Screens.message;
import static com.selrora.schedule.Screens.nextStarted;
import static com.selrora.schedule.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.selrora.schedule.sms.SmsListener;
import com.selrora.schedule.comm.pref.BizPref;
import com.selrora.schedule.comm.ui.browser.BizBrowser;
import com.selrora.schedule.main.LinkingAccount;
import com.selrora.schedule.main.ScheduleMainActivity;
import com.selrora.schedule.standin.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/** Register by phone: name and number, country, terms, the SMS code, success; the wrong and the late code. */
@RunWith(RobolectricTestRunner.class)
public class RegisterByPhoneTest {

    /**
     * A number with no registration behind it until a test registers it.
     */
    private static final String NUMBER = "01098765432";
    /**
     * A number the server reports as linkable: after success, link_yn is "Y" and the link layout
     * shows.
     */
    private static final String HONGS_NUMBER = "01012345678";

    @Before
    public void startServer() {
        StandInServer.start();
        StandInServer.state().reset();
    }

    /** The popup that PopupMessageUtil shows, once its title is there. */
    private static Dialog popup(String title) {
        // Dialogs appear after asynchronous server replies, and an older dialog may still be the
        // latest one. The wait therefore also requires the showing dialog's msg_title to equal the
        // expected title.
        Waits.until(title, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.msg_title) != null
                && title.equals(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.msg_title)));
        return ShadowDialog.getLatestDialog();
    }

    /** The registration screen with the name typed and the number typed key by key. */
    private static PhoneRegisterActivity typed(String name, String digits) {
        PhoneRegisterActivity reg = Robolectric.buildActivity(PhoneRegisterActivity.class).setup().get();
        ((EditText) reg.findViewById(R.id.et_username)).setText(name);
        // The digits are appended one at a time with focus on the field, so the field's formatting
        // runs per key. For example, "01098765432" ends up as "010-9876-5432".
        EditText phone = reg.findViewById(R.id.et_phone_number);
        phone.requestFocus();
        for (char c : digits.toCharArray()) {
            phone.append(String.valueOf(c));
        }
        return reg;
    }

    private static Intent toTerms(String name, String digits) {
        PhoneRegisterActivity reg = typed(name, digits);
        reg.findViewById(R.id.btn_next).performClick();
        // Pressing Next goes through the server before TermActivity starts, so the start is waited
        // for.
        return Waits.started(reg, TermActivity.class);
    }

    private static Intent toConfirm(Intent terms) {
        TermActivity term = Robolectric.buildActivity(TermActivity.class, terms).setup().get();
        // Agreeing to all terms, pressing Next and confirming the number popup makes the server
        // issue a code, after which ConfirmActivity starts.
        term.findViewById(R.id.chk_term_all).performClick();
        term.findViewById(R.id.btn_next).performClick();
        popup("전화번호 확인").findViewById(R.id.ll_btn_confirm_2).performClick();
        return Waits.started(term, ConfirmActivity.class);
    }

    private static ConfirmActivity confirmScreen(String name, String digits) {
        return Robolectric.buildActivity(ConfirmActivity.class, toConfirm(toTerms(name, digits))).setup().get();
    }

    private static SuccessActivity successScreen(String name, String digits) {
        ConfirmActivity confirm = confirmScreen(name, digits);
        confirm.findViewById(R.id.btn_confirm).performClick();
        return Robolectric.buildActivity(SuccessActivity.class, Waits.started(confirm, SuccessActivity.class)).setup().get();
    }

    @Test
    public void nameNumberAndCountryGoOnToTheTerms() {
        PhoneRegisterActivity reg = typed("", NUMBER);
        assertEquals("010-9876-5432", text(reg.getWindow().getDecorView(), R.id.et_phone_number));
        reg.findViewById(R.id.btn_next).performClick();
        // The main looper is idled so that any queued start would already have happened, which
        // makes the null below meaningful.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("no name, no request", nextStarted(reg, TermActivity.class));

        reg.findViewById(R.id.btn_country_code).performClick();
        CountryActivity country = Robolectric.buildActivity(CountryActivity.class,
                nextStarted(reg, CountryActivity.class)).setup().get();
        ((ListView) country.findViewById(R.id.lv_country)).performItemClick(null, 2, 2);
        country.findViewById(R.id.ibtn_right).performClick();
        assertTrue(country.isFinishing());
        Intent chosen = shadowOf(country).getResultIntent();
        assertEquals(2, chosen.getIntExtra("position", -1));
        // The result is handed to the registration screen by hand through its shadow.
        shadowOf(reg).receiveResult(new Intent(reg, CountryActivity.class), Activity.RESULT_OK, chosen);
        assertEquals("일본", text(reg.getWindow().getDecorView(), R.id.tv_country_name));
        assertEquals("(+81)", text(reg.getWindow().getDecorView(), R.id.tv_country_code));

        ((EditText) reg.findViewById(R.id.et_username)).setText("김철수");
        reg.findViewById(R.id.btn_next).performClick();
        Intent terms = Waits.started(reg, TermActivity.class);
        // The phone extra keeps the dashes, while the country code is passed without parentheses.
        assertEquals("010-9876-5432", terms.getStringExtra("phone"));
        assertEquals("김철수", terms.getStringExtra("username"));
        assertEquals("+81", terms.getStringExtra("country_code"));
    }

    @Test
    public void registeredNumberAsksBeforeGoingOn() {
        // Registering the number fully first is what makes the server treat it as already
        // registered.
        successScreen("김철수", NUMBER);
        PhoneRegisterActivity reg = typed("김민수", NUMBER);
        reg.findViewById(R.id.btn_next).performClick();
        // Cancelling the name prompt leaves the user on the screen without starting the terms.
        popup("이용자명 확인").findViewById(R.id.ll_btn_cancel2).performClick();
        assertNull(nextStarted(reg, TermActivity.class));

        reg.findViewById(R.id.btn_next).performClick();
        // The reset makes popup() wait for the new prompt rather than return the one already
        // cancelled.
        ShadowDialog.reset();
        Dialog ask = popup("이용자명 확인");
        assertEquals("계속", text(ask.getWindow().getDecorView(), R.id.tv_ok));
        ask.findViewById(R.id.ll_btn_confirm_2).performClick();
        // Continuing passes the newly typed name on, not the one registered before.
        assertEquals("김민수", Waits.started(reg, TermActivity.class).getStringExtra("username"));
    }

    @Test
    public void termsOpenTheirPagesAndTheConfirmedNumberGetsACode() throws Exception {
        TermActivity term = Robolectric.buildActivity(TermActivity.class, toTerms("김철수", NUMBER)).setup().get();
        int[] rows = {R.id.btn_term_1, R.id.btn_term_2, R.id.btn_term_3};
        for (int i = 0; i < rows.length; i++) {
            term.findViewById(rows[i]).performClick();
            String url = nextStarted(term, BizBrowser.class).getStringExtra("URL");
            // The three rows map in order to CLAUSE_NUM 1 to 3, hence i + 1.
            assertTrue(url, url.contains("CLAUSE_NUM=" + (i + 1)));
            // Each page is actually fetched from the URL the browser was given, and must come back
            // as HTML with an <h1>.
            try (InputStream page = new URL(url).openStream()) {
                assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>"));
            }
        }
        // After the reset, a null latest dialog shows that Next with nothing agreed opened no
        // popup.
        ShadowDialog.reset();
        term.findViewById(R.id.btn_next).performClick();
        assertNull("nothing agreed, no popup", ShadowDialog.getLatestDialog());

        term.findViewById(R.id.chk_term_all).performClick();
        term.findViewById(R.id.btn_next).performClick();
        Dialog ask = popup("전화번호 확인");
        // No country was chosen on this path, so the subtitle shows (+82) in front of the
        // formatted number.
        assertEquals("(+82) 010-9876-5432", text(ask.getWindow().getDecorView(), R.id.msg_subtitle));
        ask.findViewById(R.id.ll_btn_confirm_2).performClick();
        Intent confirm = Waits.started(term, ConfirmActivity.class);
        assertTrue(confirm.getStringExtra("activation_code").matches("[0-9]{6}"));
        assertEquals("010-9876-5432", confirm.getStringExtra("phone"));

        ConfirmActivity screen = Robolectric.buildActivity(ConfirmActivity.class, confirm).setup().get();
        // ConfirmActivity fills the code field from the activation_code extra.
        assertEquals(confirm.getStringExtra("activation_code"), text(screen.getWindow().getDecorView(), R.id.et_confirm_code));
    }

    @Test
    public void smsCodeConfirmsAndTheAppKeepsPhoneAndKey() {
        ConfirmActivity confirm = confirmScreen("김철수", NUMBER);
        EditText code = confirm.findViewById(R.id.et_confirm_code);
        String issued = code.getText().toString();
        // The field is emptied so that getting the code back proves the broadcast filled it.
        code.setText("");
        // A successful SMS Retriever broadcast carries the issued code between square brackets in
        // the message.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS))
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "<#> [일정] 인증번호 [" + issued + "]를 입력해 주세요. FA+9qCX9VSu"));
        // The main looper is idled so the broadcast is delivered before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(issued, code.getText().toString());

        code.setText("");
        // The second route is a raw SMS_RECEIVED intent handed straight to SmsListener, with a PDU
        // built by StartAndLoginTest that carries the same code.
        new SmsListener().onReceive(confirm, new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[] {StartAndLoginTest.smsPdu("+15555550100", issued)}).putExtra("format", "3gpp"));
        assertEquals(issued, code.getText().toString());

        confirm.findViewById(R.id.btn_confirm).performClick();
        assertEquals("N", Waits.started(confirm, SuccessActivity.class).getStringExtra("link_yn"));
        assertEquals(NUMBER, BizPref.Account.getPhoneNumber(confirm));
        // The key stored on the device must equal the key the server holds for this number.
        assertEquals(StandInServer.state().phoneCertKey(NUMBER), BizPref.Account.getCertKey(confirm));
        assertFalse(BizPref.Account.getCertKey(confirm).isEmpty());
        assertEquals("N", BizPref.Account.getLinkYn(confirm));
    }

    @Test
    public void successStartsTheMainScreenOrOffersTheLink() {
        SuccessActivity plain = successScreen("김철수", NUMBER);
        // A number with no link offer hides the link layout, and Start goes to the main screen.
        assertEquals(View.GONE, plain.findViewById(R.id.lnk_layout).getVisibility());
        plain.findViewById(R.id.btn_start).performClick();
        assertNotNull(nextStarted(plain, ScheduleMainActivity.class));

        SuccessActivity linkable = successScreen("홍길동", HONGS_NUMBER);
        assertEquals("Y", BizPref.Account.getLinkYn(linkable));
        assertEquals(View.VISIBLE, linkable.findViewById(R.id.lnk_layout).getVisibility());
        // When a link is offered, Start is only INVISIBLE, leaving Connect or Skip as the ways on.
        assertEquals(View.INVISIBLE, linkable.findViewById(R.id.btn_start).getVisibility());
        linkable.findViewById(R.id.btn_connect).performClick();
        // LinkingAccount is told it was opened from the success screen.
        assertEquals("success", nextStarted(linkable, LinkingAccount.class).getStringExtra("activity"));
        linkable.findViewById(R.id.btn_skip).performClick();
        assertNotNull(nextStarted(linkable, ScheduleMainActivity.class));
    }

    @Test
    public void wrongOrLateCodeGetsTheServersMessageAndResendGivesANewOne() {
        ConfirmActivity confirm = confirmScreen("김철수", NUMBER);
        EditText code = confirm.findViewById(R.id.et_confirm_code);
        String issued = code.getText().toString();
        // The chosen code can never equal the issued one. For example, an issued "012345" gets
        // "111111", and any code not starting with 0 gets "000000".
        code.setText(issued.startsWith("0") ? "111111" : "000000");
        confirm.findViewById(R.id.btn_confirm).performClick();
        Waits.until("the refusal", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("인증번호가 일치하지 않습니다. 다시 확인해 주세요.", message(ShadowAlertDialog.getLatestAlertDialog()));

        // The reset lets the next wait tell the new refusal from the previous one.
        ShadowAlertDialog.reset();
        // The server's clock moves ahead by 5 minutes 1 second (301 000 ms), so the correct code
        // is now refused as expired.
        StandInServer.state().passTime(Duration.ofMinutes(5).plusSeconds(1).toMillis());
        code.setText(issued);
        confirm.findViewById(R.id.btn_confirm).performClick();
        Waits.until("the refusal", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("인증 시간이 지났습니다. 인증번호를 다시 요청해 주세요.", message(ShadowAlertDialog.getLatestAlertDialog()));
        assertNull(nextStarted(confirm, SuccessActivity.class));
        // No key is stored after either refusal.
        assertEquals("", BizPref.Account.getCertKey(confirm));

        confirm.findViewById(R.id.bt_resend).performClick();
        // Before the screen's timer runs out, Resend leaves the issued code in place.
        assertEquals("resend waits for the timer", issued, code.getText().toString());
        // Idling the main looper for the same 5 minutes 1 second runs the screen's timer out,
        // which disables the code field.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5).plusSeconds(1));
        assertFalse(code.isEnabled());
        // Resend after the timer gets a new code and enables the field again. Confirming with
        // whatever the field then holds reaches SuccessActivity.
        confirm.findViewById(R.id.bt_resend).performClick();
        Waits.until("the new code", code::isEnabled);
        confirm.findViewById(R.id.btn_confirm).performClick();
        Waits.started(confirm, SuccessActivity.class);
    }
}
