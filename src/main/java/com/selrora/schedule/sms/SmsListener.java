/*
 * Receives raw SMS broadcasts and rebuilds each message from the pdus extra. The body of any
 * message from one fixed sender is passed to ConfirmActivity.setCodeText.
 */
package com.selrora.schedule.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.selrora.schedule.ConfirmActivity;

public class SmsListener extends BroadcastReceiver
{

    @Override
    public void onReceive(Context context, Intent intent)
    {

        Bundle intentExtras = intent.getExtras();
        /* Get Messages contained in the intent */
        Object[] pdus = (Object[]) intentExtras.get("pdus");
        // One SmsMessage is built per pdu, so each matching part of a multipart SMS is forwarded
        // on its own.
        SmsMessage[] smsMessage = new SmsMessage[pdus.length];
        for (int i = 0; i < pdus.length; i++)
        {
            smsMessage[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
        }

        for (SmsMessage message : smsMessage)
        {
            // The sender comparison ignores case and must match the whole address exactly;
            // messages from other senders are ignored.
            if(message.getOriginatingAddress().equalsIgnoreCase("+15555550100"))
            {
                ConfirmActivity.setCodeText(message.getMessageBody());
            }
        }
    }
}
