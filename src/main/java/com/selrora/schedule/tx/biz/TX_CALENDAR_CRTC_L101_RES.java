package com.selrora.schedule.tx.biz;

import android.app.Activity;

import com.webcash.sws.comm.tx.TxField;
import com.webcash.sws.comm.tx.TxMessage;
import com.webcash.sws.comm.tx.TxRecord;

import org.json.JSONException;

public class TX_CALENDAR_CRTC_L101_RES extends TxMessage
{
	private static int mCrtcNoIndex;
	
	
	
	/**
	 * 인증번호 요청 Response Transaction Message
	 * @param screen				Activity
	 * @param receivedTxMessage		수신메세지
	 * @param loadingMessage		로딩 메세지
	 * @throws JSONException		Exception
	 */

	public TX_CALENDAR_CRTC_L101_RES(Activity screen, Object receivedTxMessage, String loadingMessage) throws JSONException
	{
		mTxNo   = "CALENDAR_CRTC_L101"; 
		mLayout =new TxRecord();
		
		mCrtcNoIndex = mLayout.addField(new TxField( "CRTC_NO", "code"));
		super.initRecvMessage(screen, receivedTxMessage, loadingMessage);
	}
	
	
	public String getCrtcNo() 					throws JSONException	{ return getString( mLayout.getField(mCrtcNoIndex).getId() ); 	}

}
