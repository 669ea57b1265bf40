/*
 * Fetches the menu definition from the menu gateway as an AsyncTask and delivers it to the calling
 * activity. onPreExecute records whether any network is active, and fetchMenuData does a GET on a
 * background thread and URL-decodes the body into response. handleResult then runs on the main
 * thread, parses the body and calls the activity's public msgTrRecv(String, Object) by reflection
 * with code MM0001, caching the data in BizPref. A failed host lookup schedules a fresh task after
 * one second, carrying the retry count forward; other failures end in showErrorDialog, which
 * replays the cached menu when possible.
 */
package com.selrora.schedule.tran;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;

import com.selrora.schedule.comm.conf.Conf;
import com.selrora.schedule.comm.pref.BizPref;
import com.crashlytics.android.Crashlytics;
import com.webcash.sws.comm.debug.PrintLog;
import com.webcash.sws.comm.ui.DlgAlert;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.UnknownHostException;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 서비스에 개별로 접속을 요청하는 메서드
 * 
 */
public class GetMenuGateway extends AsyncTask <Void, Void, Void> {
	
	private Activity activity;
    /**
     * Stays null when there was no network or the fetch threw; handleResult then throws on
     * response.toString(), which routes to showErrorDialog.
     */
    String response;
    /**
     * True whenever an active NetworkInfo exists; whether that network is actually connected is
     * not checked.
     */
    boolean connected = false;
    private ConnectivityManager connectivityManager;
    private NetworkInfo networkInfo;
    
    private int retryCount = 0;
    
    /**
     * With retryCount starting at 0, failed lookups raise it to 1 through 4 and each schedules
     * another task; the fifth failure makes it 5, so retries stop after five attempts in all.
     */
    private final int maxRetries = 5;

    // set when this attempt failed to resolve the host, so only such failures are retried
    private boolean hostLookupFailed = false;
    
    public GetMenuGateway(Activity activity, int count) {
        this.activity = activity;
        this.retryCount = count;
    }
    
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        
        // Checking Connectivity information
        connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        networkInfo = connectivityManager.getActiveNetworkInfo();
        connected = networkInfo != null;        
    }

    /**
     * Without a user id, or with a user id but no cert key, shows the communication-failure alert.
     * With both, replays the menu last cached by handleResult through msgTrRecv, and finishes the
     * activity if the cached text cannot be parsed or the reflective call fails.
     */
    private void showErrorDialog() {

        if (activity == null || activity.isFinishing())
            return;

        if (TextUtils.isEmpty(BizPref.Config.getUserId(activity))) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DlgAlert.AlertAfterFinish(activity,"통신이 원활하지 않습니다. 잠시 후 다시 이용해 주시기 바랍니다. \n(-MG999)");
                }
            });
        } else {
            if (!TextUtils.isEmpty(BizPref.Account.getCertKey(activity))) {
                /**
                 * 기존 메뉴 정보 불러오기 로직
                 */
                try {
                    JSONObject jresult = new JSONObject(BizPref.Config.getMgRecvLastMsg(activity));
                    JSONArray jmenudata = jresult.getJSONArray("_tran_res_data");

                    Class<?> c = activity.getClass();
                    Method m = c.getMethod("msgTrRecv", String.class, Object.class);

                    m.invoke(activity, "MM0001", jmenudata);

                } catch (final Exception e) {
                    activity.finish();
                }
            }else{
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DlgAlert.AlertAfterFinish(activity,"통신이 원활하지 않습니다. 잠시 후 다시 이용해 주시기 바랍니다. \n(-MG999)");
                    }
                });
            }

        }
    }

    // Uses the platform's default certificate validation
    private void initSslContext() {
        try {
            SSLContext sc;
            sc = SSLContext.getInstance("TLS");
            sc.init(null, null, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final HostnameVerifier hostnameVerifier = new HostnameVerifier() {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    };

    protected Void fetchMenuData(Void... arg0) {
        // making a request to url and getting response
        try {
            if (connected)
            {
                URL url = new URL(Conf.MENU_GATEWAY_URL + "?master_id=A_BS_G_1");
                HttpURLConnection urlConnection;
                if (url.getProtocol().toLowerCase().equals("https")) {
                    initSslContext();
                    HttpsURLConnection https = (HttpsURLConnection) url.openConnection();
                    https.setHostnameVerifier(hostnameVerifier);
                    urlConnection = https;
                } else {
                    urlConnection = (HttpURLConnection) url.openConnection();
                }

                urlConnection.setRequestMethod("GET");
                urlConnection.setRequestProperty("User-Agent", "Mozilla/5.0 (Linux; U; Android 2.1; en-us; sdk Build/ERD79) AppleWebKit/530.17 (KHTML, like Gecko) Version/4.0 Mobile Safari/530.17");
                // getInputStream throws for an error HTTP status, which lands in the generic catch
                // and leaves response null.
                BufferedReader rd = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                StringBuffer res = new StringBuffer();

                String line;
                // Lines are appended without separators, so line breaks are dropped before the
                // whole body is URL-decoded; for example %7B%22a%22%3A1%7D becomes {"a":1}.
                while ((line = rd.readLine()) != null) {
                    res.append(line);
                }
                rd.close();
                response = URLDecoder.decode(res.toString(), "UTF-8");
                PrintLog.printSingleLog(activity, "devlog", "MGData Response-->" +  response);

            }
        }catch(UnknownHostException e){
            hostLookupFailed = true;
            retryCount++;
        } catch (Exception e) {
            Crashlytics.setString("MG전문오류","사용자명 : " + BizPref.Config.getUserName(activity));
            Crashlytics.logException(e);
        }

        return null;
    }

    protected void handleResult(Void result) {
        super.onPostExecute(result);


        try{

            // A new task is needed because an AsyncTask instance can execute only once; the
            // Handler is created here on the main thread, so the retry starts from there after
            // 1000 ms.
            if (hostLookupFailed && retryCount > 0 && retryCount < maxRetries ) {
                Handler handler = new Handler();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        new GetMenuGateway(activity, retryCount).execute();
                    }
                };

                handler.postDelayed(runnable, 1000);
                return;
            }

            if(connected)
            {
                JSONObject res = new JSONObject(response.toString());
                // isNull is true when RESP_DATA is absent or JSON null, and the server's RSLT_MSG
                // is then shown.
                if(res.isNull("RESP_DATA"))
                {
                    DlgAlert.AlertAfterFinish(activity,res.getString("RSLT_MSG"));
                }else{
                    JSONObject resp_data = res.getJSONObject("RESP_DATA");
                    PrintLog.printSingleLog("sendData()", resp_data.toString());
                    JSONArray jmenudata =  resp_data.getJSONArray("_tran_res_data");

                    Class<?> c = activity.getClass();
                    Method m = c.getMethod("msgTrRecv", String.class,Object.class);
                    m.invoke(activity, "MM0001", jmenudata);


                    // The cache is written only after msgTrRecv returns, so a failing delivery
                    // keeps the previous cache for showErrorDialog to replay.
                    BizPref.Config.setMgRecvLastMsg(activity, resp_data.toString());
                }

            }else
            {
                DlgAlert.AlertAfterFinish(activity, "인터넷에 연결되어 있지 않습니다");
            }

        }catch(Exception e){
            showErrorDialog();
        }


	}

    @Override
    protected Void doInBackground(Void... params) {
        return fetchMenuData(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        handleResult(result);
    }


}
