// Plain stand-in for the Facebook SDK's start-up: a social-network service, not used on this host; it only logs.
package com.facebook;

import android.content.Context;
import android.util.Log;

public class FacebookSdk {

    private FacebookSdk() {
    }

    public static void sdkInitialize(Context context) {
        Log.d("FacebookSdk", "initialized");
    }
}
