// Small replacement of the maker's private library, written from the app's calls:
// message dialogs (android.app.AlertDialog) with Korean buttons and the listeners of the OK/Cancel dialog.
package com.webcash.sws.comm.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

public class DlgAlert {

    public interface onOkMethodListener {
        void onClickAlertOkButton(int id);
    }

    public interface onCancelMethodListener {
        void onClickAlertCancelButton(int id);
    }

    public static void Alert(Activity activity, String msg) {
        new AlertDialog.Builder(activity)
                .setMessage(msg)
                .setPositiveButton("확인", null)
                .show();
    }

    // The activity finishes once the dialog is gone (OK or back).
    public static void AlertAfterFinish(final Activity activity, String msg) {
        new AlertDialog.Builder(activity)
                .setMessage(msg)
                .setPositiveButton("확인", null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        activity.finish();
                    }
                })
                .show();
    }

    // OK calls ok.onClickAlertOkButton(id), Cancel calls cancel.onClickAlertCancelButton(id) (cancel may be null).
    public static void AlertOkCancel(Activity activity, String msg, final int id,
                                     final onOkMethodListener ok, final onCancelMethodListener cancel) {
        new AlertDialog.Builder(activity)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (ok != null) {
                            ok.onClickAlertOkButton(id);
                        }
                    }
                })
                .setNegativeButton("취소", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (cancel != null) {
                            cancel.onClickAlertCancelButton(id);
                        }
                    }
                })
                .show();
    }

    public static void Error(Activity activity, String msg, Exception e) {
        Log.e("DlgAlert", msg, e);
        new AlertDialog.Builder(activity)
                .setTitle("오류")
                .setMessage(msg)
                .setPositiveButton("확인", null)
                .show();
    }
}
