/*
 * Base activity that runs a runtime permission check, sets the status bar and action bar look, and
 * finishes on the home button. checkPermissions reads a PermissionUtils from the "PER" extra,
 * keeps the permissions not yet granted, and then does one of three things: it reports RESULT_OK
 * to the listener, asks the system with request code 0, or builds a rationale popup. Results come
 * back through onRequestPermissionsResult (code 0), or through onActivityResult (code 1) after the
 * popup opens the app settings. Both recheck the permissions and then either report RESULT_OK or
 * build the popup again. setPermissionListener must be called before checkPermissions, because the
 * listener is called directly.
 */
package com.selrora.schedule.comm.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.selrora.schedule.R;
import com.selrora.schedule.comm.per.PermissionPopup;
import com.selrora.schedule.comm.per.PermissionUtils;
import com.selrora.schedule.comm.per.listener.OnPermissionListener;
import com.selrora.schedule.comm.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends FragmentActivity {

	/**
	 * Darkens a color by scaling only its HSV value by 0.8 and keeping hue and saturation. For
	 * example, a value of 1.0 becomes 0.8.
	 */
	private static int darkenColor(int color) {
		final float amount = 0.8f;
        // convert to HSV
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);

        // reduce the V value
        hsv[2] *= amount;

        // convert back to RGB;
		return Color.HSVToColor(hsv);
    }
	
	private PermissionPopup popup;
	private Intent intent;
	/**
	 * Holds the permissions that were not granted at the last checkPermissions call.
	 * onActivityResult rechecks this set when the user comes back from the settings screen.
	 */
	private String[] permissions;
	private OnPermissionListener listener;
	
    public void checkPermissions(Intent intent) {
		try {
			this.intent = intent;
			List<String> reqPermissions = new ArrayList<>();
			// The "PER" extra must hold a PermissionUtils. If it is missing, the call below
			// throws. The catch block only prints the trace, so the listener gets no result.
			PermissionUtils requested = (PermissionUtils)this.intent.getSerializableExtra("PER");
			if(requested.getPermissions()!=null) {
				for(String p:requested.getPermissions()) {
					if(ActivityCompat.checkSelfPermission(this, p)!=PackageManager.PERMISSION_GRANTED) {
						reqPermissions.add(p);
					}
				}
			}
			
			permissions = reqPermissions.toArray(new String[reqPermissions.size()]);
			
			if(!reqPermissions.isEmpty()) {
				// Only the first missing permission decides whether the rationale popup is used
				// instead of the system request dialog.
				if(ActivityCompat.shouldShowRequestPermissionRationale(this, reqPermissions.get(0))) {
					showPermissionPopup(reqPermissions);
					
				} else {
					// Request code 0 is the value onRequestPermissionsResult checks for.
					ActivityCompat.requestPermissions(this, reqPermissions.toArray(new String[reqPermissions.size()]), 0);
				}
			} else {
				// Every requested permission is already granted, or none were listed.
				listener.onPermissionResult(Activity.RESULT_OK);
			}
			
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
    
    /**
     * Builds a PermissionPopup on the UI thread with the text from the stored intent's "SMS"
     * extra. Nothing is built if the activity is finishing. Button id 1 opens this app's system
     * settings page with request code 1, and id 2 reports RESULT_CANCELED.
     */
    private void showPermissionPopup(final List<String> reqPermissions) {
    	this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(!BaseActivity.this.isFinishing()) {
					String msgStr = intent.getStringExtra("SMS");
					popup = new PermissionPopup(BaseActivity.this, msgStr);
					popup.setListener(new PermissionPopup.OnDlgListener() {
						@Override
						public void onDialogButtonClick(int id, PermissionPopup.DIALOG_BTN button) {
							switch (id) {
								case 1:
									Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + BaseActivity.this.getPackageName()));
									startActivityForResult(intent, 1);
									break;
								
								case 2:
									listener.onPermissionResult(Activity.RESULT_CANCELED);
									break;
								default: break;
							}
						}
					});
				}
			}
		});
    }
    
    public void setPermissionListener(OnPermissionListener listener) {
    	this.listener = listener;
    }
    
    /**
	 * status bar 색을 변경한다.
	 * @param color
	 */
	protected void setStatusBarColor(int color) {
		// On API 23 and up, the status bar gets the exact color with dark icons. On API 21–22 it
		// gets the darkened color. Below API 21 nothing changes.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(color);
        }else if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
        	getWindow().setStatusBarColor(BaseActivity.darkenColor(color));
        }
	}
	
	/**
	 * action bar title을 변경한다.
	 * @param title
	 */
	protected void setActionBarTitle(String title) {
		// A transparent drawable stands in for the action bar icon so that it does not show.
		getActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
		View vTitle = null;
		// The title view is added only when the action bar view is a FrameLayout. Each call adds
		// another title view on top of any earlier ones.
		if(UIUtils.getActionBarView(this) instanceof FrameLayout) {
			vTitle = View.inflate(this, R.layout.comm_actionbar_title, null);
			TextView tvTitle =(TextView)vTitle.findViewById(R.id.tv_Title); 
			if(tvTitle!=null) {
				tvTitle.setText(title);
			}
			((FrameLayout)UIUtils.getActionBarView(this)).addView(vTitle);
		}
	}
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Code 1 is the return from the app settings page. The check uses the permissions saved by
    	// checkPermissions, not the data intent.
    	if(requestCode==1 && this.permissions!=null) {
			if(PermissionUtils.hasPermissions(this, permissions)) {
				listener.onPermissionResult(Activity.RESULT_OK);
			} else {
				showPermissionPopup(PermissionUtils.getDeniedPermissions(this, permissions));
			}
		}
    }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		try {
			// Code 0 matches the request made in checkPermissions. The recheck uses the
			// permissions array the system passes back.
			if (requestCode == 0) {
				if(PermissionUtils.hasPermissions(this, permissions)) {
					listener.onPermissionResult(Activity.RESULT_OK);
				} else {
					showPermissionPopup(PermissionUtils.getDeniedPermissions(this, permissions));
				}
				
			} else {
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
}
