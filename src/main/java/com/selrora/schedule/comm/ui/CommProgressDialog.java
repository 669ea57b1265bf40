/*
 * Non-cancelable dialog with a transparent window and no title. It has two layouts: FirstSync
 * shows the optional title and message in a sync layout, and Normal shows an animated progress
 * image. The content is built in show(), on the activity's UI thread, after the dialog is shown. A
 * dialog created from a non-Activity context never shows. Title and message must be set before
 * show() to appear.
 */
package com.selrora.schedule.comm.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrora.schedule.R;
import com.webcash.sws.comm.debug.PrintLog;

public class CommProgressDialog extends Dialog {
	private AnimationDrawable animation;
	private 	ProgressType progressType;
	private String title = null;
	private String message = null;
	private Activity activity;
	
	public static enum ProgressType{
		Normal,
		FirstSync
	}

	public CommProgressDialog(Context context) {
		super(context, 0);
		if(context instanceof Activity){
			activity = (Activity)context;
		}
		progressType = ProgressType.Normal;
		init(context);
	}
	
	public CommProgressDialog(Context context,ProgressType progressType) {
		super(context, 0);
		if(context instanceof Activity){
			activity = (Activity)context;
		}
		this.progressType = progressType;
		init(context);
	}
	
	private void init(Context context){
		if(context instanceof Activity){
			activity = (Activity)context;
		}
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		this.setCancelable(false);
		
		// Stops the progress animation on dismiss. Without this it would keep running after the
		// dialog closes.
		this.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if(animation!=null) animation.stop();
			}
		});
	}
	
	public void setDialogTitle(String title){
		this.title = title;
	}

	public void setDialogMessage(String message){
		this.message = message;
	}
	@Override
	public void show() {
		PrintLog.printSingleLog("progress", "show() --> calss Name:"+(activity!=null ? activity.getClass().getName() : null));
		if(activity!=null) super.show();
		if(activity!=null) activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(progressType==ProgressType.FirstSync){
					setContentView(R.layout.comm_schedule_sync_progress);
					TextView tv_DialogTitle = (TextView)findViewById(R.id.tv_DialogTitle);
					TextView tv_DialogMessage = (TextView)findViewById(R.id.tv_DialogMessage);
					// A null or empty title or message hides its view instead of leaving a blank
					// line.
					if(TextUtils.isEmpty(title)){
						tv_DialogTitle.setVisibility(View.GONE);
					}else{
						tv_DialogTitle.setVisibility(View.VISIBLE);
						tv_DialogTitle.setText(title);
					}
					if(TextUtils.isEmpty(message)){
						tv_DialogMessage.setVisibility(View.GONE);
					}else{
						tv_DialogMessage.setVisibility(View.VISIBLE);
						tv_DialogMessage.setText(message);
					}
				}else{
					LayoutInflater inflate = LayoutInflater.from(activity);
					View v = inflate.inflate(R.layout.custom_progress, null);
					ImageView iv_default_progress = (ImageView) v.findViewById(R.id.iv_progress);
					// The iv_progress background in custom_progress must be an AnimationDrawable
					// for this cast to succeed.
					animation = (AnimationDrawable)iv_default_progress.getBackground();
					animation.start();
					setContentView(v);
					setDialogMessage(message);
				}
				
			}
		});
	}
}
