/*
 * Title bar that inflates biz_comm_titlebar into itself and handles its back button. Setters show
 * the optional left button, right button or right checkbox with a given background, and set the
 * title text. The hosting Context must be an Activity. If it is not, the cast fails and is caught
 * before the layout is inflated.
 */
package com.selrora.schedule.comm.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrora.schedule.R;
import com.selrora.schedule.comm.ui.browser.BizBrowser;

/**
 * android custom style titlebar
 */
public class BizTitleBar extends LinearLayout implements View.OnClickListener {
	private Activity activity = null;
	/**
	 * A static field, so one value is shared by every title bar.
	 */
	public static int moreButtonIcon = R.drawable.selector_top_more_btn;

	public BizTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		try {
			activity = (Activity) context;
			LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The view is inflated with attachToRoot false and then added to this layout by the
			// explicit addView call.
			View v = li.inflate(R.layout.biz_comm_titlebar, this, false);
			addView(v);
			v.findViewById(R.id.ibtn_back).setOnClickListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_back:
			try {
				// A BizBrowser gets onBackPressed so it can handle back itself. Any other activity
				// is finished.
				if(activity instanceof BizBrowser){
					activity.onBackPressed();
				}else{
					activity.finish();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	public void setColor(int resourceId) {
		findViewById(R.id.windowTitleFrameLayout).setBackgroundResource(resourceId);
	}

	public void setLeftButton(int resource) {
		// The left button takes the back button's place, so the two are never visible together
		// after this call.
		findViewById(R.id.ibtn_back).setVisibility(View.GONE);
		ImageButton ib_left = (ImageButton) findViewById(R.id.ibtn_left);
		ib_left.setVisibility(View.VISIBLE);
		ib_left.setBackgroundResource(resource);
	}

	public void setRigthButton(int resource) {
		ImageButton ib_right = (ImageButton) findViewById(R.id.ibtn_right);
		ib_right.setVisibility(View.VISIBLE);
		ib_right.setBackgroundResource(resource);
	}
	
	public void setRigthCheckBox(int resource) {
		CheckBox chkbtn_right = (CheckBox) findViewById(R.id.chkbtn_right);
		chkbtn_right.setVisibility(View.VISIBLE);
		chkbtn_right.setBackgroundResource(resource);
	}

	public void setTitle(String title) {
		TextView tv_mainTitle = (TextView) findViewById(R.id.tv_mainTitle);
		tv_mainTitle.setText(title);
	}
}
