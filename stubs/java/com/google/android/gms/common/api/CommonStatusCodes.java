// Plain stand-in for Play services' CommonStatusCodes (not usable on this host): the status codes the app tests.
package com.google.android.gms.common.api;

public class CommonStatusCodes {

    public static final int SUCCESS = 0;
    public static final int TIMEOUT = 15;
}
