package com.selrora.schedule;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.util.function.BooleanSupplier;

/** How the tests wait for the stand-in server: idle the main looper until the answer has arrived. */
public final class Waits {

    private Waits() {
    }

    public static void until(String what, BooleanSupplier done) {
        for (int i = 0; i < 1500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** Waits until the activity has started a screen of that class: its intent. */
    public static Intent started(Activity activity, Class<?> cls) {
        Intent[] found = new Intent[1];
        until(cls.getSimpleName(), () -> (found[0] = Screens.nextStarted(activity, cls)) != null);
        return found[0];
    }
}
