/*
 * Builds the outgoing request for transaction CALENDAR_C101 from sixteen named fields. The
 * constructor sets mTxNo, creates a new TxRecord, and registers every field with addField, keeping
 * the returned handles in static ints. It finishes with initSendMessage. Each setter then turns
 * its handle back into a field id via getField and puts the caller's value into mSendMessage under
 * that id, so values are keyed by field id, not by position. Fifteen setters take strings;
 * setShrnRec takes a JSONArray and stores it as a single value under SHRN_REC.
 */
package com.selrora.schedule.tx.biz;

import android.app.Activity;

import com.webcash.sws.comm.tx.TxField;
import com.webcash.sws.comm.tx.TxMessage;
import com.webcash.sws.comm.tx.TxRecord;
import com.webcash.sws.comm.util.BizException;

import org.json.JSONArray;

public class TX_CALENDAR_C101_REQ extends TxMessage
{	
	/**
	 * These shared static handles are overwritten on every construction, in the same registration
	 * order. A setter reads whatever the most recent constructor stored.
	 */
	private static int		clphNoIndex;
	private static int		clphCrtcKeyIndex;
	private static int		userIdIndex;
	private static int		bgColorCdIndex;
	private static int		specDayYnIndex;
	private static int		sttgDtIndex;
	private static int 		sttgTktmIndex;
	private static int 		fnshDtIndex;
	private static int      fnshTktmIndex;
	private static int 		placIndex;
	private static int 		ttlIndex;
	private static int      cntnIndex;
	private static int      itrtYnIndex;
	private static int 		itrtKndIndex;
	private static int		itrtFnshDtIndex;
	private static int		shrnRecIndex;
	
	
	
	
	
	
	/**
	 * 일정 Request TransactionMessage
	 * @param screen			Activity
	 * @param loadingMessage	로딩 메세지
	 * @throws BizException		exception
	 */
	public TX_CALENDAR_C101_REQ(Activity screen, String loadingMessage) throws BizException
	{
		mTxNo = "CALENDAR_C101";
		mLayout =new TxRecord();
		
		// Each returned handle must land in the variable its setter reads. Swapping two of these
		// assignments would make setters write values under the wrong field id.
		clphNoIndex				= mLayout.addField(new TxField( "CLPH_NO",		  "사용자ID"));
		clphCrtcKeyIndex		= mLayout.addField(new TxField( "CLPH_CRTC_KEY",  "일정 동기화 일시"));
		userIdIndex				= mLayout.addField(new TxField( "USER_ID",		  "사용자ID"));
		bgColorCdIndex			= mLayout.addField(new TxField( "BG_COLOR_CD",	  "바탕색"));
		specDayYnIndex			= mLayout.addField(new TxField( "SPEC_DAY_YN",	  "종일 여부"));
		sttgDtIndex				= mLayout.addField(new TxField( "STTG_DT",		  "시작일자"));
		sttgTktmIndex			= mLayout.addField(new TxField( "STTG_TKTM",	  "시작시간"));
		fnshDtIndex				= mLayout.addField(new TxField( "FNSH_DT",		  "종료일자"));
		fnshTktmIndex			= mLayout.addField(new TxField( "FNSH_TKTM",	  "종료시간"));
		placIndex				= mLayout.addField(new TxField( "PLAC", 		  "장소"));
		ttlIndex				= mLayout.addField(new TxField( "TTL",			  "제목"));
		cntnIndex				= mLayout.addField(new TxField( "CNTN",			  "내용"));
		itrtYnIndex				= mLayout.addField(new TxField( "ITRT_YN",		  ""));
		itrtKndIndex			= mLayout.addField(new TxField( "ITRT_KND",		  "반복종류"));
		itrtFnshDtIndex			= mLayout.addField(new TxField( "ITRT_FNSH_DT",	  "반복종료일자"));
		
		shrnRecIndex			= mLayout.addField(new TxField( "SHRN_REC",	  "공유자 목록"));
		
		
		// Called only after all sixteen addField calls, so the layout is complete before
		// initSendMessage runs.
		super.initSendMessage(screen, loadingMessage);
	}

	
	public void setClphCrtcKey(String crtcKey) 				{ mSendMessage.put(mLayout.getField(clphCrtcKeyIndex).getId(),  		crtcKey);
	}
	/**
	 * This is the only non-string setter. The JSONArray is passed to put as is, with no conversion
	 * to text here.
	 */
	public void setShrnRec(JSONArray list)					{ mSendMessage.put(mLayout.getField(shrnRecIndex).getId(),		 		list);
	}
	public void setClphNo(String clphNo)					{ mSendMessage.put(mLayout.getField(clphNoIndex).getId(),		 		clphNo);
	}
	public void setUserId(String userId)					{ mSendMessage.put(mLayout.getField(userIdIndex).getId(), 		        userId);
	}
	public void setBgColorCd(String bgColorCd) 				{ mSendMessage.put(mLayout.getField(bgColorCdIndex).getId(), 		    bgColorCd);
	}
	public void setSpecDayYn(String specDayYn) 				{ mSendMessage.put(mLayout.getField(specDayYnIndex).getId(), 			specDayYn);
	}
	public void setSttgDt(String sttgDt) 					{ mSendMessage.put(mLayout.getField(sttgDtIndex).getId(), 		        sttgDt);
	}
	public void setSttgTktm(String sttgTktm) 				{ mSendMessage.put(mLayout.getField(sttgTktmIndex).getId(), 			sttgTktm);
	}
	public void setFnshDt(String fnshDt) 					{ mSendMessage.put(mLayout.getField(fnshDtIndex).getId(), 		        fnshDt);
	}
	public void setFnshTktm(String fnshTktm) 				{ mSendMessage.put(mLayout.getField(fnshTktmIndex).getId(), 			fnshTktm);
	}
	public void setPlac(String plac) 						{ mSendMessage.put(mLayout.getField(placIndex).getId(), 					plac);
	}
	public void setTtl(String ttl) 							{ mSendMessage.put(mLayout.getField(ttlIndex).getId(), 					ttl);
	}
	public void setItrtYn(String itrtYn) 					{ mSendMessage.put(mLayout.getField(itrtYnIndex).getId(), 				itrtYn);
	}
	public void setCntn(String cntn) 						{ mSendMessage.put(mLayout.getField(cntnIndex).getId(), 					cntn);
	}
	public void setItrtKnd(String itrtKnd) 					{ mSendMessage.put(mLayout.getField(itrtKndIndex).getId(), 				itrtKnd);
	}
	public void setItrtFnshDt(String itrtFnshDt) 			{ mSendMessage.put(mLayout.getField(itrtFnshDtIndex).getId(), 	        itrtFnshDt);
	};
}
