/*
 * Sends a transaction to the gateway server as a form POST through OkHttp, with a progress dialog
 * while it runs. requestData or requestWithTag turns the parameters into JSON via
 * buildServiceRequest and records them for crash reports. They then hand the JSON to sendData,
 * which checks the network and enqueues the call; the reply goes to ComResponseCallback for that
 * transaction code. The dialog, activity and bizInterface come from the parent class, and
 * cancelling the dialog cancels calls tagged with the transaction code.
 */
package com.selrora.schedule.tran;

import android.app.Activity;
import android.content.DialogInterface;

import com.selrora.schedule.comm.conf.Conf;
import com.selrora.schedule.comm.ui.CommProgressDialog;
import com.selrora.schedule.comm.util.ErrorUtils;
import com.crashlytics.android.Crashlytics;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.webcash.sws.comm.tran.BizInterface;
import com.webcash.sws.comm.util.ComUtil;

import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.HashMap;

public class ContactTran extends ComTran {
	
	/**
	 * Created lazily on the first sendData and reused for every later request of this instance;
	 * null until then.
	 */
	private OkHttpClient client;

	public ContactTran(Activity activity, BizInterface bizInterface) {
		super(activity, bizInterface);
	}

	// okhttp
	private void sendData(final String tranCode, String jsonData, final Object tag)
	{	
		ComUtil.printLog("sendData()", "START >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
		if (client == null) {
			client = createHttpClient();
		}
		if (isDialogEnabled()) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if(progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					
					// The return leaves only this Runnable; sendData itself goes on to check the
					// network and enqueue the request.
					if (activity.isFinishing()) {
						client.cancel(tranCode);
						if(bizInterface != null)
							bizInterface.msgTrCancel(tranCode);
						return;
					}
					
					progressDialog = new CommProgressDialog(activity);
					progressDialog.show();
					// The user can dismiss the dialog only when isSilent() returns true; its
					// cancel listener then cancels calls tagged with tranCode and reports any
					// exception instead of throwing it.
					progressDialog.setCancelable(isSilent());
					progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
								@Override
								public void onCancel(DialogInterface dialog) {
									try {
										client.cancel(tranCode);
										if (bizInterface != null) {
											bizInterface.msgTrCancel(tranCode);
										}
									} catch (Exception e) {
										ErrorUtils.reportException(e);
									}
								}
							});
				}
			});
		}

		if (!isNetworkAvailable()) {
			ComUtil.printLog("sendData()", "NetworkInfo fail");
			showError("T005");
			return;
		}

		try {
			String gateUrl = Conf.GATE_URL + "?JSONData=";
			
			ComUtil.printLog("sendData()", "gateUrl:::" + gateUrl);
			ComUtil.printLog("sendData()", jsonData);

			// The JSON is URL-encoded as UTF-8 before the form builder adds it as the JSONData
			// field.
			RequestBody requestBody = new FormEncodingBuilder()
					.add("JSONData", URLEncoder.encode(jsonData, "UTF-8"))
					.build();

			// Tagged so client.cancel(tranCode) can find the call; the two match when the call
			// came through requestData, which passes tranCode as the tag.
			Request request = new Request.Builder()
					.url(Conf.GATE_URL)
					.header("User-Agent", "Mozilla/5.0 (Linux; U; Android 2.1; en-us; sdk Build/ERD79) AppleWebKit/530.17 (KHTML, like Gecko) Version/4.0 Mobile Safari/530.17")
					.post(requestBody)
					.tag(tag)
					.build();
			
			client.newCall(request).enqueue(new ComResponseCallback(tranCode));

		} catch (Exception e) {
			ErrorUtils.reportException(e);
			ComUtil.printLog("sendData()", "Exception");
			// T999 has no entry in ComTranErrorCode, so the generic processing-error message is
			// shown.
			showErrorDialog("T999", ComTranErrorCode.getErrorMessage("T999"), tranCode);
		} 
	}

	public void requestData(String tranCode, HashMap<String, Object> param,
			Boolean blnSilent) {
		requestWithTag(tranCode, param, blnSilent, tranCode);
	}
	
	public void requestWithTag(String tranCode, HashMap<String, Object> param, Boolean blnSilent, Object tag) {
		try {
			JSONObject json = buildServiceRequest(Conf.API_KEY, tranCode, param);

			String jsonData = json.toString();
			recordCrashContext(tranCode, jsonData);
			
			sendData(tranCode, jsonData, tag);
		} catch (Exception e) {
			// A failure while building the JSON shows the T001 message and nothing is sent.
			showError("T001");
			e.printStackTrace();
		}
	}

	private void recordCrashContext(String tranCode, String jsonData) {
		Crashlytics.setString("API_KEY", tranCode);
		Crashlytics.setString("REQ_DATA", jsonData);
		
		if (activity != null) {
			Crashlytics.setString("ClassName", activity.getClass().getName());
		}
	}


	public OkHttpClient getClient() {
		return client;
	}
}
