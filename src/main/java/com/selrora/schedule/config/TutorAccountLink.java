/*
 * Presents a three-page image tutorial for account linking, with a dot indicator and a login
 * button. onCreate inflates one page view per image into pageViews, which the pager adapter serves
 * by position. A page listener stores the selected index and updates the three dots. The login
 * button reads the cached menu-info JSON from BizPref and either opens the member URL in
 * BizBrowser or shows an alert when that URL is empty.
 */
package com.selrora.schedule.config;

import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.selrora.schedule.R;
import com.selrora.schedule.Schedule;
import com.selrora.schedule.comm.pref.BizPref;
import com.selrora.schedule.comm.ui.BaseActivity;
import com.selrora.schedule.comm.ui.BizTitleBar;
import com.selrora.schedule.comm.ui.browser.BizBrowser;
import com.selrora.schedule.comm.util.ErrorUtils;
import com.selrora.schedule.tx.biz.TX_SCHD_MG_RES_MENU_INFO;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.webcash.sws.comm.ui.DlgAlert;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class TutorAccountLink extends BaseActivity implements View.OnClickListener {

    private Tracker tracker;

    ViewPager pager;
    /**
     * Index of the last selected page; it starts at 0, which matches the first page.
     */
    int currentPage = 0;
    ImageView introImage;
    /**
     * Filled once in onCreate and shared with PagerAdapterClass, which adds and removes these same
     * views instead of inflating new ones.
     */
    List<View> pageViews = new ArrayList<View>();

    /**
     * Highlights the dot for the given page and resets the other two. Any index outside 0 to 2
     * changes nothing. Example: page 1 selects only the second dot.
     */
    public void updatePagePoint(int pageCounter) {

        ImageView point1 = (ImageView) findViewById(R.id.imgPoint1);
        ImageView point2 = (ImageView) findViewById(R.id.imgPoint2);
        ImageView point3 = (ImageView) findViewById(R.id.imgPoint3);

        switch (pageCounter) {

            case 0 :

                point1.setBackgroundResource(R.drawable.rolling_select);
                point2.setBackgroundResource(R.drawable.rolling_default);
                point3.setBackgroundResource(R.drawable.rolling_default);
            break;

            case 1 :

                point1.setBackgroundResource(R.drawable.rolling_default);
                point2.setBackgroundResource(R.drawable.rolling_select);
                point3.setBackgroundResource(R.drawable.rolling_default);
            break;

            case 2 :

                point1.setBackgroundResource(R.drawable.rolling_default);
                point2.setBackgroundResource(R.drawable.rolling_default);
                point3.setBackgroundResource(R.drawable.rolling_select);
            break;
        }
    }

    @Override
    public void onClick(View v) {

        Intent intent = null;

        switch (v.getId()) {

            case R.id.btn_selrora_login :

                try {

                    // Parses the stored menu info under code MM0001 to get the member URL. A parse
                    // or lookup failure is logged and also shown to the user.
                    JSONArray jsonArray = new JSONArray(BizPref.Config.getMenuInfo(this));
                    TX_SCHD_MG_RES_MENU_INFO txSCHD_MG_RES_MENU_INFO = new TX_SCHD_MG_RES_MENU_INFO(this, jsonArray, "MM0001");

                    // A null or empty URL shows the alert instead of opening the browser.
                    if(TextUtils.isEmpty(txSCHD_MG_RES_MENU_INFO.getMemberUrl())) {
                        DlgAlert.Alert(this, getString(R.string.singup_alert));
                    } else {
                        intent = new Intent(this, BizBrowser.class);
                        intent.putExtra("URL", txSCHD_MG_RES_MENU_INFO.getMemberUrl());
                        startActivity(intent);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    ErrorUtils.showError(this, "오류가 발생하였습니다", e);
                }

            break;

            default :

            break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setStatusBarColor(getResources().getColor(R.color.color_0c000000));

        // The layout must be set before the pager, title bar and button are looked up, since
        // findViewById searches the inflated content.
        setContentView(R.layout.tutor_account_linking);
        pager = (ViewPager) findViewById(R.id.vpIntro);

        BizTitleBar title_bar = (BizTitleBar) findViewById(R.id.bizTitleBar);
        title_bar.setTitle("계정연결");

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        // All three pages inflate the same layout and differ only in their background image, so
        // introImage ends up referring to the third page's image.
        View view1 = inflater.inflate(R.layout.tuto_pager_first, null);
        introImage = (ImageView) view1.findViewById(R.id.iv_tutor);
        introImage.setBackgroundResource(R.drawable.guied_img01);
        pageViews.add(view1);

        View view2 = inflater.inflate(R.layout.tuto_pager_first, null);
        introImage = (ImageView) view2.findViewById(R.id.iv_tutor);
        introImage.setBackgroundResource(R.drawable.guied_img02);
        pageViews.add(view2);

        View view3 = inflater.inflate(R.layout.tuto_pager_first, null);
        introImage = (ImageView) view3.findViewById(R.id.iv_tutor);
        introImage.setBackgroundResource(R.drawable.guied_img03);
        pageViews.add(view3);

        // Set only after pageViews holds all three views, because getCount reads the list size.
        pager.setAdapter(new PagerAdapterClass(this));
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {}

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {}

            @Override
            public void onPageSelected(int position) {

                // The dots change only when the selection changes, so the first page's dot state
                // at start comes from the layout.
                currentPage = position;	//저장 점위치
                updatePagePoint(currentPage);
            }
        });

        findViewById(R.id.btn_selrora_login).setOnClickListener(this);

        try {

            tracker = ((Schedule) getApplication()).getTracker(Schedule.TrackerName.APP_TRACKER);
            tracker.setScreenName("");
            tracker.send(new HitBuilders.ScreenViewBuilder().build());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Serves the prebuilt views in pageViews. instantiateItem attaches the view at a position and
     * returns that view as its key, and destroyItem detaches it so the same view can be added
     * again later.
     */
    private class PagerAdapterClass extends PagerAdapter {

        public PagerAdapterClass(Context context) {}

        @Override
        public void destroyItem(View pager, int position, Object view) {
            ((ViewPager) pager).removeView((View) view);
        }

        @Override
        public void finishUpdate(View arg0) {}

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public Object instantiateItem(View pager, int position) {

            // The view itself is the key, which is why isViewFromObject compares by identity. If
            // addView fails, for example because the view still has a parent, the error is logged
            // and the view is still returned.
            View v = pageViews.get(position);
            try {
                ((ViewPager) pager).addView(v);
            }catch (Exception e) {
                e.printStackTrace();
            }

            return v;
        }

        @Override
        public boolean isViewFromObject(View pager, Object obj) {
            return pager == obj;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        @Override
        public Parcelable saveState() {
            // No pager state is saved, so nothing from this adapter survives recreation.
            return null;
        }

        @Override
        public void startUpdate(View view) {
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            // Null observers are skipped before delegating to PagerAdapter.
            if (observer != null) {
                super.unregisterDataSetObserver(observer);
            }
        }
    }


}
