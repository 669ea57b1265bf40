package com.selrora.schedule;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selrora.schedule.main.ScheduleMainActivity;

import org.robolectric.Robolectric;

/** The app's screens as the tests go through them (start, login), the screens they start and the texts they show. */
public final class Screens {

    private Screens() {
    }

    /** Introduce with the menu gateway (the menu and app info later screens read), until it has moved on. */
    public static void startApp() {
        Activity intro = Robolectric.buildActivity(Introduce.class).setup().get();
        Waits.until("the menu gateway", intro::isFinishing);
    }

    /** The login screen, after the start. */
    public static LoginByID loginScreen() {
        startApp();
        return Robolectric.buildActivity(LoginByID.class).setup().get();
    }

    /** Types the ID and password on the login screen and presses login. */
    public static void typeLogin(LoginByID login, String id, String password) {
        ((EditText) login.findViewById(R.id.et_id)).setText(id);
        ((EditText) login.findViewById(R.id.et_pw)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
    }

    /** Start, log in with ID and password on the login screen, until it has closed: the main screen it started. */
    public static Intent logIn(String id, String password) {
        LoginByID login = loginScreen();
        typeLogin(login, id, password);
        Waits.until("the login", login::isFinishing);
        return Waits.started(login, ScheduleMainActivity.class);
    }

    /** The newest screen of that class not yet taken (Robolectric hands the newest first; newer ones are passed over), or null. */
    public static Intent nextStarted(Activity activity, Class<?> cls) {
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        return null;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
