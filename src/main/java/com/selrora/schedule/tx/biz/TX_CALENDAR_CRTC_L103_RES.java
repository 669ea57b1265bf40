package com.selrora.schedule.tx.biz;

import android.app.Activity;

import com.webcash.sws.comm.tx.TxField;
import com.webcash.sws.comm.tx.TxMessage;
import com.webcash.sws.comm.tx.TxRecord;

import org.json.JSONException;

public class TX_CALENDAR_CRTC_L103_RES extends TxMessage
{
	private static int	confmYnIndex;
	
	/**
	 * 연락처 동기화 확인 Response Transaction Message
	 * @param screen				Activity
	 * @param receivedTxMessage		수신메세지
	 * @param loadingMessage		로딩 메세지
	 * @throws JSONException		Exception
	 */
	public TX_CALENDAR_CRTC_L103_RES(Activity screen, Object receivedTxMessage, String loadingMessage) throws JSONException
	{
		mTxNo =   "CALENDAR_CRTC_L103"; 
		mLayout = new TxRecord();
		
		confmYnIndex	= mLayout.addField(new TxField( "CONFM_YN", "msg"));
		super.initRecvMessage(screen, receivedTxMessage, loadingMessage);
	}
	
	
	public String getConfmYn()					throws JSONException	{ return getString( mLayout.getField(confmYnIndex).getId() ); 	}
	
}
