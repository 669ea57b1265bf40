/*
 * Handles the SMS Retriever broadcast and forwards a retrieved message to the listener set through
 * setListener. Broadcasts with any other action are ignored. On SUCCESS the text goes to the
 * listener if one is set; on TIMEOUT it is only logged. Any other status code falls through the
 * switch with no action.
 */
package com.selrora.schedule.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

/**
 * SMS Retriever Broadcast 수신.
 */
public class SmsRetrieverReceiver extends BroadcastReceiver
{
    /**
     * May stay null; a message that arrives before setListener is called is then not delivered
     * anywhere.
     */
    private SMSRetrieverListener listener;

    public void setListener(SMSRetrieverListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        Log.d("SMSRECV", "on receiving: ");
        
        if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction()))
        {
            Bundle extras = intent.getExtras();
            // The status comes from the EXTRA_STATUS extra of the SMS Retriever library, and its
            // code selects the branch below.
            Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);
            Log.d("SMSRECV", "status : " + status);

            switch (status.getStatusCode()) {
                case CommonStatusCodes.SUCCESS:
                    // Get SMS message contents
                    String smsMessage = (String) extras.get(SmsRetriever.EXTRA_SMS_MESSAGE);
                    
                    if (listener != null) {
                        listener.onSmsRetrieved(smsMessage);
                        Log.d("SMSRECV", "sms receive: "+smsMessage);
                    }
                    
                    break;

                // No listener call is made on timeout, so the listener cannot tell a timeout from
                // a message that has not arrived yet.
                case CommonStatusCodes.TIMEOUT:
                    // Waiting for SMS timed out
                    Log.d("SMSRECV", "sms receive time-out");
                    break;
            }
        }
    }
}
