// Plain stand-in for Crashlytics Answers: an event-report service that no registry serves; it only logs.
package com.crashlytics.android.answers;

import android.util.Log;

public class Answers {

    private static final String TAG = "Answers";

    private static final Answers instance = new Answers();

    private Answers() {
    }

    public static Answers getInstance() {
        return instance;
    }

    public void logCustom(CustomEvent event) {
        Log.d(TAG, "custom event: " + event);
    }

    public void logInvite(InviteEvent event) {
        Log.d(TAG, "invite event: " + event);
    }
}
