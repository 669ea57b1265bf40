/*
 * Drives the app from Introduce under Robolectric against StandInServer, printing each Activity
 * reached and the visible texts of its window. After each screen it polls up to 300 rounds for an
 * Intent started by any screen so far, then builds that Activity from the Intent and repeats. A
 * showing AlertDialog, no started Intent, or an Intent without a component ends the run. The
 * finally block stops the server in every case.
 */
package com.selrora.schedule;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selrora.schedule.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The start (README): runs the stand-in server, launches Introduce in the Schedule application under
 * Robolectric, lets the app run and prints each screen it reaches, with its visible texts.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void run() throws Exception {
        StandInServer.start();
        try {
            List<Activity> screens = new ArrayList<>();
            Activity screen = Robolectric.buildActivity(Introduce.class).setup().get();
            screens.add(screen);
            print(screen);
            while (true) {
                Intent next = null;
                // 300 rounds with a 10 ms sleep each give a screen about 3 seconds, plus Waits
                // time, to start the next one.
                for (int i = 0; i < 300 && next == null; i++) {
                    // The condition holds at once, so this is one pass of Waits per round.
                    Waits.until("the app", () -> true);
                    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
                    if (dialog != null && dialog.isShowing()) {
                        System.out.println("  dialog: " + texts(dialog.getWindow().getDecorView()));
                        return;
                    }
                    for (Activity shown : screens) {
                        // Takes only the first Intent found; further Intents stay queued for later
                        // rounds.
                        for (Intent started; next == null && (started = shadowOf(shown).getNextStartedActivity()) != null; ) {
                            next = started;
                        }
                    }
                    Thread.sleep(10);
                }
                // An implicit Intent has no component and so cannot be built here, so it also ends
                // the run.
                if (next == null || next.getComponent() == null) {
                    return;
                }
                screen = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                screens.add(screen);
                print(screen);
            }
        } finally {
            StandInServer.stop();
        }
    }

    private static void print(Activity screen) {
        System.out.println("screen: " + screen.getClass().getName());
        System.out.println("  texts: " + texts(screen.getWindow().getDecorView()));
    }

    /**
     * Walks the tree depth first. A hidden view drops its whole subtree, and empty texts are
     * skipped. Buttons and edit fields are TextViews, so their texts are listed too.
     */
    private static List<String> texts(View view) {
        List<String> found = new ArrayList<>();
        if (!view.isShown()) {
            return found;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            found.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }
}
