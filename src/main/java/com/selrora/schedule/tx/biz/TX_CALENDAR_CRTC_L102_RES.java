/*
 * Reads the received reply of transaction CALENDAR_CRTC_L102. The constructor registers five
 * fields on a new TxRecord, then passes the received object to initRecvMessage. The getters read
 * string values with getString using each field's id, and may throw JSONException, as declared.
 */
package com.selrora.schedule.tx.biz;

import android.app.Activity;

import com.webcash.sws.comm.tx.TxField;
import com.webcash.sws.comm.tx.TxMessage;
import com.webcash.sws.comm.tx.TxRecord;

import org.json.JSONException;

public class TX_CALENDAR_CRTC_L102_RES extends TxMessage
{
	private static int rsltCdIndex;	
	private static int	rsltMsgIndex;
	private static int	clphNoIndex;
	private static int	crtcKeyIndex;
	private static int  lnkYnIndex;
	
	/**
	 * 연락처 동기화 Response Transaction Message
	 * @param screen				Activity
	 * @param receivedTxMessage		수신메세지
	 * @param loadingMessage		로딩 메세지
	 * @throws JSONException		Exception
	 */
	public TX_CALENDAR_CRTC_L102_RES(Activity screen, Object receivedTxMessage, String loadingMessage) throws JSONException
	{
		mTxNo   = "CALENDAR_CRTC_L102"; 
		mLayout =new TxRecord();
		
		// Registration order here differs from the declaration order above. Getters rely only on
		// the stored handles, so the mismatch has no effect on them.
		rsltMsgIndex	= mLayout.addField(new TxField( "RSLT_MSG", "msg"));
		clphNoIndex		= mLayout.addField(new TxField( "CLPH_NO",	"msg"));
		crtcKeyIndex	= mLayout.addField(new TxField( "CRTC_KEY", "msg"));
		lnkYnIndex	    = mLayout.addField(new TxField( "LNK_YN",   "msg"));
		rsltCdIndex		= mLayout.addField(new TxField( "RSLT_CD",   "msg"));
		super.initRecvMessage(screen, receivedTxMessage, loadingMessage);
	}
	
	
	public String getClphNo() 					throws JSONException	{ return getString( mLayout.getField(clphNoIndex).getId() ); 	}
	
	public String getCrtcKey() 					throws JSONException	{ return getString( mLayout.getField(crtcKeyIndex).getId() ); 	}

	public String getLnkYn() 					throws JSONException	{ return getString( mLayout.getField(lnkYnIndex).getId() ); 	}
	

}
