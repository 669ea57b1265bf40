/*
 * Three-page tutorial carousel that ends in phone registration. The page views are prebuilt from
 * one layout with different images, and PagerAdapterClass serves them from the pages list. The
 * caption texts and the three dot indicators sit outside the pager, and showPage rewrites them
 * whenever a page is selected. The start control passes the launching extras on to
 * PhoneRegisterActivity and closes the tutorial.
 */
package com.selrora.schedule;

import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.selrora.schedule.comm.ui.BaseActivity;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.List;

public class Tutorial extends BaseActivity implements View.OnClickListener {
	
	ViewPager pager;
	ImageView tutorImage;
	private Tracker tracker;

	/**
	 * Index of the selected page, set from onPageSelected.
	 */
	int currentPage = 0;
	
	/**
	 * Built once in onCreate. The list order is the pager order, and its size is the page count.
	 */
	List<View> pages = new ArrayList<View>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setStatusBarColor(getResources().getColor(R.color.color_0c000000));

		setContentView(R.layout.tuto_pager);
		
		pager = (ViewPager)findViewById(R.id.main_pager);
		TextView firstTextView = (TextView)findViewById(R.id.tv_first);
        TextView secondTextView = (TextView)findViewById(R.id.tv_second);
        TextView thirdTextView = (TextView)findViewById(R.id.tv_third);
        firstTextView.setText(getString(R.string.tuto2_title));
        // The page listener is attached after the adapter, so page 0's captions are set here
        // directly and match what showPage(0) writes.
        Spannable spanText = new SpannableString("내 휴대폰 연락처로도 쉽게 일정공유가");
        spanText.setSpan(new ForegroundColorSpan(Color.parseColor("#dc5b49")), 0, spanText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        secondTextView.setText(spanText);
        thirdTextView.setText(getString(R.string.tuto2_c2));
        secondTextView.setTextColor(Color.parseColor("#dc5b49"));
        thirdTextView.setTextColor(Color.parseColor("#505050"));

        LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent; the adapter attaches each view to the pager when its page is
        // needed.
        View pager1 = inflater.inflate(R.layout.tuto_pager_first, null);
        // tutorImage is reused for each page and ends up referring to the third page's image.
        tutorImage = (ImageView)pager1.findViewById(R.id.iv_tutor);
        tutorImage.setBackgroundResource(R.drawable.calendar_introduction2);
        pages.add(pager1);
        
        View pager2 = inflater.inflate(R.layout.tuto_pager_first, null);
        tutorImage = (ImageView)pager2.findViewById(R.id.iv_tutor);
        tutorImage.setBackgroundResource(R.drawable.calendar_introduction3);
        pages.add(pager2);
        
        View pager3 = inflater.inflate(R.layout.tuto_pager_first, null);
        tutorImage = (ImageView)pager3.findViewById(R.id.iv_tutor);
        tutorImage.setBackgroundResource(R.drawable.calendar_introduction4);
        pages.add(pager3);
        
        pager.setAdapter(new PagerAdapterClass(this));
        
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}

			@Override
			public void onPageSelected(int page) {
				currentPage = page;
				showPage(currentPage);
			}
		});
        
        findViewById(R.id.ll_start).setOnClickListener(this);
		try {
            tracker = ((Schedule) getApplication()).getTracker(Schedule.TrackerName.APP_TRACKER);
            tracker.setScreenName("튜토리얼");
            tracker.send(new HitBuilders.ScreenViewBuilder().build());


        } catch (Exception e) {
            e.printStackTrace();
        }
	}
	
	/**
	 * Looks up the caption and indicator views on every call and sets visibility per page. A page
	 * number outside 0 to 2 changes nothing.
	 */
	public void showPage(int page) {
		ImageView navi1 = (ImageView)findViewById(R.id.iv_navi1);
		ImageView navi2 = (ImageView)findViewById(R.id.iv_navi2);
		ImageView navi3 = (ImageView)findViewById(R.id.iv_navi3);
		
		TextView title = (TextView)findViewById(R.id.tv_first);
        TextView firstDesc = (TextView)findViewById(R.id.tv_second);
        TextView secondDesc = (TextView)findViewById(R.id.tv_third);
		
		switch(page) {
		case 0:
			title.setVisibility(View.VISIBLE);
			firstDesc.setVisibility(View.VISIBLE);
			secondDesc.setVisibility(View.VISIBLE);
	        title.setText(getString(R.string.tuto2_title));
	        firstDesc.setText(getString(R.string.tuto2_c1));
	        secondDesc.setText(getString(R.string.tuto2_c2));
	        
	        firstDesc.setTextColor(Color.parseColor("#dc5b49"));
	        secondDesc.setTextColor(Color.parseColor("#505050"));
	        
	        Spannable spanText = new SpannableString("내 휴대폰 연락처로도 쉽게 일정공유가");
	        spanText.setSpan(new ForegroundColorSpan(Color.parseColor("#dc5b49")), 0, spanText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	        firstDesc.setText(spanText);
	        secondDesc.setText(getString(R.string.tuto2_c2));

	        firstDesc.setTextColor(Color.parseColor("#dc5b49"));
	        secondDesc.setTextColor(Color.parseColor("#505050"));
			
			navi1.setBackgroundResource(R.drawable.rolling_select);
			navi2.setBackgroundResource(R.drawable.rolling_default);
			navi3.setBackgroundResource(R.drawable.rolling_default);
			break;
			
		case 1:
			title.setVisibility(View.VISIBLE);
			firstDesc.setVisibility(View.VISIBLE);
			// Pages 1 and 2 hide the third caption that page 0 shows.
			secondDesc.setVisibility(View.GONE);
	        title.setText(getString(R.string.tuto3_title));
	        firstDesc.setText(getString(R.string.tuto3_c1));
	        firstDesc.setTextColor(Color.parseColor("#505050"));
			
			navi1.setBackgroundResource(R.drawable.rolling_default);
			navi2.setBackgroundResource(R.drawable.rolling_select);
			navi3.setBackgroundResource(R.drawable.rolling_default);
			break;
			
		case 2:
			title.setVisibility(View.VISIBLE);
			firstDesc.setVisibility(View.VISIBLE);
			secondDesc.setVisibility(View.GONE);
	        title.setText(getString(R.string.tuto4_title));
	        // Page 2 sets no colour on firstDesc, so it keeps the colour last applied, which is
	        // #505050 when arriving from page 1.
	        firstDesc.setText(getString(R.string.tuto4_c1));
			
			navi1.setBackgroundResource(R.drawable.rolling_default);
			navi2.setBackgroundResource(R.drawable.rolling_default);
			navi3.setBackgroundResource(R.drawable.rolling_select);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.ll_start:
			try {
				Intent intent = new Intent(this, PhoneRegisterActivity.class);
				// Copies every extra of the intent that started the tutorial.
				intent.putExtras(getIntent());
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				// The tutorial is closed so that Back from registration does not return to it.
				finish();
			} catch(Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}
	
	/**
	 * Serves the prebuilt views instead of creating pages. instantiateItem returns the view itself
	 * as the page key, which is why isViewFromObject compares identity.
	 */
	private class PagerAdapterClass extends PagerAdapter {

		public PagerAdapterClass(Context c) {}

		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public boolean isViewFromObject(View v, Object o) {
			return v == o;
		}

		@Override
		public Object instantiateItem(View pager, int position) {
			View v = pages.get(position);
			// If adding fails, for example because the view already has a parent, the error is
			// printed and the view is still returned as the key.
			try {
				((ViewPager)pager).addView(v);
			} catch(Exception e) {
				e.printStackTrace();
			}
			return v;
		}

		@Override
		public Parcelable saveState() {
				// Returning null saves no adapter state.
				return null;

		}
		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {}

		@Override
		public void startUpdate(View arg0) {}

		@Override
		public void finishUpdate(View arg0) {}

		/**
		 * The view is detached from the pager but stays in pages, so a later instantiateItem adds
		 * the same object again.
		 */
		@Override
		public void destroyItem(View pager, int position, Object view) {
			((ViewPager)pager).removeView((View)view);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			// Null observers are skipped rather than passed to the base adapter.
			if(observer != null) {
				super.unregisterDataSetObserver(observer);
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
}
