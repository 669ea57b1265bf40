/*
 * Shared base for server calls over OkHttp. It builds JSON request bodies from parameter maps, and
 * its inner ComResponseCallback turns HTTP results into calls on a BizInterface. Successful
 * responses are URL-decoded and parsed on the main thread. They go to msgTrRecv when RSLT_CD is
 * 0000, or to an error dialog otherwise; network failures become timeout or failure dialogs
 * followed by msgTrCancel or msgTrError. Dialogs are posted to the main looper through
 * showErrorDialog, and the activity, callback target and progress dialog are protected fields
 * shared with subclasses.
 */
package com.selrora.schedule.tran;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.selrora.schedule.comm.ui.CommProgressDialog;
import com.crashlytics.android.Crashlytics;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.ConnectionPool;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.webcash.sws.comm.debug.PrintLog;
import com.webcash.sws.comm.tran.BizInterface;
import com.webcash.sws.comm.util.ComUtil;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 설 명 : 공통 서비스 처리.
 *
 */
public class ComTran 
{	
	/**
	 * Used for both the connect and read timeouts of clients built by createHttpClient; it is
	 * static, so a change applies to every client created afterwards.
	 */
	public static int timeoutMillis = 60000;
	
	private Boolean dialogEnabled = true;
	private boolean silent = false;
	/**
	 * When false, onFailure only dismisses the progress dialog and skips both the error dialog and
	 * the BizInterface callback.
	 */
	private boolean showFailure = true;
	
	protected BizInterface bizInterface;
	/**
	 * Checked for null before every dismiss, so requests run without a progress dialog are handled
	 * too.
	 */
	protected CommProgressDialog progressDialog;
	protected Activity activity;

	 /**
     * OkHttp 클라이언트 생성.
     */
	public static OkHttpClient createHttpClient() 
	{
        try
        {
            final OkHttpClient client = new OkHttpClient();
            
            // Keeps up to 5 idle connections alive for 5 * 60 * 1000 = 300000 ms, that is five
            // minutes.
            client.setConnectionPool(new ConnectionPool(5, 5 * 60 * 1000));	//5분
            
            client.setConnectTimeout(timeoutMillis, TimeUnit.MILLISECONDS);
            client.setReadTimeout(timeoutMillis, TimeUnit.MILLISECONDS);
            
            return client;
        }
        catch (Exception e)
        {
        	// Any setup failure is rethrown unchecked, so callers get either a configured client
        	// or an exception, never null.
        	throw new RuntimeException(e);
        }
	}
	
	/**
	 * 멤버변수 초기화.
	 * 
	 * @param activity
	 * @param bizInterface
	 */
	public ComTran(Activity activity, BizInterface bizInterface) 
	{
		// Both values are shared with ComResponseCallback, which shows dialogs in this activity
		// and reports results through bizInterface.
		this.activity = activity;
		this.bizInterface = bizInterface;
	}
	
	/**
	 * 서비스요청 Body 생성.
	 * 
	 * @param key
	 * @param svcCd
	 * @param params
	 * @return
	 */
	protected JSONObject buildServiceRequest(String key, String svcCd, HashMap<String, Object> params)
	{
		JSONObject reqData = new JSONObject();
		
		try
		{
			// Parameters are converted first; mapToJson reports its own failures with T001 and
			// returns whatever it built so far.
			JSONObject reqObj = mapToJson(svcCd, params);
			reqData.put("SVC_CD", svcCd);
			// The body takes the form {SVC_CD, PTL_STS:"C", SECR_KEY, REQ_DATA:{...}}; on an
			// exception the partly filled object is still returned after the T001 dialog.
			reqData.put("PTL_STS", "C");
			reqData.put("SECR_KEY", key);
			reqData.put("REQ_DATA", reqObj);
		}
		catch (Exception e)
		{
			showError("T001");
			e.printStackTrace();
		}
		
		return reqData;
	}
	
	/**
	 * API 요청 Body 생성.
	 * 
	 * @param apiKey
	 * @param params
	 * @return
	 */
	protected JSONObject buildApiRequest(String apiKey, HashMap<String, Object> params)
	{
		JSONObject reqData = new JSONObject();
		
		try
		{
			JSONObject reqObj = mapToJson(apiKey, params);
			// Only API_KEY and REQ_DATA are sent here. parseResponse prefers an API_KEY echoed in
			// the response as the code it passes to msgTrRecv.
			reqData.put("API_KEY", apiKey);
			reqData.put("REQ_DATA", reqObj);
		}
		catch (Exception e)
		{
			showError("T001");
			e.printStackTrace();
		}
		
		return reqData;
	}
	
	/**
	 * 서버에 보낸 요청 취소.
	 * 
	 * @param client 
	 * @param tag client.cancel로 요청을 취소하기 위해서는 tag가 필요
	 */
	public void cancelRequest(final OkHttpClient client, final Object tag)
	{		
		// Posted to the main looper, so msgTrCancel runs on the UI thread whatever thread calls
		// this.
		new Handler(Looper.getMainLooper()).post(new Runnable() 
		{			
			@Override
			public void run() 
			{
				try
				{			
					if(client != null)
					{
						// Cancels the calls that were created with this tag.
						client.cancel(tag);
						
						if (bizInterface == null) 
						{
							return;
						}

						// 호출한 쪽에 콜백함수 호출
						if(tag instanceof String)
						{
							// Reached only for String tags, because msgTrCancel takes a
							// transaction code; other tag types are cancelled without a callback.
							bizInterface.msgTrCancel((String) tag);
						}
					}
				}
				catch (Exception e) 
				{
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * 오류 메시지 팝업 표시.
	 * 
	 * @param code
	 */
	protected void showError(String code)
	{
			// The error code doubles as the dialog title, and no callback code is passed, so
			// tapping OK calls no msgTrError.
			showErrorDialog(code, ComTranErrorCode.getErrorMessage(code), null);
	}
	
	/**
	 * 오류 메시지 팝업 표시 및 콜백함수 호출
	 * 
	 * @param title
	 * @param message
	 * @param code
	 */
	protected void showErrorDialog(final String title, final String message, @Nullable final String code) 
	{
		// When the activity is finishing, nothing is shown and the callback is skipped.
		if(this.activity != null && this.activity.isFinishing())
		{
			return;
		}
		
		// Posting to the main looper lets the OkHttp callbacks, which run on worker threads, call
		// this method directly.
		new Handler(Looper.getMainLooper()).post(new Runnable() 
		{			

			@Override
			public void run() 
			{		
				try
				{					
					// The dialog cannot be cancelled, so OK is the only way to close it, and the
					// callback path below runs each time it is closed.
					new AlertDialog.Builder(activity)
					.setTitle(title)
					.setMessage(message)
					.setCancelable(false)
					.setNeutralButton(android.R.string.ok, new DialogInterface.OnClickListener() 
							{
								@Override
								public void onClick(DialogInterface dialog, int which) 
								{
									try
									{
										// Runs only after the user taps OK, so the caller hears of
										// the error after the dialog is gone.
										if (bizInterface == null) 
										{
											return;
										}
										
										// 호출한 쪽에 콜백함수 호출
										if(code != null)
										{
											bizInterface.msgTrError(code);
										}
									} 
									catch (Exception e) 
									{
										e.printStackTrace();
									}
								}
							}).show();					
				}
				catch (Exception e) 
				{
					e.printStackTrace();
				}
			}
		});
	}
		
	public void setDialogEnabled(boolean isEnable)
	{
		dialogEnabled = isEnable;
	}
	
	public boolean isDialogEnabled()
	{
		return dialogEnabled;
	}
	
	/**
	 * HashMap -> JSONObject 변환 
	 * 
	 * @param svcCd
	 * @param params
	 * @return
	 */
	protected JSONObject mapToJson(String svcCd, HashMap<String, Object> params)
	{
		// Lists become JSON arrays with one object per map, and null values become
		// JSONObject.NULL. For example, {id=7, note=null, rows=[{x="1"}]} becomes
		// {"id":7,"note":null,"rows":[{"x":"1"}]}.
		JSONObject jsonObj = new JSONObject();
		
		try
		{
			for (String key : params.keySet()) 
			{				
				Object obj;
				
				if(params.get(key) instanceof List<?>)
				{
					// Every List is cast as a list of String maps; an element of another type
					// throws while iterating, shows T001, and leaves the remaining keys out.
					List<HashMap<String,String>> list = (List<HashMap<String,String>>) params.get(key);					
					JSONArray array = new JSONArray();
					
					for(HashMap<String, String> item : list)
					{
						JSONObject itemObj = new JSONObject();
						
						for(String itemKey : item.keySet())
						{							
							itemObj.put(itemKey, item.get(itemKey));											
						}							
						
						array.put(itemObj);
					}
					
					obj = array;
				}
				else
				{					
					// With a null value, put would remove the key instead of sending it, so
					// JSONObject.NULL keeps the key in the request.
					obj = params.get(key) != null ? params.get(key) : JSONObject.NULL;					
				}
				
				jsonObj.put(key, obj);
			}
		}
		catch (Exception e)
		{
			showError("T001");
			e.printStackTrace();
		}
		
		return jsonObj;
	}
		
	public void setSilent(boolean silent) 
	{
		this.silent = silent;
	}

	public boolean isSilent() 
	{
		return silent;
	}
	
	public void setShowFailure(boolean showFailure) 
	{
		this.showFailure = showFailure;
	}
	
	/**
	 * 네트워크가 가능한지 여부 반환.
	 * 
	 * @return
	 */
	protected boolean isNetworkAvailable()
	{
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();

		// Returns true whenever an active network is reported, whatever its state.
		return (netInfo != null);
	}
	
	/**
	 * Callback 
	 * 
	 *
	 */
	protected class ComResponseCallback implements Callback
	{
		/**
		 * Used as the code for this request's callbacks and dialogs, unless a success response
		 * carries its own API_KEY.
		 */
		private String tranCode;
		
		public ComResponseCallback(String tranCode)
		{
			this.tranCode = tranCode;
		}
		
		/**
		 * 서버 응답 데이터 파싱 
		 * 
		 * @param responseContent
		 */
		private void parseResponse(final String responseContent)
		{
			JSONArray respData = new JSONArray();
			String message = null;
			// code starts as an empty string, so a response without RSLT_CD is handled as an error
			// with an empty title. RESP_DATA likewise defaults to an empty array.
			String code = "";

			try 
			{
				JSONObject respObj = new JSONObject(responseContent.toString());
				if(!respObj.isNull("RSLT_CD"))
				{
					code = respObj.getString("RSLT_CD");
					message = respObj.getString("RSLT_MSG");
				}
				if(!respObj.isNull("RESP_DATA"))
				{
					respData = respObj.getJSONArray("RESP_DATA");
				}
				
				// Only the exact string 0000 counts as success. For example, "0000" with API_KEY
				// "A01" calls msgTrRecv("A01", data). "E100" shows a dialog titled E100 with
				// RSLT_MSG, then msgTrError(tranCode) once OK is tapped.
				if(code.equals("0000")) 
				{
					dispatchResult(respObj.has("API_KEY") ? respObj.getString("API_KEY") : tranCode, respData, false);
				} 
				else 
				{
					showErrorDialog(code, message, tranCode);
				}		
			} 
			catch (Exception e) 
			{
				// Invalid JSON or wrong field types end here with a T004 dialog and no
				// BizInterface callback.
				showError("T004");
				e.printStackTrace();
			}
		}
		
		private void dispatchResult(final String tranCode, Object respData, final boolean isError) 
		{
			try
			{
				if (bizInterface == null) 
				{
					return;
				}
				
				// Success and error share one null check on bizInterface; parseResponse passes
				// false, so it reaches msgTrRecv.
				if(!isError)
				{
					bizInterface.msgTrRecv(tranCode, respData);
				}
				else
				{
					bizInterface.msgTrError(tranCode);
				}
			}
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
		
		@Override
		public void onFailure(Request request, final IOException exception) 
		{
			ComUtil.printLog("sendData()", "onFailure IOException -----------------> " + exception.getLocalizedMessage());
			
			exception.printStackTrace();
			
			try
			{
				// OkHttp calls onFailure off the main thread, so the dismiss, the dialogs and the
				// callbacks are posted to the main looper.
				new Handler(Looper.getMainLooper()).post(new Runnable() 
				{
					@Override
					public void run() 
					{
						try
						{
							if(progressDialog != null)
							{ 
								progressDialog.dismiss(); 
							}
							
							if(!showFailure)
							{
								return;
							}
							
							boolean isTimeOutException = false;
							boolean isCanceled = false;
							
							if(exception.getLocalizedMessage() != null)
							{
								// The failure is classified from the lower-cased exception
								// message. "timeout" gives T002 and then msgTrError; "Canceled" or
								// "Socket closed" gives no dialog but msgTrCancel. Anything else
								// gives T006 and then msgTrError, and a null message counts as
								// neither.
								isTimeOutException = (exception.getLocalizedMessage().toLowerCase().indexOf("timeout") >= 0 ? true : false);							
								isCanceled = (exception.getLocalizedMessage().toLowerCase().indexOf("close") >= 0 ||
											  exception.getLocalizedMessage().toLowerCase().indexOf("cancel") >= 0 ? true : false);
							}
							
							PrintLog.printSingleLog("sendData()", String.format("isTimeOutException: %s, isCanceled: %s ", isTimeOutException, isCanceled));
							
							if (isTimeOutException)
							{
								showError("T002");
							}
							else if (!isCanceled)
							{
								showError("T006");
							}
							
							if (bizInterface == null) 
							{
								return;
							}
							
							if (isCanceled)
							{
								bizInterface.msgTrCancel(tranCode);
							}
							else
							{
								bizInterface.msgTrError(tranCode);															
							}
						}
						catch (Exception e) 
						{
							e.printStackTrace();
						}
					}
				});
			}
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
		
		@Override
		public void onResponse(Response response) 
		{
			try 		
			{				
				// A non-2xx status maps to HTTP followed by the number; the listed cases produce
				// the same form as the default, so 404 gives HTTP404 and 502 gives HTTP502.
				if (!response.isSuccessful())
				{
					String code;
					
					switch(response.code()) 
					{
						case 0: 
							code = "HTTP000";
						break;

						case 400: 
							code = "HTTP400";
						break;
							
						case 401: 
							code = "HTTP401";
							break;

						case 403: 
							code = "HTTP403";
							break;	
							
						case 404: 
							code = "HTTP404";
						break;	
						
						case 500: 
							code = "HTTP500";
						break;	
							
						default:
							code = "HTTP" + response.code();
					}
					
					// The progress dialog has to be dismissed on the UI thread, while this
					// callback runs on a worker thread; showErrorDialog below posts its own dialog
					// to the main looper.
					activity.runOnUiThread(new Runnable()
					{
						@Override
						public void run() 
						{							
							if(progressDialog != null)
							{ 
								progressDialog.dismiss(); 
							}
						}
					});
								
					// 서버 응답이 성공이 아닌 경우 
					showErrorDialog(code, ComTranErrorCode.getErrorMessage(code), tranCode);
					
					ComUtil.printLog("sendData()", "onResponse Not Successful::::::");
					for (int i = 0; i < response.headers().size(); i++)
					{
						PrintLog.printSingleLog("sendData()", response.headers().name(i) + ": " + response.headers().value(i));
					}
					
					// The status, message, headers and transaction code are attached as
					// Crashlytics keys before a non-fatal exception is logged, so the report
					// carries this request's details.
					Crashlytics.setInt("Result Code", response.code());
					Crashlytics.setString("Response Message", response.message());
					Crashlytics.setString("Response Header", response.headers().toString());
					Crashlytics.setString("TranCd", tranCode);
					Crashlytics.logException(new Exception("ComTran Request not successful"));
				}
				else
				{
					// The body is read once and URL-decoded as UTF-8 before any JSON parsing, so a
					// '+' in it becomes a space. An IOException while reading ends in the log-only
					// catch below, with no dialog and no callback.
					final String decoded = URLDecoder.decode(response.body().string(),"UTF-8");
					
					try
					{
						for (int i = 0; i < response.headers().size(); i++)
						{
							PrintLog.printSingleLog("sendData()", "    http header >> " + response.headers().name(i) + ": " + response.headers().value(i));
						}
						
						// This parse only checks the body for logging; a failure is printed, and
						// the body is parsed again in parseResponse.
						JSONObject jsonObj = new JSONObject(decoded);
						
						// Logs the body in 300-character slices, then the rest. For example, 700
						// characters give nLen 2: slices 0-300 and 300-600, then 600-700.
						int nLen = decoded.length()/300;
						for (int i = 0; i < nLen; i++){
							PrintLog.printSingleLog("sendData()", ""+decoded.substring(300*i, 300*(i+1)));
						}
						PrintLog.printSingleLog("sendData()", ""+decoded.substring(nLen * 300, decoded.length()));

						
						ComUtil.printLog("sendData()", "onResponse Successful:::::::::\n");	
					}
					catch(Exception ex)
					{
						ex.printStackTrace();
					}
					// The dismiss and the parse both run on the main thread, so the BizInterface
					// callbacks reach the caller on the UI thread.
					new Handler(Looper.getMainLooper()).post(new Runnable() 
					{
						@Override
						public void run() 
						{
							try 
							{
								if(progressDialog != null)
								{ 
									progressDialog.dismiss(); 
								}
								
								parseResponse(decoded);
							}
							catch (Exception e) 
							{
								e.printStackTrace();
							}
						}
					});	
				}
				
				ComUtil.printLog("sendData()", "END >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
			} 
			catch (IOException e) 
			{
				ComUtil.printLog("sendData()", "onResponse IOException ----> " + e.getLocalizedMessage());
			}
			catch (Exception e) 
			{
				// Any other exception shows the T999 dialog; no BizInterface callback is made from
				// here.
				showError("T999");
			}
		}
	}
}
