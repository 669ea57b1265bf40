/*
 * Lets the user pick how a schedule repeats and from which date, and returns the choice to the
 * caller as intent extras. onCreate turns the incoming letter code into a row index string, builds
 * the four-row list through loadRepeatList and shows the starting date. Tapping a row rebuilds the
 * list with that row selected, and the adapter copies its selection into the shared repeatKind
 * field. Save turns repeatKind back into a letter code and returns RESULT_OK; Back returns the
 * original extras with RESULT_CANCELED.
 */
package com.selrora.schedule.create;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.selrora.schedule.R;
import com.selrora.schedule.Schedule;
import com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialog;
import com.codetroopers.betterpickers.radialtimepicker.RadialTimePickerDialog;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.webcash.sws.comm.util.Convert;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class ScheduleRepeat extends FragmentActivity implements View.OnClickListener , CalendarDatePickerDialog.OnDateSetListener, RadialTimePickerDialog.OnTimeSetListener{

    private Tracker tracker;
    ListView listView;
    RepeatListAdapter adapter;
    TextView dateView;
    /**
     * Selected row index as a string, "0" to "3"; read by Save to choose the returned code.
     */
    String repeatKind = "0";
    /**
     * Eight-digit year, month, day string; onCreate replaces this default and onDateSet changes
     * it.
     */
    String repeatDate = "00000000";
    String defaultTime = "0000";
    /**
     * Rebuilt on every loadRepeatList call, so each entry's code always equals its index.
     */
    List<RepeatInfo> repeatList;

    /**
     * Darker by luminance 0.8 in HSV
     */
    private static int darken(final int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] *= 0.8f; // value component
        // Only the value channel drops, for example 1.0 becomes 0.8, while hue and saturation are
        // kept.
        return Color.HSVToColor(hsv);
    }

    protected void applyStatusBarColor(int color) {

        // From API 23 the color is used unchanged with the light-status-bar flag; on API 21 and 22
        // the darkened color is used; below 21 nothing changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // light status bar icons
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(color);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(darken(color));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        applyStatusBarColor(getResources().getColor(R.color.color_0c000000));

        setContentView(R.layout.schedule_repeat_list);

        // Everything runs in one try, so if the "mRepeatKind" or "mRepeatDate" extra is missing,
        // toString throws and the remaining setup is skipped and only logged.
        try {
            // W becomes "1", M "2" and Y "3"; any other value, including an empty one, becomes
            // "0", which doubles as the list row to check.
            if(getIntent().getStringExtra("mRepeatKind").toString().equals("W")){
                repeatKind = "1";
            }else if(getIntent().getStringExtra("mRepeatKind").toString().equals("M")){
                repeatKind = "2";
            }else if(getIntent().getStringExtra("mRepeatKind").toString().equals("Y")){
                repeatKind = "3";
            }else{
                repeatKind= "0";
            }

            loadRepeatList(repeatKind);

            // Starts from today's value from Convert.ComDate; only a non-empty "mRepeatDate" extra
            // replaces it.
            repeatDate = String.valueOf(Convert.ComDate.today());
            if(!getIntent().getStringExtra("mRepeatDate").toString().equalsIgnoreCase("")){
                repeatDate = getIntent().getStringExtra("mRepeatDate").toString();
            }
            dateView = (TextView) findViewById(R.id.tv_schedule_repeat);
            // Shows the formatted date followed by its weekday in parentheses.
            dateView.setText(Convert.ComDate.formatKorYYmmDD(repeatDate) + " ("+Convert.ComDate.getDayOfWeek(repeatDate)+")");

            findViewById(R.id.btn_Back).setOnClickListener(this);
            findViewById(R.id.btn_Save).setOnClickListener(this);

            // Its own try, so an analytics failure is logged without affecting the screen setup
            // above.
            try {
                tracker = ((Schedule)getApplication()).getTracker(Schedule.TrackerName.APP_TRACKER);
                tracker.setScreenName("일정반복 설정");
                tracker.send(new HitBuilders.ScreenViewBuilder().build());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * One list row: code is the row index as a string and label comes from R.array.repeat_list.
     */
    class RepeatInfo{
        String label;
        String code;
        RepeatInfo(String code, String label){
            this.code = code;
            this.label = label;
        }
        public String getLabel(){
            return label;
        }
        public String getCode(){
            return code;
        }
    }

    private class RepeatListAdapter extends BaseAdapter {

        private Context context;
        /**
         * Fixed for this adapter's life; a new adapter is made for each selection instead of
         * changing this.
         */
        private String selectedKind;

        public RepeatListAdapter(Context c, String kind) {
            try {
                context = c;
                selectedKind = kind;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public int getCount() {
            try {
                // Returns 0 instead of failing if repeatList has not been built.
                return repeatList.size();
            } catch (Exception e) {
                return 0;
            }
        }

        public Object getItem(int position) {
            return repeatList.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {

            if(convertView == null) {
                convertView = View.inflate(context, R.layout.schedule_repeat_list_items, null);
            }

            TextView repeat = (TextView)convertView.findViewById(R.id.tv_repeat);
            repeat.setText(repeatList.get(position).getLabel().toString());

            ImageView repeatCheck = (ImageView)convertView.findViewById(R.id.iv_repeat_check);

            // Each bound row writes the adapter's selection into the activity field, so Save sees
            // the most recently loaded kind.
            repeatKind = selectedKind;

            // highlight the currently selected repeat kind
            if(selectedKind.equals(String.valueOf(position))){
                repeatCheck.setVisibility(View.VISIBLE);
                repeat.setTextColor(Color.parseColor("#dc5b49"));
            }else{
                repeatCheck.setVisibility(View.INVISIBLE);
                repeat.setTextColor(Color.parseColor("#505050"));
            }

            return convertView;
        }
    }

    protected void loadRepeatList(String kind) {
        try {
            listView = (ListView)findViewById(R.id.lv_repeat);
            repeatList = new ArrayList<RepeatInfo>();
            // Exactly four rows are built, each with code i and the i-th string of
            // R.array.repeat_list.
            for (int i = 0; i < 4; i++){
                repeatList.add(new RepeatInfo(String.valueOf(i),getResources().getStringArray(R.array.repeat_list)[i]));
            }
            View repeatDateRow = findViewById(R.id.ll_schedule_repeat);
            ImageView repeatDateLine = (ImageView)findViewById(R.id.tv_line);
            // Kind "0" hides the date row and its divider; any other kind shows them. A kind
            // outside 0 to 3 throws here and is only logged below.
            if(repeatList.get(Integer.parseInt(kind)).getCode().equals("0")) { // 반복라벨 사용여부
                repeatDateRow.setVisibility(View.GONE);
                repeatDateLine.setVisibility(View.GONE);
            }else{
                repeatDateRow.setVisibility(View.VISIBLE);
                repeatDateLine.setVisibility(View.VISIBLE);
            }
            // A fresh adapter is how a new selection gets redrawn.
            adapter = new RepeatListAdapter(this, kind);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    // Codes always match their positions, so every tap reloads the list with the
                    // tapped row selected.
                    if(repeatList.get(position).getCode().equals(String.valueOf(position))){
                        loadRepeatList(String.valueOf(position));
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // -1 반환 그게 정상입니다(성공)
        if (resultCode != RESULT_OK)
        {
            return;
        }

        switch (requestCode)
        {
            // This result carries "end_date", which is only shown; repeatDate is left unchanged.
            case 12311:
                String endDate = data.getStringExtra("end_date").toString();
                dateView.setText(Convert.ComDate.formatKorYYmmDD(endDate) + " ("+Convert.ComDate.getDayOfWeek(endDate)+")");
                break;
        }
    }

    @Override
    public void onDateSet(CalendarDatePickerDialog dialog, final int year, final int monthOfYear, final int dayOfMonth) {
        // Pads the zero-based month and the day to two digits, for example monthOfYear 2 and
        // dayOfMonth 5 give "03" and "05".
        String mm = ((monthOfYear+1) + "").length() <2? "0" + (monthOfYear+1) : (monthOfYear+1) + "";
        String dd = (dayOfMonth + "").length() < 2 ? "0" + dayOfMonth : dayOfMonth + "";
        // Only the start-date dialog updates repeatDate, but the display is refreshed for any tag.
        if(dialog.getTag().toString().equals("schedule_date_picker_start")){ //시작일
            repeatDate = year + mm + dd;
        }

        dateView.setText(Convert.ComDate.formatKorYYmmDD(repeatDate) + " ("+Convert.ComDate.getDayOfWeek(repeatDate)+")");
    }

    public void openCalendarPickerSchedule(View view){
        DateTime dateTime = DateTime.now();
        // The dialog opens on today; Joda months run from 1 while the picker takes them from 0,
        // hence the minus one.
        CalendarDatePickerDialog dialog = CalendarDatePickerDialog.newInstance(this, dateTime.getYear(), dateTime.getMonthOfYear() -1, dateTime.getDayOfMonth());
        switch(view.getId()){
            // Only the repeat-date view opens the dialog; other ids build it without showing it.
            case R.id.tv_schedule_repeat :
                dialog.show(getSupportFragmentManager(), "schedule_date_picker_start");
                break;
        }
    }

    @Override
    public void onTimeSet(RadialTimePickerDialog dialog, int hourOfDay, int minute) {
        // time selection is not used on this screen
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_Back:  // back 버튼 클릭시..
                // Sends the caller's own extras back unchanged; if either is missing, the
                // exception skips finish and the screen stays open.
                try {
                    Intent result = new Intent();
                    result.putExtra("repeat_cd", getIntent().getStringExtra("mRepeatKind").toString());
                    result.putExtra("repeat_date", getIntent().getStringExtra("mRepeatDate").toString());
                    setResult(Activity.RESULT_CANCELED, result);

                    finish();
                } catch (Exception e) {
                	/* Do Nothing */
                }
                break;
            case R.id.btn_Save: // 확인 버튼 클릭
                // Row index goes back to a letter code: "0" gives an empty code and "1", "2" and
                // "3" give W, M and Y, sent with repeatDate as RESULT_OK.
                try {
                    Intent result = new Intent();
                    if(repeatKind.equals("0")){
                        result.putExtra("repeat_cd",""); // 없음
                    }else if(repeatKind.equals("1")){
                        result.putExtra("repeat_cd","W"); // 주간
                    }else if(repeatKind.equals("2")){
                        result.putExtra("repeat_cd","M"); // 월간
                    }else if(repeatKind.equals("3")){
                        result.putExtra("repeat_cd","Y"); // 년간
                    }else{
                        super.onBackPressed();
                        finish();
                    }
                    result.putExtra("repeat_date", repeatDate);
                    setResult(Activity.RESULT_OK, result);

                    finish();
                } catch (Exception e) {
                	/* Do Nothing */
                }
                break;
        }
    }
}
