/*
 * Builds the outgoing request for transaction CALENDAR_CRTC_L102, carrying CLPH_NO, CRTC_NO and
 * USER_NM. The constructor fills the layout, then calls initSendMessage. Each setter maps its
 * static handle to a field id and puts the value into mSendMessage.
 */
package com.selrora.schedule.tx.biz;

import android.app.Activity;

import com.webcash.sws.comm.tx.TxField;
import com.webcash.sws.comm.tx.TxMessage;
import com.webcash.sws.comm.tx.TxRecord;
import com.webcash.sws.comm.util.BizException;

public class TX_CALENDAR_CRTC_L102_REQ extends TxMessage
{
	/**
	 * These are static, so all instances share the handles last written by a constructor, in the
	 * same order each time.
	 */
	private static int			clphNoIndex;
	private static int			crtcNoIndex;
	private static int			userNmIndex;
	
	/**
	 * 연락처 동기화 Request Transaction Message
	 * @param screen			Activity
	 * @param loadingMessage	로딩 메세지
	 * @throws BizException		exception
	 */
	public TX_CALENDAR_CRTC_L102_REQ(Activity screen, String loadingMessage) throws BizException
	{
		mTxNo = "CALENDAR_CRTC_L102";
		mLayout =new TxRecord();
		
		clphNoIndex		= mLayout.addField(new TxField( "CLPH_NO",		"사용자ID"));
		crtcNoIndex		= mLayout.addField(new TxField( "CRTC_NO",		"연락처 동기화 일시"));
		userNmIndex		= mLayout.addField(new TxField( "USER_NM",		"연락처 동기화 일시"));
		
		super.initSendMessage(screen, loadingMessage);
	}

	public void setClphNo(String clphNo) 							{ mSendMessage.put(mLayout.getField(clphNoIndex).getId(),  clphNo);
	}
	public void setCrtcNo(String crtcNo) 							{ mSendMessage.put(mLayout.getField(crtcNoIndex).getId(),  crtcNo);
	}
	public void setUserNm(String userNm) 							{ mSendMessage.put(mLayout.getField(userNmIndex).getId(),  userNm);
	}
	


}
