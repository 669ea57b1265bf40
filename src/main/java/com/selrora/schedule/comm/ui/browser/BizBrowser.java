/*
 * An in-app browser activity that loads the URL passed in the "URL" extra into a WebView, blocking
 * touches with an overlay while pages load. Pages call BrowserBridge.iWebAction with a JSON body,
 * which runs on the main thread. Only pages from the two configured server hosts are acted on, and
 * the action depends on _action_code. Text arriving in an "smsBody" extra, through onNewIntent or
 * onResume, is handed to the page's moblAuthCallBack. InsideBrowser keeps navigation inside the
 * WebView, except for tel and sms links, which go to system apps.
 */
package com.selrora.schedule.comm.ui.browser;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selrora.schedule.LoginByID;
import com.selrora.schedule.R;
import com.selrora.schedule.comm.conf.Conf;
import com.webcash.sws.comm.debug.PrintLog;
import com.webcash.sws.comm.util.ComUtil;

import org.json.JSONObject;

public class BizBrowser extends Activity{
    /**
     * Replaces the WebView's default user agent for every page this activity loads.
     */
    public static String userAgent = "Mozilla/5.0 (Linux; U; Android 2.1; en-us; sdk Build/ERD79) AppleWebKit/530.17 (KHTML, like Gecko) Version/4.0 Mobile Safari/530.17";

    /**
     * The activity itself, used as the context for every dialog built here.
     */
    private Context context = this;
    private WebView webView;
    private TextView titleView;
    private FrameLayout loadView;
    private ProgressDialog progressDialog;
    /**
     * Holds the body of the most recent bridge call that parsed as JSON.
     */
    private String lastActionBody = "";

    /**
     * Created while the activity is constructed on the main thread, so runnables posted to it run
     * there. The bridge methods are called on a WebView background thread.
     */
    private final Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // All setup is inside this try, so a failure is only printed and leaves whatever was
            // already set up.
            setContentView(R.layout.biz_browser);

            webView = (WebView) findViewById(R.id.webview);
            titleView = (TextView) findViewById(R.id.tv_Title);

            findViewById(R.id.btn_Back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });

            // Runs before loadUrl so that the settings, the bridge and the client apply from the
            // first page.
            configureWebView();

            /**
             * 로딩 중 화면의 터치를 차단한다.
             */
            loadView = (FrameLayout) findViewById(R.id.LoadView);
            // A clickable view consumes touch events, so an empty listener is enough for the
            // overlay to absorb them.
            loadView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            /**
             * 알럿창 핸들링
             */
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public boolean onJsAlert(WebView view, String url, final String message, final JsResult result) {
                    // Returning false while finishing leaves the alert to the WebView instead of
                    // opening a dialog on a closing activity.
                    if (isFinishing()) { return false; }

                    AlertDialog.Builder alertBox = new AlertDialog.Builder(context);
                    alertBox.setTitle("알림");
                    alertBox.setMessage(message);
                    alertBox.setPositiveButton(android.R.string.ok, new AlertDialog.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            // Confirming releases the page's blocked alert call; the dialog is not
                            // cancelable, so only OK ends it.
                            result.confirm();
                        }
                    });

                    alertBox.setCancelable(false);
                    alertBox.create().show();

                    return true;
                }
            });
            /**
             * URL 유무에 따른 로드 처리
             */
            String url = "";

            // A missing extra leaves url as the empty string, which takes the error branch below.
            if( getIntent().hasExtra("URL") ) {
                url = getIntent().getStringExtra("URL");
            }

            // Clears the overlay and shows a notice whose OK button finishes the activity.
            if( "".equals(url) ) {
                hideLoading();
                AlertDialog.Builder alertBox = new AlertDialog.Builder(context);
                alertBox.setTitle("안내");
                alertBox.setMessage("잘못된 URL 정보 입니다.");
                alertBox.setCancelable(false);
                alertBox.setNeutralButton(android.R.string.ok, new AlertDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });

                alertBox.show();
            } else {
                webView.loadUrl(url);
            }

            PrintLog.printSingleLog("devtrace", "url:::::" + url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 웹뷰 설정
     */
    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    private void configureWebView() {
        WebSettings settings = webView.getSettings();
        settings.setUserAgentString(BizBrowser.userAgent);
        settings.setJavaScriptEnabled(true);

        // JavaScript must be enabled for pages to reach this object under the global name
        // BrowserBridge.
        webView.addJavascriptInterface(new BrowserBridge(), "BrowserBridge");

        webView.setWebViewClient(new InsideBrowser());
        webView.setScrollbarFadingEnabled(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Handles a new intent for an already running instance; getIntent still returns the
        // original intent here.
        if (intent != null) {
            if (intent.hasExtra("smsBody")) { callJsAuthCallback(intent.getStringExtra("smsBody")); }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (getIntent() != null) {
            // The extra is removed after it is delivered, so later resumes do not resend the same
            // text.
            if (getIntent().hasExtra("smsBody"))
            { callJsAuthCallback(getIntent().getStringExtra("smsBody")); getIntent().removeExtra("smsBody"); }
        }
    }

    /**
     * JSONObject.quote wraps and escapes the text, so abc"d becomes "abc\"d" inside the call.
     */
    private void callJsAuthCallback(String response) {
        // 값을 JS 문자열 리터럴로 안전하게 전달한다.
        webView.loadUrl("javascript:moblAuthCallBack(" + JSONObject.quote(response) + ")");
    }

    private void showLoading() {
        loadView.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        loadView.setVisibility(View.GONE);
    }

    /**
     * Its OK button finishes the activity; the overlay is hidden and the title is reset to the app
     * name.
     */
    private void showNetworkError() {
        AlertDialog.Builder ad = new AlertDialog.Builder(context);
        ad.setTitle("안내");
        ad.setMessage("서버와의 연결에서 오류가 발생하였습니다. 다시 실행하여 주십시오.");
        ad.setCancelable(false);
        ad.setNeutralButton(android.R.string.ok, new AlertDialog.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        ad.show();

        hideLoading();
        titleView.setText(getString(R.string.app_name));
    }

    @Override
    public void finish() {
        // Clears both memory and disk cache on every finish, including the redirect to login.
        webView.clearCache(true);

        try {
            if (progressDialog != null && progressDialog.isShowing())
            { progressDialog.dismiss(); }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.finish();
    }

    @Override
    public void onBackPressed() {
        // On this page, back closes the browser instead of stepping through the WebView history.
        if("https://www.schedule-portal.example/mobl_0001_08.act".equals(webView.getUrl())) {
            finish();
        }
        else if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    public class BrowserBridge {
        @JavascriptInterface
        public void iWebAction(final String body) {
            // Posted to the main-thread handler because the WebView must only be touched from that
            // thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // 앱이 여는 서버의 페이지만 브리지를 쓸 수 있다.
                    String host = Uri.parse(String.valueOf(webView.getUrl())).getAuthority();
                    // The host must equal the authority of Conf.SERVER_URL or Conf.BCO_URL; any
                    // other page returns without acting.
                    if (!Uri.parse(Conf.SERVER_URL).getAuthority().equals(host) && !Uri.parse(Conf.BCO_URL).getAuthority().equals(host)) { return; }
                    try {
                        ComUtil.printLog("csback", "iWebActionSC::: " + body);
                        // Invalid JSON throws into the catch, so lastActionBody changes only after
                        // a successful parse.
                        JSONObject json = new JSONObject(body);
                        lastActionBody = body;

                        // A body without _action_code throws here and is only printed.
                        String actionCode = json.getString("_action_code");
                        if (actionCode.equals("1002")) {
                            Intent loginIntent = new Intent(getApplicationContext(), LoginByID.class);
                            // CLEAR_TOP with SINGLE_TOP reuses an existing login screen and drops
                            // the activities above it; this browser then finishes itself.
                            loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(loginIntent);
                            finish();
                        } else if (actionCode.equals("2001")) {
                            String phone = ComUtil.getPhoneNumberNoneNationCode(BizBrowser.this);
                            PrintLog.printSingleLog("devtrace", phone);
                            webView.loadUrl("javascript:moblClphNoCallBack('" + phone + "')");
                        } else {
                            // Any unrecognised code shows a notice whose OK button finishes the
                            // activity.
                            AlertDialog.Builder ad = new AlertDialog.Builder(context);
                            ad.setTitle("안내");
                            ad.setMessage("등록되지 않은 ACTION CODE 입니다.");
                            ad.setCancelable(false);
                            ad.setNeutralButton(android.R.string.ok, new AlertDialog.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            });
                            ad.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    private class InsideBrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView wv, String url) {
            ComUtil.printLog("csback", "shouldOverrideUrlLoading :::");

            // Without telephony, tel and sms links are consumed and nothing opens. The "sms"
            // prefix here also covers the "sms:" and "smsto:" forms below.
            if ((url.startsWith("tel:") || url.startsWith("sms")) && !getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY))
            { return true; }

            Intent intent = null;
            if (url.startsWith("tel:")) {
                // ACTION_DIAL opens the dialer with the number filled in, rather than placing the
                // call.
                intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
            } else if (url.startsWith("sms:") || url.startsWith("smsto:")) {
                intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
            } else {
                // Every other URL is loaded in this same WebView; returning true stops a second
                // default load.
                wv.loadUrl(url);
                return true;
            }

            startActivity(intent);

            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            ComUtil.printLog("csback", "onPageStarted :::");
            ComUtil.printLog("csback", "title" + webView.getTitle());
            super.onPageStarted(view, url, favicon);
            // The overlay appears at each page start and is cleared in onPageFinished or by
            // showNetworkError.
            showLoading();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Any reported load error ends in a dialog that closes the activity.
            showNetworkError();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            hideLoading();
            super.onPageFinished(view, url);
            ComUtil.printLog("csback", "onPageFinished :::");
            ComUtil.printLog("csback", "title" + webView.getTitle());

            try {
                // A page with no title shows an empty title bar.
                titleView.setText(webView.getTitle() != null ? new String(webView.getTitle()) : "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
