// Small replacement for betterpickers' RadialTimePickerDialog: no served version has this class, and the served ones
// need the old support library. An androidx DialogFragment around the platform's time picker that calls the listener.
// The listener is kept in a field, so a dialog recreated by the system (e.g. after rotation) no longer reports.
package com.codetroopers.betterpickers.radialtimepicker;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;

public class RadialTimePickerDialog extends DialogFragment {

    private static final String HOUR_OF_DAY = "hourOfDay";
    private static final String MINUTE = "minute";
    private static final String IS_24_HOUR = "is24HourMode";

    public interface OnTimeSetListener {
        void onTimeSet(RadialTimePickerDialog dialog, int hourOfDay, int minute);
    }

    private OnTimeSetListener listener;

    public static RadialTimePickerDialog newInstance(OnTimeSetListener listener, int hourOfDay, int minute,
            boolean is24HourMode) {
        RadialTimePickerDialog dialog = new RadialTimePickerDialog();
        dialog.listener = listener;
        Bundle args = new Bundle();
        args.putInt(HOUR_OF_DAY, hourOfDay);
        args.putInt(MINUTE, minute);
        args.putBoolean(IS_24_HOUR, is24HourMode);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        return new TimePickerDialog(requireActivity(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                if (listener != null) {
                    listener.onTimeSet(RadialTimePickerDialog.this, hourOfDay, minute);
                }
            }
        }, args.getInt(HOUR_OF_DAY), args.getInt(MINUTE), args.getBoolean(IS_24_HOUR));
    }
}
