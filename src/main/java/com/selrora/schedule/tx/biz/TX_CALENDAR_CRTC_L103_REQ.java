/*
 * Builds the outgoing request for transaction CALENDAR_CRTC_L103 with CLPH_NO, CLPH_NTL_CD and
 * USER_NM. The fields are registered in the constructor before initSendMessage. Each of the three
 * setters then writes into mSendMessage under the id found through its static handle.
 */
package com.selrora.schedule.tx.biz;

import android.app.Activity;

import com.webcash.sws.comm.tx.TxField;
import com.webcash.sws.comm.tx.TxMessage;
import com.webcash.sws.comm.tx.TxRecord;
import com.webcash.sws.comm.util.BizException;

public class TX_CALENDAR_CRTC_L103_REQ extends TxMessage
{
	/**
	 * Static handles, shared by all instances and rewritten in the same order by every constructor
	 * call.
	 */
	private static int			clphNoIndex;
	private static int			clphNtlCdIndex;
	private static int			userNmIndex;
	
	/**
	 * 연락처 동기화 확인  Request Transaction Message
	 * @param screen			Activity
	 * @param loadingMessage	로딩 메세지
	 * @throws BizException		exception
	 */
	public TX_CALENDAR_CRTC_L103_REQ(Activity screen, String loadingMessage) throws BizException
	{
		mTxNo = "CALENDAR_CRTC_L103";
		mLayout =new TxRecord();
		
		clphNoIndex		= mLayout.addField(new TxField( "CLPH_NO",		  "사용자ID"));
		clphNtlCdIndex	= mLayout.addField(new TxField( "CLPH_NTL_CD",	  "연락처 동기화 일시"));
		userNmIndex		= mLayout.addField(new TxField( "USER_NM",        "연락처 동기화 일시"));
		
		super.initSendMessage(screen, loadingMessage);
	}

	public void setClphNo(String clphNo) 						{ mSendMessage.put(mLayout.getField(clphNoIndex).getId(),  clphNo);
	}
	public void setClphNtlCd(String clphNtlCd) 					{ mSendMessage.put(mLayout.getField(clphNtlCdIndex).getId(), clphNtlCd);
	} 
	public void setUserNm(String userNm) 						{ mSendMessage.put(mLayout.getField(userNmIndex).getId(), userNm);
	} 
	

}
