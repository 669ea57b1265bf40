/*
 * Builds the outgoing request for transaction CALENDAR_CRTC_L101 with two fields, CLPH_NO and
 * CLPH_NTL_CD. The constructor registers both on a new TxRecord before calling initSendMessage.
 * The two setters then write values into mSendMessage under the ids looked up through the stored
 * handles.
 */
package com.selrora.schedule.tx.biz;

import android.app.Activity;

import com.webcash.sws.comm.tx.TxField;
import com.webcash.sws.comm.tx.TxMessage;
import com.webcash.sws.comm.tx.TxRecord;
import com.webcash.sws.comm.util.BizException;

public class TX_CALENDAR_CRTC_L101_REQ extends TxMessage
{
	/**
	 * Static handles, reassigned by each construction and shared by all instances.
	 */
	private static int			clphNoIndex;
	private static int			clphNtlCdIndex;


	
	
	/**
	 * 연락처 동기화 요청  Request Transaction Message
	 * @param screen			Activity
	 * @param loadingMessage	로딩 메세지
	 * @throws BizException		exception
	 */
	public TX_CALENDAR_CRTC_L101_REQ(Activity screen, String loadingMessage) throws BizException
	{
		mTxNo = "CALENDAR_CRTC_L101";
		mLayout =new TxRecord();
		
		clphNoIndex	  = mLayout.addField(new TxField( "CLPH_NO",		    "사용자ID"));
		clphNtlCdIndex= mLayout.addField(new TxField( "CLPH_NTL_CD",	    "연락처 동기화 일시"));

		super.initSendMessage(screen, loadingMessage);
	}

	public void setClphNo(String clphNo) 				{ mSendMessage.put(mLayout.getField(clphNoIndex).getId(),  clphNo);
	}
	public void setClphNtlCd(String clphNtlCd) 			{ mSendMessage.put(mLayout.getField(clphNtlCdIndex).getId(), clphNtlCd);
	}
	
}
