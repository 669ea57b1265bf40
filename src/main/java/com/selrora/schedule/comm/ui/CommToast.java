/*
 * Toast that shows a message in the comm_toast layout. Each showMessage call inflates a fresh
 * view, puts the text in tv_Message, and sets that view and the given duration on this toast
 * before showing it.
 */
package com.selrora.schedule.comm.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.selrora.schedule.R;

public class CommToast extends Toast {
	Context context;

	public CommToast(Context context) {
		super(context);
		this.context = context;
	}

	private void showToast(Toast toast, View layout, int duration) {
		toast.setDuration(duration);
		toast.setView(layout);
		toast.show();
	}

	public void showMessage(String message, int duration) {
		View layout = null;
		layout = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.comm_toast, null);
		TextView tv_Message = (TextView) layout.findViewById(R.id.tv_Message);
		tv_Message.setText(message);
		showToast(this, layout, duration);
	}
}
