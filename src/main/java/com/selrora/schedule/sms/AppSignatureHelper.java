/*
 * Holds a log tag and a protected constructor that wraps no base context.
 */
package com.selrora.schedule.sms;

import android.content.ContextWrapper;

public class AppSignatureHelper extends ContextWrapper
{
    public static final String TAG = "AppSignatureHelper";

    protected AppSignatureHelper()
    {
        super(null);
    }
}
