/*
 * Builds and shows a non-cancelable alert with a title, the given message and two buttons as soon
 * as it is constructed, and reports the pressed button to the listener set through setListener.
 * The positive button reports id 1 with RIGHT_BTN and the negative button reports id 2 with
 * LEFT_BTN. Any exception while building or showing is printed and swallowed, so the caller still
 * gets an object even when no dialog appeared.
 */
package com.selrora.schedule.comm.per;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;

import com.selrora.schedule.R;

public class PermissionPopup
{
    // 다이얼로그 버튼 구분값
    public enum DIALOG_BTN
    {
        LEFT_BTN,
        RIGHT_BTN
    };

    public PermissionPopup(final Context context, final String strMessage)
    {
        try
        {
            // On API 21 and above the Material light alert theme is passed; older versions use the
            // context's default dialog theme.
            AlertDialog.Builder builder = null;
            // - 버전 체크 (5.0 이상부터 다른 테마  지원)
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                builder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Light_Dialog_Alert);
            else
                builder = new AlertDialog.Builder(context);

            // - 팝업 설정
            builder.setTitle(context.getString(R.string.perm_title))
                    .setMessage(strMessage)
                    .setPositiveButton(context.getString(R.string.perm_setting), new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int id)
                        {
                            // The listener field is read at click time, not at construction, so a
                            // listener set after the constructor returns still receives the click.
                            listener.onDialogButtonClick(1, DIALOG_BTN.RIGHT_BTN);
                        }
                    })
                    .setNegativeButton(context.getString(R.string.perm_cancel), new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int id)
                        {
                            listener.onDialogButtonClick(2, DIALOG_BTN.LEFT_BTN);
                        }
                    }).setCancelable(false).show();
        }
        catch (Exception e)
        {   e.printStackTrace();
        }
    }

    /**
     * Null until setListener is called.
     */
    private OnDlgListener listener = null;
    public void setListener(OnDlgListener l)
    {   listener = l;
    }

    public interface OnDlgListener
    {
        /**
         * dialogId is 1 for the settings button and 2 for cancel; btn carries the same choice as
         * an enum value.
         */
        void onDialogButtonClick(int dialogId, DIALOG_BTN btn);
    }
}
