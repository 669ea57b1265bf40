package com.selrora.schedule.comm.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.selrora.schedule.Tutorial;
import me.leolin.shortcutbadger.ShortcutBadger;

public class UIUtils {

	/**
	 * 액션바를 감싸는 뷰 (ActionBarContainer, FrameLayout).
	 */
	public static View getActionBarView(Activity activity) {
		int id = activity.getResources().getIdentifier("action_bar_container", "id", "android");
		return activity.getWindow().getDecorView().findViewById(id);
	}

	/**
	 * 앱 아이콘 배지 숫자를 런처에 넘긴다 (배지를 받지 않는 런처면 false).
	 */
	public static void setBadgeCount(Context context, String count) {
		ShortcutBadger.applyCount(context, Integer.parseInt(count));
	}

	/**
	 * 텍스트를 넣고, 비어 있으면 줄을 숨긴다.
	 */
	public static void setText(TextView textView, String text) {
		textView.setText(text);
		setVisible(textView, !TextUtils.isEmpty(text));
	}

	public static void setVisible(View view, boolean visible) {
		view.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * 최초 실행 안내(튜토리얼)를 띄운다.
	 */
	public static void showFirstRunGuide(Activity activity, int requestCode) {
		activity.startActivityForResult(new Intent(activity, Tutorial.class), requestCode);
	}
}
