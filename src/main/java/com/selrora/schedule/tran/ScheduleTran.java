/*
 * Sends schedule service requests through the ContactTran base, with an overload that sets the
 * dialog, silent and failure flags before sending.
 */
package com.selrora.schedule.tran;

import android.app.Activity;

import com.webcash.sws.comm.tran.BizInterface;

import java.util.HashMap;

/**
 * 일정(CALENDAR_*) 서비스 요청. 전송은 ContactTran과 같다.
 */
public class ScheduleTran extends ContactTran {

	public ScheduleTran(Activity activity, BizInterface bizInterface) {
		super(activity, bizInterface);
	}

	public void sendRequest(String tranCode, HashMap<String, Object> param) {
		requestData(tranCode, param, isSilent());
	}

	/**
	 * The flags are set first, then the two-argument form sends with isSilent().
	 */
	public void sendRequest(String tranCode, HashMap<String, Object> param,
			boolean dialogEnabled, boolean silent, boolean showFailure) {
		setDialogEnabled(dialogEnabled);
		setSilent(silent);
		setShowFailure(showFailure);
		sendRequest(tranCode, param);
	}
}
