/*
 * An activity that lets the user pick a date from a calendar dialog and a time from a radial
 * dialog, then writes the picked values into text fields. The open methods take the clicked view
 * and show a dialog under a string tag only when that view is the start field. When a value is
 * chosen, the set callbacks compare the dialog's tag against those same strings to decide which
 * field to fill. The fields are found in onCreate, so it must run before any dialog is shown.
 */
package com.selrora.schedule.main;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.ColorInt;
import androidx.fragment.app.FragmentActivity;

import com.selrora.schedule.R;
import com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialog;
import com.codetroopers.betterpickers.radialtimepicker.RadialTimePickerDialog;

import org.joda.time.DateTime;

/**
 * 날짜와 시간 등록 시 기본 라이브러리를 사용하여 등록을 한다.
 */
public class ExampleDateTimePicker extends FragmentActivity implements
        CalendarDatePickerDialog.OnDateSetListener, RadialTimePickerDialog.OnTimeSetListener {

    private EditText startDateView;
    private EditText startTimeView;
    private EditText endDateView;
    private EditText endTimeView;

    /**
     * Scales the HSV value (brightness) by 0.8 and keeps hue and saturation, so a value of 0.5
     * becomes 0.4.
     */
    private static int darkenColor(@ColorInt int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] *= 0.8f;
        color = Color.HSVToColor(hsv);
        return color;
    }

    /**
     * On API 23 and up it asks for dark status-bar icons and uses the color as given; on API 21–22
     * it uses the darkened color instead; below 21 it does nothing.
     */
    protected void setStatusBarColor(@ColorInt int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(color);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(darkenColor(color));
        }
    }

    @Override
    public void onDateSet(CalendarDatePickerDialog dialog, int year, int monthOfYear,
                          int dayOfMonth) {
        // The picker's month is zero-based, so 1 is added: month index 0 is written as 1. Parts
        // are not zero-padded.
        if (dialog.getTag().toString().equals("fragment_date_picker_start"))
            startDateView.setText(year + "/" + (monthOfYear + 1) + "/" + dayOfMonth);
        else if (dialog.getTag().toString().equals("fragment_date_picker_end"))
            endDateView.setText(year + "/" + (monthOfYear + 1) + "/" + dayOfMonth);
    }

    @Override
    public void onTimeSet(RadialTimePickerDialog dialog, int hourOfDay, int minute) {
        // Values are not zero-padded, so 9:05 is written as "9:5".
        if (dialog.getTag().toString().equals("timePickerDialogFragment_start"))
            startTimeView.setText("" + hourOfDay + ":" + minute);
        else if (dialog.getTag().toString().equals("timePickerDialogFragment_end"))
            endTimeView.setText("" + hourOfDay + ":" + minute);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(getResources().getColor(R.color.color_0c000000));
        setContentView(R.layout.example_dateime_picker);
        
        // Only the start fields are looked up here.
        startDateView = (EditText) findViewById(R.id.et_startDate);
        startTimeView = (EditText) findViewById(R.id.et_startTime);
    }

    public void openCalendarPicker(View view) {
        DateTime dateTime = DateTime.now();
        // Joda months run 1–12 and the dialog expects 0–11, hence the minus one; onDateSet adds it
        // back.
        CalendarDatePickerDialog calendarDatePickerDialog = CalendarDatePickerDialog.newInstance(this,
                dateTime.getYear(), dateTime.getMonthOfYear() - 1, dateTime.getDayOfMonth());
        // The tag passed to show() must match the string checked in onDateSet.
        if (view.getId() == R.id.et_startDate)
            calendarDatePickerDialog.show(getSupportFragmentManager(), "fragment_date_picker_start");
    }

    public void openRadialTimePicker(View view) {
        DateTime dateTime = DateTime.now();
        // Starts at the current time, and 12- or 24-hour mode follows the device setting.
        RadialTimePickerDialog radialTimePickerDialog = RadialTimePickerDialog.newInstance(this,
                dateTime.getHourOfDay(), dateTime.getMinuteOfHour(), DateFormat.is24HourFormat(this));
        if (view.getId() == R.id.et_startTime)
            radialTimePickerDialog.show(getSupportFragmentManager(),
                    "timePickerDialogFragment_start");
    }
}
