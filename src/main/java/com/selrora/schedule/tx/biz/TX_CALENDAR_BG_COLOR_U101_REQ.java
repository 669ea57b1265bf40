/*
 * Builds the outgoing request for transaction CALENDAR_BG_COLOR_U101 from six named fields. The
 * constructor sets mTxNo, registers the fields on a new TxRecord, then calls initSendMessage. Each
 * setter afterwards writes a caller value into mSendMessage under its field's id.
 */
package com.selrora.schedule.tx.biz;

import android.app.Activity;

import com.webcash.sws.comm.tx.TxField;
import com.webcash.sws.comm.tx.TxMessage;
import com.webcash.sws.comm.tx.TxRecord;
import com.webcash.sws.comm.util.BizException;

public class TX_CALENDAR_BG_COLOR_U101_REQ extends TxMessage
{	
	/**
	 * These handles are static, so every construction of this class reassigns them and all
	 * instances share the latest values. Each handle is the result of addField and is only used to
	 * fetch its field back through getField.
	 */
	private static int		clphNoIndex;
	private static int		clphCrtcKeyIndex;
	private static int		userIdIndex;
	private static int		schdSrnoIndex;
	private static int		bgColorCdIndex;
	private static int      itrtSchdDelDsncIndex;
	
	
	
	/**
	 * 일정 바탕색 변경 Request TransactionMessage
	 * @param screen			Activity
	 * @param loadingMessage	로딩 메세지
	 * @throws BizException		exception
	 */
	public TX_CALENDAR_BG_COLOR_U101_REQ(Activity screen, String loadingMessage) throws BizException
	{
		mTxNo = "CALENDAR_BG_COLOR_U101";
		mLayout =new TxRecord();
		clphNoIndex				= mLayout.addField(new TxField( "CLPH_NO",		  "사용자ID"));
		clphCrtcKeyIndex		= mLayout.addField(new TxField( "CLPH_CRTC_KEY",  "일정 동기화 일시"));
		userIdIndex				= mLayout.addField(new TxField( "USER_ID",      "사용자ID"));
		schdSrnoIndex			= mLayout.addField(new TxField( "SCHD_SRNO",    "일정 일련번호"));
		bgColorCdIndex			= mLayout.addField(new TxField( "BG_COLOR_CD",    "바탕색(바탕색 코드)"));
		itrtSchdDelDsncIndex	= mLayout.addField(new TxField( "ITRT_SCHD_DEL_DSNC",    "반복일정"));
		
		super.initSendMessage(screen, loadingMessage);
	}

	/**
	 * Each setter resolves the field id through the stored handle rather than a literal. Changing
	 * a field id therefore only needs its addField call edited.
	 */
	public void setClphCrtcKey(String crtcKey) 				{ mSendMessage.put(mLayout.getField(clphCrtcKeyIndex).getId(),  		crtcKey);
	}
	public void setClphNo(String clphNo) 					{ mSendMessage.put(mLayout.getField(clphNoIndex).getId(),  		        clphNo);
	}
	public void setUserId(String value) 					{ mSendMessage.put(mLayout.getField(userIdIndex).getId(), 		        value);
	}
	public void setSchdSrno(String value) 					{ mSendMessage.put(mLayout.getField(schdSrnoIndex).getId(), 			value);
	}
	public void setBgColorCd(String value) 					{ mSendMessage.put(mLayout.getField(bgColorCdIndex).getId(), 			value);
	}

}
