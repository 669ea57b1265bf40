// Small replacement of the maker's private library, written from the app's calls:
// sends a push registration to the push server, off the main thread.
//
// Wire format (the stand-in push server follows it):
//   HTTP POST <url>, header Content-Type: application/json; charset=UTF-8
//   body: {"TR_CD": "<trCode>", "REQ_DATA": {<the request map, e.g. "APPID": "...", "PUSHID": "...">}}
//   The reply is read as text; a 2xx status is success, any other status or an I/O failure is an error.
//   With a listener, success calls msgTrRecv(trCode, <reply text>) and failure msgTrError(trCode),
//   both on the main thread (the app passes no listener).
package com.webcash.sws.comm.tx.push;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.webcash.sws.comm.tran.BizInterface;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public class PushTran {

    public static final String TAG = "PushTran";

    private final String mUrl;
    private final BizInterface mListener;
    private String mJsonData;

    public PushTran(String url, BizInterface listener) {
        mUrl = url;
        mListener = listener;
    }

    public void makeJsonData(String trCode, HashMap<String, Object> sendMessage) {
        try {
            JSONObject json = new JSONObject();
            json.put("TR_CD", trCode);
            json.put("REQ_DATA", new JSONObject(sendMessage));
            mJsonData = json.toString();
        } catch (Exception e) {
            Log.e(TAG, "makeJsonData", e);
        }
    }

    public void execute(final String trCode) {
        final String body = mJsonData;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String reply = null;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(mUrl).openConnection();
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                    OutputStream out = conn.getOutputStream();
                    out.write(body.getBytes("UTF-8"));
                    out.close();
                    int status = conn.getResponseCode();
                    InputStream in = status >= 200 && status < 300 ? conn.getInputStream() : conn.getErrorStream();
                    ByteArrayOutputStream buf = new ByteArrayOutputStream();
                    if (in != null) {
                        byte[] chunk = new byte[4096];
                        int n;
                        while ((n = in.read(chunk)) != -1) {
                            buf.write(chunk, 0, n);
                        }
                        in.close();
                    }
                    conn.disconnect();
                    Log.d(TAG, trCode + " " + status + " " + buf.toString("UTF-8"));
                    if (status >= 200 && status < 300) {
                        reply = buf.toString("UTF-8");
                    }
                } catch (Exception e) {
                    Log.e(TAG, trCode + " failed", e);
                }
                notifyListener(trCode, reply);
            }
        }, TAG).start();
    }

    private void notifyListener(final String trCode, final String reply) {
        if (mListener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (reply != null) {
                    mListener.msgTrRecv(trCode, reply);
                } else {
                    mListener.msgTrError(trCode);
                }
            }
        });
    }
}
