// Small replacement of the maker's private library, written from the app's calls:
// the release switch; in release mode PrintLog stays silent.
package com.webcash.sws.comm.pref;

public class LibConf {

    private static boolean sRelease = false;

    public static void setRelease(boolean release) {
        sRelease = release;
    }

    public static boolean isRelease() {
        return sRelease;
    }
}
