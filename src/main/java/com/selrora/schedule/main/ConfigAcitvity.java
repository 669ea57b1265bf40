/*
 * Drives a settings screen: it shows the app version, the last schedule-sync time and the
 * account-link state, and offers sharing, store review, notification settings, sync, unlink and
 * logout actions. Server requests go out through msgTrSend on a ScheduleTran created in onCreate,
 * and the replies come back into msgTrRecv, which switches on the transaction code. Most displayed
 * state lives in BizPref preferences rather than in fields, so other screens and callbacks read
 * the same values. A grid of other apps is built from a JSON array cached in preferences and
 * paired by index with two drawable-name arrays.
 */
package com.selrora.schedule.main;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.selrora.schedule.Introduce;
import com.selrora.schedule.R;
import com.selrora.schedule.Schedule;
import com.selrora.schedule.comm.extras.Extra_Main_Config;
import com.selrora.schedule.comm.pref.BizPref;
import com.selrora.schedule.comm.ui.CommProgressDialog;
import com.selrora.schedule.comm.util.ErrorUtils;
import com.selrora.schedule.config.NotificationSetting;
import com.selrora.schedule.config.TutorAccountLink;
import com.selrora.schedule.tran.ScheduleSyncTran;
import com.selrora.schedule.tran.ScheduleTran;
import com.selrora.schedule.tx.biz.TX_CALENDAR_LNK_L002_REQ;
import com.selrora.schedule.tx.biz.TX_CALENDAR_LNK_L002_RES;
import com.selrora.schedule.tx.biz.TX_CALENDAR_LNK_U001_REQ;
import com.selrora.schedule.tx.biz.TX_CALENDAR_LOGOUT_U001_REQ;
import com.selrora.schedule.tx.biz.TX_SCHD_MG_RES_APP_INFO;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.InviteEvent;
import com.facebook.FacebookSdk;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.webcash.sws.comm.debug.PrintLog;
import com.webcash.sws.comm.tran.BizInterface;
import com.webcash.sws.comm.ui.DlgAlert;
import com.webcash.sws.comm.util.Convert;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ConfigAcitvity extends FragmentActivity implements View.OnClickListener, BizInterface
{
	/**
	 * Shared singleton loader instance; nothing in this class calls it.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	
	private ScheduleTran scheduleTran;
	
	private TextView selroraNameText;
	private TextView selroraIdText;
	private TextView syncTimeText;
	private TextView versionText;
	
	private LinearLayout accountLayout;
	private Button signOutButton;
	
	private List<AppInfo> appInfos;
	private GridView moreAppGrid;

	private String shareText;
	private String shareUrl;
	
	private final int layoutMode = 1;
	
	/**
	 * Points at the live instance: set in onCreate and cleared in onDestroy only while it still
	 * refers to that same instance.
	 */
	public static Activity activity;
	
	/**
	 * Adapts the AppInfo list to the grid cells, drawing a coloured or grey icon and an extra mark
	 * for each entry.
	 */
	public class GridAdapter extends BaseAdapter
	{
		List<AppInfo> items;
		Context context;
		
		public GridAdapter(Context c, List<AppInfo> s)
		{ 
			context = c;
			items = s;
		}
		
		/**
		 * Ignores a null observer and hands any other observer to the base class.
		 */
		@Override
		public void unregisterDataSetObserver(DataSetObserver observer)
		{
			if(observer == null)
				return; 
			else 
				super.unregisterDataSetObserver(observer);
		}

		@Override
		public int getCount() 
		{ 
			return items.size(); 
		}

		@Override
		public Object getItem(int i) 
		{ 
			return items.get(i); 
		}

		/**
		 * Every row reports id 0, so the item-click listener works from the position alone.
		 */
		@Override
		public long getItemId(int i) 
		{ 
			return 0; 
		}

		/**
		 * Reuses the recycled cell when one is given and inflates a new one otherwise. Entries
		 * flagged checkInstalled get the coloured icon if their package is installed; if it is
		 * not, the grey icon and the visible mark are used. Entries not flagged get the grey icon
		 * with the mark hidden.
		 */
		@Override
		public View getView(int i, View v, ViewGroup vg)
		{	
			View grid;
			
			Boolean markCheckInvalid = true; 

			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			if (v == null)
			{
				grid = new View(context);
				
				grid = inflater.inflate(R.layout.more_app_grid_items, null);
				
				v = grid;
			}
			
			TextView appName = (TextView) v.findViewById(R.id.tv_more_app_name);
			ImageView appLogo = (ImageView) v.findViewById(R.id.iv_more_app_image);
			ImageView markcheck = (ImageView) v.findViewById(R.id.iv_app_install);
			
			appName.setText(items.get(i).getName());
			
			// The installed-package list is fetched again on every getView call, once for each
			// cell drawn.
			List<ApplicationInfo> packages = getApplicationContext().getPackageManager().getInstalledApplications(0);
			
			if(items.get(i).isCheckInstalled())
			{
				for (int j = 0; j < packages.size(); j++ )
				{
					if (items.get(i).getAppPackageName().equals(packages.get(j).packageName))
					{
						appLogo.setBackgroundResource(items.get(i).getIconResId());
						
						markCheckInvalid = false;
					}
				}
			}
			else
			{
				appLogo.setBackgroundResource(items.get(i).getGreyIconResId());
				
				markCheckInvalid = false;
			}
			
			// The mark is hidden first so a recycled cell does not keep the visibility from its
			// previous item.
			markcheck.setVisibility(View.GONE);
			
			if (markCheckInvalid)
			{	
				appLogo.setBackgroundResource(items.get(i).getGreyIconResId());
				markcheck.setVisibility(View.VISIBLE);
			}
			
			return v;
		}		
	}
	
	/**
	 * Per-click scratch flag for the grid listener, reset to false after each click that has a
	 * package name.
	 */
	private boolean hasPackageName = false;
	
	/**
	 * Relies on PackageManager throwing NameNotFoundException for unknown packages; that case maps
	 * to false, and any other exception still propagates.
	 */
	private boolean isAppInstalled(String uri, Context context)
	{
		PackageManager pm = context.getPackageManager();
		
	    try
	    {
	        pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
	        
	        return true;
	    }
	    catch (PackageManager.NameNotFoundException e)
	    {
	        return false;
	    }
	}
	
	/**
	 * Stays true until a click finds the package installed and launches it. The listener sets it
	 * back to true afterwards, so each click starts fresh.
	 */
	private boolean openMarketPending = true;
	
	/**
	 * Keeps hue and saturation and scales only the HSV value by 0.8, so a value of 1.0 becomes 0.8
	 * and a value of 0.5 becomes 0.4.
	 */
	private static int darkenColor(int color)
	{
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);

        hsv[2] *= 0.8f;

        return Color.HSVToColor(hsv);
    }
	
	/**
	 * On API 23 and above it sets the light-status-bar flag, which gives dark icons, and applies
	 * the colour unchanged. On API 21–22 that flag does not exist, so only a darkened colour is
	 * applied. Below API 21 nothing changes.
	 */
	protected void applyStatusBarColor(int i)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(i);
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            getWindow().setStatusBarColor(darkenColor(i));
        }
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		applyStatusBarColor(getResources().getColor(R.color.color_0c000000));
		
		// The Facebook SDK is initialised before the ShareDialog is built.
		FacebookSdk.sdkInitialize(getApplicationContext());
		
		shareDialog = new ShareDialog(this);
		
		activity = this;

		try
		{
			shareText = "비즈니스 일정은 비즈캘린더와 함께 하세요.\n휴대폰번호만 알고 있다면 쉽게 일정을 공유할 수 있습니다.";
			
			shareUrl = "http://share.calendarapp.example/app";
			
			overridePendingTransition(R.anim.slide_up_show, R.anim.default_stop_animation);
			
			setContentView(R.layout.main_config_layout);
			
			// setContentView must run before any findViewById below.
			new Extra_Main_Config(this, getIntent());
			
			accountLayout = (LinearLayout) findViewById(R.id.ll_selrora_account);
			signOutButton = (Button) findViewById(R.id.btn_selrora_signout);
			
			versionText = (TextView) findViewById(R.id.tv_app_version);
			
			versionText.setText("버전 " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName.trim());
			
			selroraNameText = (TextView) findViewById(R.id.tv_selrora_nm);
			selroraIdText = (TextView) findViewById(R.id.tv_selrora_id);
			// syncTimeText has to be found before loadMoreApps, because that method ends by
			// calling updateSyncTime, which writes into this view.
			syncTimeText = (TextView) findViewById(R.id.tv_date_synchro);
			
			findViewById(R.id.btn_account_link).setOnClickListener(this);
			findViewById(R.id.btn_Close).setOnClickListener(this);
			findViewById(R.id.btn_Logout).setOnClickListener(this);
			findViewById(R.id.btn_notification_set).setOnClickListener(this);
			findViewById(R.id.btn_share_social).setOnClickListener(this);
			findViewById(R.id.btn_appstore_review).setOnClickListener(this);
			findViewById(R.id.btn_synchro).setOnClickListener(this);
			signOutButton.setOnClickListener(this);
		
			loadMoreApps();

			refreshAccountLink();
			
			// If the label still shows the zero placeholder text, it is replaced with the sync
			// prompt string.
			if (syncTimeText.getText().toString().equalsIgnoreCase("0000.00.00 00:00"))
			{
				syncTimeText.setText(getString(R.string.sync_database));
			}
			
			// scheduleTran is created only here. msgTrSend relies on it and is reached only from
			// later clicks and dialogs.
			scheduleTran = new ScheduleTran(this, this);

			// 구글 스크린 트래킹.
			try {
				tracker = ((Schedule) getApplication()).getTracker(Schedule.TrackerName.APP_TRACKER);
				tracker.setScreenName("더보기");
				tracker.send(new HitBuilders.ScreenViewBuilder().build());
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		catch(Exception e)
		{
			// Any failure in the setup above, including a JSONException from loadMoreApps, ends up
			// in this error dialog instead of crashing.
			ErrorUtils.showError(this, "오류가 발생하였습니다", e);
		}
	}
	
	/**
	 * Shows a progress dialog and starts a schedule sync. When the stored sync timestamp is the
	 * all-zero string, the dialog gets the dedicated sync title and message; otherwise it shows
	 * only a loading message.
	 */
	private void syncSchedule()
	{
		final CommProgressDialog progressDialog = new CommProgressDialog(this, CommProgressDialog.ProgressType.Normal);
		
		if("00000000000000".equals(BizPref.Config.getSchdSnchDttm(this)))
		{
			progressDialog.setDialogTitle(getString(R.string.schedule_sync_title));
			progressDialog.setDialogMessage(getString(R.string.schedule_sync_message));
		}
		else
		{
			progressDialog.setDialogMessage(getString(R.string.loading));
		}
		
		progressDialog.show();

		final ConfigAcitvity context = this;
		
		ScheduleSyncTran scheduleSyncTran = new ScheduleSyncTran(this, new ScheduleSyncTran.onScheduleSyncListener()
		{
			@Override
			public void onSuccess()
			{
				// On success, the current time is stored as the button-click sync time, and then
				// updateSyncTime redraws the label from it.
				BizPref.Config.setButtonClickSchdSnchDttm(context, Convert.ComDate.currDateTime());
				
				updateSyncTime();
				
				PrintLog.printSingleLog("devlog", "onScheduleSyncTranSuccess:");
				
				if (progressDialog != null && progressDialog.isShowing())
				{
					progressDialog.dismiss();
				}
			}

			@Override
			public void onTranException(String code, String message)
			{
				PrintLog.printSingleLog("devlog", "onScheduleSyncTranException:" + code);
				
				// Failure callbacks only log the code and close the dialog; the label and the
				// preferences stay as they were.
				if (progressDialog != null && progressDialog.isShowing())
				{
					progressDialog.dismiss();
				}
			}

			@Override
			public void onDbException(String code, String message)
			{
				PrintLog.printSingleLog("devlog", "onScheduleSyncDBException:" + code);

				if (progressDialog != null && progressDialog.isShowing())
				{
					progressDialog.dismiss();
				}
			}
		});
		
		try
		{
			scheduleSyncTran.requestScheduleSync();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Holds one grid entry: display name, package name, the availability flag, a message and the
	 * two drawable ids resolved by name.
	 */
	public class AppInfo
	{
		int index;
		int iconResId;
		int greyIconResId;
		
		String packageName;
		String name;
		String message;
		
		Boolean checkInstalled;
		
		AppInfo(int i, int ir, int gr, String n, String p, Boolean c, String m)
		{
			index = i;
			iconResId = ir;
			greyIconResId = gr;
			name = n;
			packageName = p;
			checkInstalled = c;
			message = m;
		}
		
		public String getAppPackageName()
		{
			return packageName;
		}
		
		public int getIconResId()
		{
			return iconResId;
		}
		
		public int getGreyIconResId()
		{
			return greyIconResId;
		}

		public String getName()
		{
			return name;
		}
		
		public Boolean isCheckInstalled()
		{
			return checkInstalled;
		}
		
		public String getMessage()
		{
			return message;
		}
	}
	
	/**
	 * Wraps the cached JSON array in a cursor-style TX object; the getters read the current record
	 * and moveNext advances it. Record i is paired with entry i of the app_icon and grey_app_icon
	 * string arrays, so both arrays need at least getLength() entries. getIdentifier yields 0 for
	 * a name with no matching drawable.
	 */
	private void loadMoreApps() throws JSONException
	{
		TX_SCHD_MG_RES_APP_INFO tx_schd_mg_res_app_info = new TX_SCHD_MG_RES_APP_INFO(this, new JSONArray(BizPref.Config.getAppInfo(this)), "MM0001");
		
		appInfos = new ArrayList<AppInfo>();
		
		for(int i = 0; i < tx_schd_mg_res_app_info.getLength(); i++)
		{
			appInfos.add(new AppInfo(i,
					getResources().getIdentifier(getResources().getStringArray(R.array.app_icon)[i], "drawable", getPackageName()),
					getResources().getIdentifier(getResources().getStringArray(R.array.grey_app_icon)[i], "drawable", getPackageName()),
						tx_schd_mg_res_app_info.getName(),
							tx_schd_mg_res_app_info.getAppId(),
								tx_schd_mg_res_app_info.getAvailable(),
									tx_schd_mg_res_app_info.getReason()));

			tx_schd_mg_res_app_info.moveNext();
		}
		
		GridAdapter adapter = new GridAdapter(this, appInfos);

		moreAppGrid = new GridView(this);
		
		moreAppGrid.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

		moreAppGrid.setPadding(19,45,19,0);

		moreAppGrid.setVerticalSpacing(21);
		
		moreAppGrid.setHorizontalSpacing(23);
		
		// The view found in the inflated layout takes the place of the GridView built above, and
		// the column count and adapter are applied to it.
		moreAppGrid = (GridView) findViewById(R.id.more_app_gridview);

		moreAppGrid.setNumColumns(3);

		moreAppGrid.setAdapter(adapter);

		moreAppGrid.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{	
				try
				{
					// An empty package name sends the click to the alert below, which shows the
					// entry's message.
					if(!"".equals(appInfos.get(position).getAppPackageName()))
					{
						hasPackageName = true;
					}
					else
					{
						hasPackageName = false;
					}

					List<ApplicationInfo> packages = getApplicationContext().getPackageManager().getInstalledApplications(0);

					// Scans the installed apps and launches any that match. If none matched,
					// openMarketPending is still true and the store page for that package opens
					// instead.
					if (hasPackageName)
					{
						for (int i = 0; i < packages.size(); i++ )
						{
							if (appInfos.get(position).getAppPackageName().equals(packages.get(i).packageName))
							{
								openMarketPending = false;
								
								Intent intent = getPackageManager().getLaunchIntentForPackage(packages.get(i).packageName);
							    startActivity(intent);
							}			
						}
						
						if (openMarketPending)
						{
							Uri uri = Uri.parse("market://details?id=" + appInfos.get(position).getAppPackageName());
						    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
						    startActivity(goToMarket);
						}
						
						openMarketPending = true;
								
						hasPackageName = false;
					}
					else
					{
						DlgAlert.Alert(ConfigAcitvity.this, appInfos.get(position).getMessage());
					}
				}
				catch (ActivityNotFoundException e)
				{
					e.printStackTrace();
				}
			}
		});

		updateSyncTime();
	}
	
	/**
	 * Both stored timestamps are parsed as longs. If the sync time is numerically greater, it is
	 * copied over the button-click time, so the label shows whichever of the two is later. From a
	 * 14-digit value, the first eight digits go through formatDelimiter and digits 8–12 become
	 * hour and minute, so the seconds are dropped.
	 */
	private void updateSyncTime()
	{
		String strThisTime;

		try
		{
			long nThisTime = Long.parseLong(BizPref.Config.getButtonClickSchdSnchDttm(this));
			long nSyncTime = Long.parseLong(BizPref.Config.getSchdSnchDttm(this));

			if (nSyncTime > nThisTime)
			{
				BizPref.Config.setButtonClickSchdSnchDttm(this, BizPref.Config.getSchdSnchDttm(this));
			}

			strThisTime = BizPref.Config.getButtonClickSchdSnchDttm(this);

			// While a first schedule update is still needed, the prompt string is shown instead of
			// a time.
			if (BizPref.Config.needFirstScheduleUpdate(this))
			{
				syncTimeText.setText(getString(R.string.sync_database));
			}
			else
			{
				syncTimeText.setText( Convert.ComDate.formatDelimiter(strThisTime.substring(0, 8)) + " " + strThisTime.substring(8, 10) + ":" + strThisTime.substring(10, 12));
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void confirmLogout()
	{
		// The dialog is given button id 1, and only case 1 sends the logout request.
		DlgAlert.AlertOkCancel(ConfigAcitvity.this, "로그아웃하시겠습니까?", 1, new DlgAlert.onOkMethodListener()
			{
				@Override
				public void onClickAlertOkButton(int ButtonId)
				{
					switch(ButtonId)
					{
						case 1:
							try
							{
								msgTrSend("CALENDAR_LOGOUT_U001");
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
							break;
					}
				}
			}, null);
	}

	ShareDialog shareDialog;

	private PopupWindow sharePopup;

	public void showSharePopup()
	{
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		final View popupView = layoutInflater.inflate(R.layout.share_push_popup_activity, null);

		// The popup is full-screen and focusable. The fl_popup click handler below dismisses it,
		// and the empty background drawable together with setOutsideTouchable lets a touch outside
		// close it as well.
		final PopupWindow popup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

		FrameLayout flPopup = (FrameLayout) popupView.findViewById(R.id.fl_popup);

		// The three share buttons route to this activity's onClick, which performs the share and
		// then dismisses sharePopup.
		popupView.findViewById(R.id.btn_kakao).setOnClickListener(this);
		popupView.findViewById(R.id.btn_facebook).setOnClickListener(this);
		popupView.findViewById(R.id.btn_sms).setOnClickListener(this);

		flPopup.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				popup.dismiss();
			}
		});


		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.setOutsideTouchable(true);
		popup.showAtLocation(popupView, Gravity.CENTER, 0, 0);

		// Kept so that onClick can dismiss the popup after a share button is pressed.
		sharePopup = popup;
	}

	public void openStoreListing(String packageName)
	{
		String appStoreUri = "market://details?id=" + packageName;

		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appStoreUri));

		// NO_HISTORY keeps the store screen out of the back stack, and NEW_DOCUMENT with
		// MULTIPLE_TASK opens it as a separate task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

		try
		{
			startActivity(intent);
		}
		catch (ActivityNotFoundException e)
		{
			// When no app handles the market scheme, it falls back to the web store page; that
			// second launch is not wrapped in a try.
			String webUri = "http://play.google.com/store/apps/details?id=" + packageName;

			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUri)));
		}
	}

	public void shareBySms()
	{
		Intent sendIntent = new Intent(Intent.ACTION_VIEW);

		sendIntent.setType("vnd.android-dir/mms-sms");
		sendIntent.setData(Uri.parse("sms:"));

		// The text and the URL are joined with no separator.
		sendIntent.putExtra("sms_body", shareText + shareUrl);

		startActivity(sendIntent);

		Answers.getInstance().logInvite(new InviteEvent().putMethod("SMS"));
	}

	public void shareByKakao()
	{
		// If the hard-coded messaging package is installed, plain text is sent directly to that
		// app; otherwise its store listing opens.
		if (isAppInstalled("com.kakao.talk", this))
		{
			Intent sendIntent = new Intent(Intent.ACTION_SEND);

			sendIntent.setType("text/plain");
			sendIntent.setPackage("com.kakao.talk");

			sendIntent.putExtra(Intent.EXTRA_TEXT, shareText + shareUrl);

			startActivity(sendIntent);

			Answers.getInstance().logInvite(new InviteEvent().putMethod("Kakao Talk"));
		}
		else
		{
			openStoreListing("com.kakao.talk");
		}
	}

	public void shareByFacebook()
	{

		// When ShareDialog cannot show link content, nothing is shared and no invite event is
		// logged.
		if (ShareDialog.canShow(ShareLinkContent.class))
		{
			ShareLinkContent linkContent = new ShareLinkContent.Builder()
					.setContentUrl(Uri.parse(shareUrl))
					.setContentDescription(shareText)
					.setImageUrl(Uri.parse("https://www.calendarapp.example/file/img/share_image.png"))
					.build();

			shareDialog.show(linkContent);

			Answers.getInstance().logInvite(new InviteEvent().putMethod("Facebook"));
		}
	}

	/**
	 * A non-empty user id only hides the link button. Otherwise, a non-empty linked id swaps the
	 * account layout for the sign-out button and fills in the name and the id in parentheses. When
	 * both are empty, the inflated layout is left as it is.
	 */
	public void refreshAccountLink()
	{
		if (!TextUtils.isEmpty(BizPref.Config.getUserId(this)))
		{
			findViewById(R.id.btn_account_link).setVisibility(View.GONE);
		}
		else if (!TextUtils.isEmpty(BizPref.Config.getLinkUserId(this)))
		{
			accountLayout.setVisibility(View.GONE);
			signOutButton.setVisibility(View.VISIBLE);
			selroraIdText.setText("(" + BizPref.Config.getLinkUserId(this) + ")");
			selroraNameText.setText(BizPref.Config.getLinkUserName(this));
		}
	}
	
	public void confirmSignOut()
	{
		
		// Sends the unlink request whatever button id the dialog passes back.
		DlgAlert.AlertOkCancel(ConfigAcitvity.this, getResources().getString(R.string.SELRORA_IS_LOGOUT), 1, new DlgAlert.onOkMethodListener()
		{	
			@Override
			public void onClickAlertOkButton(int ButtonId)
			{	
				msgTrSend("CALENDAR_LNK_U001");
			}
		}, null);
	}
	
	@Override
	public void finish()
	{
		// The exit animation is set after super.finish() so it applies to this activity's closing
		// transition.
		super.finish();
		
		overridePendingTransition(R.anim.default_stop_animation, R.anim.slide_down_hide);
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		
		// The static reference is cleared only if it still points here. A restarted instance, such
		// as the one started after an unlink, may already have replaced it.
		if (activity == this)
			activity = null;
	}
	
	@Override
	public void msgTrCancel(String trcode)
	{
	}
	
	@Override
	public void msgTrError(String trcode)
	{
	}
	
	/**
	 * Routes each reply by transaction code. Logout sets the logout flag and opens Introduce with
	 * CLEAR_TASK and NEW_TASK, which empties the back stack. Unlink clears the linked id and name
	 * and restarts this screen with its original intent so the layout is rebuilt. Any other code
	 * is parsed as a CALENDAR_LNK_L002 response.
	 */
	@Override
	public void msgTrRecv(String trcode, Object objRecv)
	{		
		if(trcode.equalsIgnoreCase("CALENDAR_LOGOUT_U001"))
		{
			BizPref.Account.setUserLogoutEventYn(this, true);
			
			Intent i = new Intent(this, Introduce.class);
			
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    		startActivity(i);
    		finish();
		}
		else if(trcode.equalsIgnoreCase("CALENDAR_LNK_U001"))
		{
			BizPref.Config.setLinkUserId(this, "");
			BizPref.Config.setLinkUserName(this, "");
			BizPref.Account.setTutorSelroraYn(this, "Y");
			
			Intent intent = getIntent();
			finish();
			startActivity(intent);
		}
		else
		{
			
			try
			{
				Intent intent;

				TX_CALENDAR_LNK_L002_RES res = new TX_CALENDAR_LNK_L002_RES(this, objRecv, trcode);

				// A use flag equal to "y", in any case, opens LinkingAccount; any other value
				// opens TutorAccountLink.
				if (res.getUseYn().equalsIgnoreCase("y"))
				{
					intent = new Intent(this, LinkingAccount.class);
				}
				else
				{
					intent = new Intent(this, TutorAccountLink.class);
				}

				startActivity(intent);

			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Every request carries the stored certification key and phone number. Unlink also sends the
	 * linked user id, and logout sends the account user id. Any code other than the two checked
	 * here is sent as a logout request.
	 */
	@Override
	public void msgTrSend(String trcode)
	{
		if(trcode.equalsIgnoreCase("CALENDAR_LNK_U001"))
		{
			try
			{
				TX_CALENDAR_LNK_U001_REQ tx_calendar_lnk_u001_req = new TX_CALENDAR_LNK_U001_REQ(this, trcode);
				tx_calendar_lnk_u001_req.setClphCrtcKey(BizPref.Account.getCertKey(this));
				tx_calendar_lnk_u001_req.setClphNo(BizPref.Account.getPhoneNumber(this));
				tx_calendar_lnk_u001_req.setUserId(BizPref.Config.getLinkUserId(this));
				scheduleTran.sendRequest(trcode, tx_calendar_lnk_u001_req.getSendMessage());
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		else if(trcode.equalsIgnoreCase("CALENDAR_LNK_L002"))
		{
			try
			{
				TX_CALENDAR_LNK_L002_REQ tx_calendar_lnk_l002_req = new TX_CALENDAR_LNK_L002_REQ(this, trcode);
				tx_calendar_lnk_l002_req.setClphCrtcKey(BizPref.Account.getCertKey(this));
				tx_calendar_lnk_l002_req.setClphNo(BizPref.Account.getPhoneNumber(this));
				scheduleTran.sendRequest(trcode, tx_calendar_lnk_l002_req.getSendMessage());
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			try
			{
				TX_CALENDAR_LOGOUT_U001_REQ logoutReq = new TX_CALENDAR_LOGOUT_U001_REQ(this, trcode);
				logoutReq.setClphCrtcKey(BizPref.Account.getCertKey(this));
				logoutReq.setClphNo(BizPref.Account.getPhoneNumber(this));
				logoutReq.setUserId(BizPref.Config.getUserId(this));
				
				scheduleTran.sendRequest(trcode, logoutReq.getSendMessage());
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	//구글 애널리틱스.
	private Tracker tracker;

	@Override
	public void onClick(View v)
	{
		try
		{
			switch (v.getId())
			{
				case R.id.btn_Close:
					finish();
					break;
				case R.id.btn_account_link:
					// The link lookup is requested only when no linked user id is stored.
					if (BizPref.Config.getLinkUserId(this).equalsIgnoreCase(""))
					{
						msgTrSend("CALENDAR_LNK_L002");
					}
					break;
				case R.id.btn_selrora_signout:
					confirmSignOut();
					break;
				case R.id.btn_Logout:
					confirmLogout();
					break;
				case R.id.btn_notification_set:
				{
					startActivity(new Intent(ConfigAcitvity.this, NotificationSetting.class));
				}
				break;
				case R.id.btn_synchro:
				{
					syncSchedule();
				}
				break;
				case R.id.btn_share_social:
				{
					showSharePopup();
				}
				break;
				case R.id.btn_kakao:
				{
					// Each share button dismisses the popup through sharePopup, which
					// showSharePopup has set.
					shareByKakao();

					sharePopup.dismiss();
				}
				break;
				case R.id.btn_facebook:
				{
					shareByFacebook();

					sharePopup.dismiss();
				}
				break;

				case R.id.btn_sms:
				{
					shareBySms();

					sharePopup.dismiss();
				}
				break;
				case R.id.btn_appstore_review:
				{
					// Opens this app's own store listing, using the market scheme first and the
					// web page as a fallback.
					openStoreListing(getPackageName());
					break;
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
