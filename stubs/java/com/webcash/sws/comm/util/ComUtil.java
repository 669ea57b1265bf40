// Small replacement of the maker's private library, written from the app's calls:
// logging, screen size, the device's own phone number, phone number check and the store page.
package com.webcash.sws.comm.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.util.Log;

public class ComUtil {

    public static void printLog(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getDisplayHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    // The device's line number in national form (+82 10... -> 010...), "" when unknown or not permitted.
    public static String getPhoneNumberNoneNationCode(Context context) {
        String number;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            number = tm == null ? null : tm.getLine1Number();
        } catch (SecurityException e) {
            number = null;
        }
        if (number == null) {
            return "";
        }
        number = number.trim();
        if (number.startsWith("+82")) {
            number = "0" + number.substring(3);
        }
        return number;
    }

    // A Korean phone number: only digits and separators, 9 to 11 digits starting with 0.
    public static boolean isPhoneNumber(String text) {
        if (text == null || !text.matches("[0-9 ()\\-.]+")) {
            return false;
        }
        String digits = Convert.getNumber(text);
        return digits.startsWith("0") && digits.length() >= 9 && digits.length() <= 11;
    }

    // Opens the app's store page; the second argument is always null in the app.
    public static void goToAppUpdate(Activity activity, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.d("ComUtil", "no store app: " + e.getMessage());
        }
    }
}
