/*
 * Runs the launch screen: it tags the shared browser User-Agent, then starts a menu and version
 * request whose MM0001 reply arrives in msgTrRecv. That reply's menu, app, URL and ID data are
 * saved to BizPref, and the reported versions are checked against the installed one. If the
 * minimum version is newer, the user must update or the app closes. If only the program version is
 * newer, the user may update or go on. Otherwise startNextActivity picks the login or main screen
 * and finishes this one. If the service is flagged unavailable, the server message is shown and OK
 * closes the app.
 */
package com.selrora.schedule;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import com.selrora.schedule.comm.conf.Conf;
import com.selrora.schedule.comm.pref.BizPref;
import com.selrora.schedule.comm.ui.BaseActivity;
import com.selrora.schedule.comm.ui.browser.BizBrowser;
import com.selrora.schedule.comm.util.ErrorUtils;
import com.selrora.schedule.comm.util.UIUtils;
import com.selrora.schedule.main.ScheduleMainActivity;
import com.selrora.schedule.tran.GetMenuGateway;
import com.selrora.schedule.tx.biz.TX_SCHD_MG_RES;
import com.selrora.schedule.tx.biz.TX_SCHD_MG_RES_APP_INFO;
import com.selrora.schedule.tx.biz.TX_SCHD_MG_RES_MENU_INFO;
import com.webcash.sws.comm.ui.DlgAlert;
import com.webcash.sws.comm.util.ComUtil;

public class Introduce extends BaseActivity
{
	/**
	 * 최초 실행이거나 로그아웃 상태면 로그인 화면으로, 아니면 메인 화면으로 이동한다.
	 */
	public void startNextActivity()
	{
		Intent intent = null;
		
		// The login screen is used for a first run or after a logout event. CLEAR_TOP and
		// SINGLE_TOP reuse an existing login instance rather than stacking a new one.
		if (BizPref.Config.isFirst(this) ||
			BizPref.Account.isUserLogoutEvent(this))
		{
			intent = new Intent(this, LoginByID.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		}
		else 
		{
			intent = new Intent(this,  ScheduleMainActivity.class);
			// Only the main-screen path carries the launch intent's extras along; the login path
			// drops them.
			intent.putExtras(this.getIntent());// 받은 인텐트 정보 전달
		}
		
		startActivity(intent);
		// isFirst is asked again after startActivity, so the first-run guide is requested while
		// the next screen is being opened.
		if (BizPref.Config.isFirst(this))
			UIUtils.showFirstRunGuide(this, 0);
		// Removes the intro from the back stack, so Back on the next screen does not return here.
		finish();
	}
	
	/**
	 * 웹뷰 User-Agent 에 플랫폼 및 앱 정보를 추가한다.
	 */
	public void appendUserAgentInfo()
	{
		try
		{
			// userAgent is a static field of BizBrowser, and this marker check keeps repeated
			// launches from appending the suffix twice.
			if (BizBrowser.userAgent.contains(";nma-plf=ADR")) return;	// 이미 붙였음
			String osVersion = Build.VERSION.SDK;
			String appName = this.getPackageName();
			// The package lookup runs before any append, so if it throws, userAgent is left
			// untouched and the exception is only logged.
			String appVersionCode = getPackageManager().getPackageInfo(appName, 0).versionName.trim();
			
			BizBrowser.userAgent += ";nma-plf=ADR;nma-plf-ver=" + osVersion;	// os Type
			BizBrowser.userAgent += ";nma-app-id=" + appName;					// app name
			BizBrowser.userAgent += ";nma-app-ver=" + appVersionCode;			// app version
			
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setStatusBarColor(getResources().getColor(R.color.color_0c000000));

		try
		{
			setContentView(R.layout.intro);
			
			// 릴리스 빌드가 아니면 "테스트 버전" 안내를 출력함.
			if(!Conf.IS_RELEASE)
			Toast.makeText(Introduce.this, "\n\n  본 어플은 \"테스트 버전\" 입니다.  \n\n ", Toast.LENGTH_LONG).show();
			
			appendUserAgentInfo();
			new GetMenuGateway(Introduce.this,0).execute();

		}
		catch(Exception e)
		{
			// A failure in the layout, toast, User-Agent step or request start shows an error
			// instead of crashing.
			ErrorUtils.showError(this, "오류가 발생하였습니다", e);
		}
	}
	
	/**
	 * 버전 문자열을 자리(. 또는 ,)마다 수로 비교한다.
	 */
	private static int compareVersion(String a, String b)
	{
		// Splits on '.' or ','. Missing parts count as 0, so "2.0" against "2" gives 0. A
		// non-numeric part throws NumberFormatException.
		String[] x = a.trim().split("[.,]"), y = b.trim().split("[.,]");
		for (int i = 0; i < Math.max(x.length, y.length); i++)
		{
			// Only the sign of the difference is used. For example, "1.10" against "1.9" gives
			// 10-9=1 at index 1, which is positive, so 1.10 counts as newer.
			int d = (i < x.length ? Integer.parseInt(x[i].trim()) : 0) - (i < y.length ? Integer.parseInt(y[i].trim()) : 0);
			if (d != 0) return d;
		}
		return 0;
	}
	
	public void openAppUpdate()
	{
		// The screen finishes right after the update is opened, so the launch flow does not
		// continue behind it.
		ComUtil.goToAppUpdate(this, null);
		finish();
		
	}
	
	// 트랜잭션 응답 처리
	public void msgTrRecv(String TrNo, Object aClass)
	{
		try
		{
			// Any transaction code other than MM0001 is ignored.
			if("MM0001".equals(TrNo))
			{
				TX_SCHD_MG_RES res = new TX_SCHD_MG_RES(this, aClass, TrNo);
				
				TX_SCHD_MG_RES_MENU_INFO menuInfo = res.getMenuInfo();
				TX_SCHD_MG_RES_APP_INFO appInfo = res.getAppInfo();
				
				// The stored menu text is parsed again as a JSONArray by LoginByID when its
				// buttons are clicked.
				BizPref.Config.setMenuInfo(this, menuInfo.getMessageToString());
				BizPref.Config.setAppInfo(this, appInfo.getMessageToString());
				// 프리퍼런스에 정보저장
				BizPref.Config.setBizUrl(this, res.getSelroraUrl().trim());
				BizPref.Config.setChannelId(this, res.getChannelId());
				// LoginByID later reads the channel and portal IDs to build its login request.
				BizPref.Config.setPtlId(this, res.getPortalId());
				
				String programVersion = res.getProgramVersion();
				String minimumVersion = res.getMinimumVersion();
				String currentVersion = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
				String updateMsg = res.getAct();
				String updateTitle = res.getUpdateAct();
				BizPref.Config.setUpdateDate(this, res.getUpdateDate());
				
				if(res.getAvailableService())	// 서비스 가능 여부
				{
					// This is the forced update. For example, a minimum of "2.1" against "2.0.5"
					// gives 1-0=1 at index 1. Cancel closes the app instead of continuing.
					if(compareVersion(minimumVersion, currentVersion) > 0)		// 최소 필수버전 체크->필수 다운로드창
					{
						DlgAlert.onOkMethodListener ok = new DlgAlert.onOkMethodListener()
						{
							@Override
							public void onClickAlertOkButton(int btn_index)
							{
								openAppUpdate();
							}
						};
						DlgAlert.onCancelMethodListener cancel = new DlgAlert.onCancelMethodListener()
						{
							@Override
							public void onClickAlertCancelButton(int btn_index)
							{
								finish();
							}
						};
						DlgAlert.AlertOkCancel(this, updateTitle, 1, ok, cancel);
					}
					else if(compareVersion(programVersion, currentVersion) > 0) // 쓸수있지만 새업데이트 확인
					{
						// This is the optional update: the program version is newer but the
						// minimum is met. It uses the same title and OK action as the forced case,
						// but cancel continues to the next screen.
						DlgAlert.onOkMethodListener ok = new DlgAlert.onOkMethodListener()
						{
							@Override
							public void onClickAlertOkButton(int btn_index)
							{
								openAppUpdate();
							}
						};
						DlgAlert.onCancelMethodListener cancel = new DlgAlert.onCancelMethodListener()
						{
							@Override
							public void onClickAlertCancelButton(int btn_index)
							{
								startNextActivity(); // 업데이트하지 않고 다음 화면으로 이동
							}
						};
						DlgAlert.AlertOkCancel(this, updateTitle, 1, ok, cancel);
					}
					else // 최신버전
					{
						startNextActivity();
					}
					
				}
				else
				{
					// updateMsg is shown only here, and OK closes the screen.
					new AlertDialog.Builder(Introduce.this)
					.setTitle("알림").setMessage(updateMsg)
					.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which)
						{
							finish();
						}
					})
					.show();
				}
			}
		}
		catch(Exception e)
		{
			// Parse errors, null fields, package lookup failures and bad version strings all end
			// here.
			ErrorUtils.showError(this, "오류가 발생하였습니다", e);
		}
	}
	

}
