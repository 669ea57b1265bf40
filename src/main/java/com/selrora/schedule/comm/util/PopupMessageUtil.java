/*
 * Extends Dialog but shows a separate inner Dialog built from the given layout. show and dismiss
 * go to that inner dialog, and the text setters look up TextViews by fixed ids in the inflated
 * view.
 */
package com.selrora.schedule.comm.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.selrora.schedule.R;

public class PopupMessageUtil extends Dialog{

	private Dialog dialog;
	View contentView;

	public PopupMessageUtil(Context context, int layout) {

		super(context);
		dialog = new Dialog(context);
		contentView = getLayoutInflater().inflate(layout, null);

		// The title feature must be requested before setContentView. The transparent background
		// lets the layout's own edges show, and the keyboard appears whenever the dialog opens.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(contentView);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}

	public View findView(int id) {

		return contentView.findViewById(id);
	}

	public void setTitleText(String text) {

		// The layout must hold msg_title, msg_subtitle and msg_message for the matching setter;
		// otherwise findViewById returns null and setText fails.
		TextView titleTextView = (TextView) findView(R.id.msg_title);
		titleTextView.setText(text);
	}

	public void setSubtitleText(String text) {

		TextView subtitleTextView = (TextView) findView(R.id.msg_subtitle);
		subtitleTextView.setText(text);
	}

	public void setMessageText(String text) {
		TextView messageTextView = (TextView) findView(R.id.msg_message);
		messageTextView.setText(text);
	}

	@Override
	public void dismiss() {
		dialog.dismiss();
	}

	@Override
	public void show() {
		dialog.show();
	}
}
