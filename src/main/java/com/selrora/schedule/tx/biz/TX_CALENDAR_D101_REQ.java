/*
 * Builds the outgoing request for transaction CALENDAR_D101 from five fields: USER_ID, CLPH_NO,
 * CLPH_CRTC_KEY, SCHD_SRNO and ITRT_SCHD_DEL_DSNC. The constructor registers them on a new
 * TxRecord and ends with initSendMessage. Each setter converts its handle to a field id and puts
 * the caller's string into mSendMessage.
 */
package com.selrora.schedule.tx.biz;

import android.app.Activity;

import com.webcash.sws.comm.tx.TxField;
import com.webcash.sws.comm.tx.TxMessage;
import com.webcash.sws.comm.tx.TxRecord;
import com.webcash.sws.comm.util.BizException;

public class TX_CALENDAR_D101_REQ extends TxMessage
{
	/**
	 * Static handles, reassigned on every construction; a setter uses whatever the latest
	 * constructor stored.
	 */
	private static int			userIdIndex;
	
	private static int 			clphNoIndex;
	private static int 			clphCrtcKeyIndex;
	private static int          schdSrnoIndex;
	private static int 			itrtSchdDelDsncIndex;
	
	
	/**
	 * 일정 Request TransactionMessage
	 * @param screen			Activity
	 * @param loadingMessage	로딩 메세지
	 * @throws BizException		exception
	 */
	public TX_CALENDAR_D101_REQ(Activity screen, String loadingMessage) throws BizException
	{
		mTxNo = "CALENDAR_D101";
		mLayout =new TxRecord();
		
		// USER_ID is registered first here. Setters look fields up by handle, so this order needs
		// no matching elsewhere in this class.
		userIdIndex				= mLayout.addField(new TxField( "USER_ID",		 "사용자ID"));
		clphNoIndex				= mLayout.addField(new TxField( "CLPH_NO",		 "사용자ID"));
		clphCrtcKeyIndex		= mLayout.addField(new TxField( "CLPH_CRTC_KEY",			 "일정 동기화 일시"));
		schdSrnoIndex			= mLayout.addField(new TxField( "SCHD_SRNO",			 "일정 일련번호"));
		itrtSchdDelDsncIndex	= mLayout.addField(new TxField( "ITRT_SCHD_DEL_DSNC",	 "반복일정"));
		
		
		super.initSendMessage(screen, loadingMessage);
	}
	
	public void setClphNo(String clphNo) 				{ mSendMessage.put(mLayout.getField(clphNoIndex).getId(),				clphNo);
	}
	public void setClphCrtcKey(String clphKey) 			{ mSendMessage.put(mLayout.getField(clphCrtcKeyIndex).getId(),		clphKey);
	}
	public void setUserId(String userId) 				{ mSendMessage.put(mLayout.getField(userIdIndex).getId(), 			userId);
	}
	public void setSchdSrno(String schdSrno) 			{ mSendMessage.put(mLayout.getField(schdSrnoIndex).getId(), 			schdSrno);
	}
	public void setItrtSchdDelDsnc(String itrtSchdDelDsnc) 			{ mSendMessage.put(mLayout.getField(itrtSchdDelDsncIndex).getId(), 			itrtSchdDelDsnc);
	}

}
