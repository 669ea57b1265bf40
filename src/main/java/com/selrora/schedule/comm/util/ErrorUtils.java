/*
 * Shows an error dialog and logs the exception to Crashlytics with the message as a custom key;
 * reportException only logs.
 */
package com.selrora.schedule.comm.util;

import android.app.Activity;

import com.crashlytics.android.Crashlytics;
import com.webcash.sws.comm.ui.DlgAlert;

public class ErrorUtils {

	public static void showError(Activity activity, String message, Exception e) {

		DlgAlert.Error(activity, message, e);
		Crashlytics.setString("DlgAlert Error Message", message);
		Crashlytics.logException(e);

	}

	public static void reportException(Exception e) {
		Crashlytics.logException(e);
	}
	
}
