// Plain stand-in for Play services' SMS retriever client (not usable on this host): starting the retriever succeeds
// at once; the SMS arrives as the SMS_RETRIEVED broadcast that a run sends.
package com.google.android.gms.auth.api.phone;

import android.util.Log;

import com.google.android.gms.tasks.Task;

public class SmsRetrieverClient {

    SmsRetrieverClient() {
    }

    public Task<Void> startSmsRetriever() {
        Log.d("SmsRetrieverClient", "started; waiting for " + SmsRetriever.SMS_RETRIEVED_ACTION);
        return new Task<Void>(null);
    }
}
