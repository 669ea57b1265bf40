/*
 * Shows a push message as a toast pinned to the top of the screen, using the comm_push_toast
 * layout. showMessage inflates that layout, fills in the text and hands this toast itself to
 * showToast. showToast then sets the gravity, duration and view before showing it.
 */
package com.selrora.schedule.push;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.selrora.schedule.R;

/**
 * 
 * 설 명 : push수신후 화면 처리를 위한 처리부. 
 *
 */
public class PushToast extends Toast
{   
	/**
	 * Kept for the inflater lookup in showMessage.
	 */
	private Context context;

	
	public PushToast(Context context)
	{
		super(context);
		this.context = context;
	}
	
	private void showToast(Toast toast, View toastContentView, int duration)
	{

		toast.setGravity(Gravity.TOP, 0, 0);					
		toast.setDuration(duration);
		toast.setView(toastContentView);
		toast.show();
	}
		
	public void showMessage(String message, int duration)
	{
		LayoutInflater inflater = (LayoutInflater)context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		View layout = inflater.inflate( R.layout.comm_push_toast, null);

		((TextView)layout.findViewById(R.id.tv_Message)).setText(message);
		
		showToast(this, layout, duration);
	}
}
