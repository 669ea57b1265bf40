// Small replacement of the maker's private library, written from the app's calls:
// debug logging through android.util.Log, silent when LibConf is in release mode.
package com.webcash.sws.comm.debug;

import android.content.Context;
import android.util.Log;

import com.webcash.sws.comm.pref.LibConf;

public class PrintLog {

    private static final String TAG = "PrintLog";

    public static void printSingleLog(String tag, String msg) {
        if (!LibConf.isRelease()) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void printSingleLog(Context context, String tag, String msg) {
        printSingleLog(tag, msg);
    }

    public static void printException(Context context, Exception e) {
        if (!LibConf.isRelease()) {
            Log.e(TAG, "exception", e);
        }
    }

    public static void saveSdCardErrorLog(Exception e) {
        if (!LibConf.isRelease()) {
            Log.e(TAG, "error", e);
        }
    }
}
