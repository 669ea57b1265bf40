/*
 * Catches incoming SMS broadcasts and acts on a message only when it comes from one fixed sender
 * number while BizBrowser is the top activity. In that case it takes the code that follows the
 * "인증번호[" marker and relaunches BizBrowser with that code in the "smsBody" extra. Messages from
 * other senders, empty bodies and any other foreground screen cause no action.
 */
package com.selrora.schedule;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;

import com.selrora.schedule.comm.ui.browser.BizBrowser;
import com.webcash.sws.comm.debug.PrintLog;

public class SMSMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {
            handleSmsReceived(context, intent);
        }
    }

    private void handleSmsReceived(Context context, Intent intent) {
        try {
            String smsSender = "";
            String smsBody = "";
            Bundle bundle = intent.getExtras();
            SmsMessage[] msgs = null;

            if (bundle == null) return;

            // Each element of the "pdus" extra is one raw PDU, and a long message arrives split
            // into several of them.
            Object[] objs = (Object[]) bundle.get("pdus");

            if (objs == null) return;

            msgs = new SmsMessage[objs.length];

            // Part bodies are appended in order, while the sender keeps the last part's address;
            // parts "abc" and "def" yield "abcdef".
            for (int i = 0; i < objs.length; i++) {
                msgs[i] = SmsMessage.createFromPdu((byte[]) objs[i]);

                smsSender = msgs[i].getDisplayOriginatingAddress();
                smsBody += msgs[i].getMessageBody();
            }

            // SMS 내용이 없다면 처리하지 않는다.
            if (smsBody == null || smsBody.length() == 0) return;

            // activity를 구분
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            String activityName = activityManager.getRunningTasks(1).get(0).topActivity.getClassName();

            // 전화번호 얻기
            TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            String phoneNo = telManager.getLine1Number();

            if (phoneNo != null && phoneNo.contains("+")) {
                // Drops the first three characters and prefixes "0", so "+821012345678" becomes
                // "01012345678".
                phoneNo = "0" + phoneNo.substring(3, phoneNo.length());
            }

            if (smsSender != null && smsSender.equals("15550123")) {

                if (activityName.equals(BizBrowser.class.getName())) {
                    int idx;
                    idx = smsBody.indexOf("인증번호[");
                    // The +5 skips the five characters of the marker itself, so a body containing
                    // "인증번호[123456]" gives the key "123456".
                    String key = smsBody.substring(idx + 5, smsBody.indexOf("]", idx));

                    intent.putExtra("smsBody", key);
                    intent.setClass(context, BizBrowser.class);

                    // NEW_TASK is needed to start an activity from a receiver context. SINGLE_TOP
                    // with CLEAR_TOP lets the running BizBrowser receive the intent instead of a
                    // second copy being stacked.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    context.startActivity(intent);
                }
            }

        } catch (Exception e) {
            // Any parsing or launch failure ends here: it is printed and saved to the error log,
            // and the broadcast is otherwise ignored.
            e.printStackTrace();
            PrintLog.saveSdCardErrorLog(e);
        }
    }
}
