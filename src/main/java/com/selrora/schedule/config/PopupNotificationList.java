/*
 * Shows three popup-notification modes as a single-choice list and returns the chosen code to the
 * caller. onCreate reads the current code from the selectedList extra and calls loadPopupList,
 * which builds the items from two string arrays and sets a fresh adapter. Tapping a row rebuilds
 * the list with that row's code. When the adapter's getView draws a row, it copies its selection
 * into selectedNo and stores the marked row's code in BizPref. Pressing back, with either the
 * system button or the title-bar button, returns selectedNo as select_no with RESULT_OK.
 */
package com.selrora.schedule.config;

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
import com.selrora.schedule.comm.pref.BizPref;
import com.selrora.schedule.comm.ui.BizTitleBar;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.List;

public class PopupNotificationList extends FragmentActivity implements View.OnClickListener {

    private Tracker tracker;

    /**
     * The code sent back as select_no. It starts at 0, is replaced by the incoming extra in
     * onCreate, and is then overwritten by the adapter as rows are drawn.
     */
    String selectedNo = "0";

    List<PopupListInfo> popupItems;
    ListView listView;
    PopupListAdapter listAdapter;

    /**
     * One list row: the mode code, which is a decimal string equal to its position, plus a label
     * and a description from the string arrays.
     */
    class PopupListInfo {

        String no;
        String name;
        String description;

        PopupListInfo(String no, String name, String description) {
            this.no = no;
            this.name = name;
            this.description = description;
        }

        public String getNo() {
            return this.no;
        }

        public String getName() {
            return this.name;
        }

        public String getDescription() {
            return this.description;
        }
    }

    /**
     * Lowers the HSV value by a fifth while keeping hue and saturation, so a value of 1.0 becomes
     * 0.8. HSVToColor returns an opaque color, so any alpha is lost.
     */
    private static int darkenColor(int color) {

        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] *= 0.8f;
        color = Color.HSVToColor(hsv);

        return color;
    }

    protected void applyStatusBarColor(int color) {

        Window window;

        // API 23 이상은 밝은 상태바 플래그를 넣고, 그 미만은 색을 어둡게 한다
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // setSystemUiVisibility replaces any earlier flags with just the light status-bar
            // flag.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window = getWindow();
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                // setStatusBarColor is unavailable below API 21, so the window is left untouched
                // there.
                return;
            }
            window = getWindow();
            color = darkenColor(color);
        }
        window.setStatusBarColor(color);
    }

    /**
     * Builds a new item list and a new adapter on each call, so a tap replaces the whole adapter
     * rather than updating it. The argument becomes the adapter's selection.
     */
    protected void loadPopupList(String selectedNo) {

        try {
            listView = (ListView) findViewById(R.id.lv_popup_note);
            popupItems = new ArrayList<PopupListInfo>();

            // 데이터를 읽어서 리스트 생성
            for (int i = 0; i < 3; i++) {

                // Reads exactly three entries by index, so both arrays need at least three items.
                // With a shorter array the exception is logged and no new adapter is set.
                popupItems.add(new PopupListInfo(String.valueOf(i),
                        getResources().getStringArray(R.array.popup_name_list)[i],
                        getResources().getStringArray(R.array.popup_description_list)[i]));
            }

            listAdapter = new PopupListAdapter(this, selectedNo);
            listView.setAdapter(listAdapter);

            // 각 항목 클릭시 이벤트
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // Item codes equal their positions as strings, so this test passes for each of
                    // the three rows, and the list is redrawn with the tapped row marked.
                    if(popupItems.get(position).getNo().equals(String.valueOf(position))) {
                        loadPopupList(String.valueOf(position));
                    }
                }
            });
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the current selection as an OK result; the title-bar back button sends the same
     * result.
     */
    @Override
    public void onBackPressed() {

        Intent intent = new Intent();
        intent.putExtra("select_no", selectedNo);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Uses this class's own status-bar method, since it extends FragmentActivity rather than
        // BaseActivity.
        applyStatusBarColor(getResources().getColor(R.color.color_0c000000));
        setContentView(R.layout.popup_notification_list);

        try {
            // 타이틀바 처리
            BizTitleBar title_bar = (BizTitleBar) findViewById(R.id.bizTitleBar);
            title_bar.setTitle("알림팝업");

            title_bar.findViewById(R.id.ibtn_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent();
                    intent.putExtra("select_no", selectedNo);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });

            // The caller's stored mode code becomes both selectedNo and the initially marked row.
            selectedNo = getIntent().getStringExtra("selectedList");
            loadPopupList(selectedNo);

            findViewById(R.id.btn_Back).setOnClickListener(this);

            try {

                tracker = ((Schedule) getApplication()).getTracker(Schedule.TrackerName.APP_TRACKER);
                tracker.setScreenName("알림팝업설정");
                tracker.send(new HitBuilders.ScreenViewBuilder().build());
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Draws rows from the outer popupItems list and marks the row whose position equals
     * selectedValue.
     */
    private class PopupListAdapter extends BaseAdapter {

        private String selectedValue;
        private Context context;

        // 생성자
        public PopupListAdapter(Context context, String selectedValue) {

            try {
                this.context = context;
                this.selectedValue = selectedValue;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getCount() {

            // If popupItems is not set yet, the size call throws, the exception is caught, and
            // zero rows are reported.
            try {
                return popupItems.size();
            } catch (Exception e) {
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            return popupItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row positions double as item ids.
            return position;
        }

        /*******************************************************************************************************************************************
         getView()

         - 리스트 아이템을 화면에 보여줌
         *******************************************************************************************************************************************/
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View notedView;
            ImageView radioBox;

            // Only a freshly inflated row gets its texts and selection mark; a recycled
            // convertView is returned as it is.
            if (convertView == null) {

                notedView = View.inflate(this.context, R.layout.popup_notification_list_items, null);

                // 항목 객체와 텍스트뷰를 매핑
                TextView layout_popup_name = (TextView) notedView.findViewById(R.id.tv_popup_name);
                TextView layout_popup_description = (TextView) notedView.findViewById(R.id.tv_popup_description);

                layout_popup_name.setText(popupItems.get(position).getName().toString());
                layout_popup_description.setText(popupItems.get(position).getDescription());

                radioBox = (ImageView) notedView.findViewById(R.id.popup_radiobox);
                // Every newly drawn row copies the adapter's selection into the activity's
                // selectedNo, so back returns the code last passed to loadPopupList.
                selectedNo = selectedValue;

                // Example: with selectedValue 1, only row 1 gets the selected drawable and BizPref
                // is set to 1; rows 0 and 2 keep the layout's image.
                if (selectedValue.equals(String.valueOf(position)) == true) {

                    radioBox.setBackgroundResource(R.drawable.popup_radiobox_select);
                    BizPref.Config.setNotificationPopup(this.context, String.valueOf(position));
                }
            }

            else {
                notedView = convertView;
                return notedView;
            }
            return notedView;
        }
    }
}
