// Small replacement of the maker's private library, written from the app's calls:
// base of BizPref; one SharedPreferences file per section ("ACCOUNT", "CONFIG", "PUSH").
package com.webcash.sws.comm.pref;

import android.content.Context;
import android.content.SharedPreferences;

public class Pref {

    private static SharedPreferences prefs(Context context, String section) {
        return context.getSharedPreferences(section, Context.MODE_PRIVATE);
    }

    protected static String getString(Context context, String section, String key, String defValue) {
        return prefs(context, section).getString(key, defValue);
    }

    protected static void setString(Context context, String section, String key, String value) {
        prefs(context, section).edit().putString(key, value).commit();
    }

    protected static boolean getBoolean(Context context, String section, String key, boolean defValue) {
        return prefs(context, section).getBoolean(key, defValue);
    }

    protected static void setBoolean(Context context, String section, String key, boolean value) {
        prefs(context, section).edit().putBoolean(key, value).commit();
    }

    protected static boolean clearPreferences(Context context, String section) {
        return prefs(context, section).edit().clear().commit();
    }
}
