/*
 * Hosts an HTML game in a full-screen WebView and links it to a game SDK bridge for exit and
 * more-games actions. onCreate configures the WebView and loads the URL passed in the launching
 * Intent. It then starts a Handler poll that runs a script until the script returns an expected
 * value. That result, or a startGame call from page script through JsBridge, swaps the loading
 * image for the WebView. PageClient blocks in-page navigation and offers retry or exit when the
 * page fails, DownloadHandler asks before handing a file URL to TaskManager, and WebChromeHandler
 * replaces JavaScript alerts with native dialogs. The back key, the page's exitGame call and the
 * load-error paths all share the single dialog field.
 */
package com.elrivex;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.zf.wkxns.mi.R;

import game.sdk.bridge.GameSdkBridge;
import app.share.ShareInfo;
import app.download.task.TaskManager;
import app.download.task.TaskManager.TaskRequest;
import app.config.loader.LogUtils;
import app.common.core.text.codec.StringDecoder;
import app.common.core.text.codec.ByteStringDecoder;

import java.math.BigDecimal;

public class WebGameActivity extends Activity {

    public WebView webView;
    public ImageView loadingView;
    /**
     * Holds the most recently built exit or error dialog. The back-press, exitGame and load-error
     * paths all overwrite it, and their cancel and retry buttons dismiss whatever it holds at that
     * moment.
     */
    public AlertDialog dialog = null;
    /**
     * URL from the launching Intent, kept so the error dialogs can reload the same page; it stays
     * empty until onCreate runs.
     */
    public String pageUrl = "";

    /**
     * Divides through BigDecimal values built from Double.toString, so the inputs keep their
     * printed decimal form, and rounds half-up to scale fractional digits. For example, 1536 /
     * 2048 = 0.75 becomes 0.8 at scale 1, and 1080 / 1920 = 0.5625 becomes 0.6. A zero divisor
     * makes BigDecimal.divide throw ArithmeticException.
     */
    public double divideScaled(double dividend, double divisor, int scale) {
        BigDecimal bigDecimal = new BigDecimal(Double.toString(dividend));
        BigDecimal bigDecimal2 = new BigDecimal(Double.toString(divisor));
        return bigDecimal.divide(bigDecimal2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * Posting through webView runs the visibility swap on the UI thread, which matters because
     * JsBridge.startGame calls this from the bridge thread. It does nothing while webView is null,
     * and a second call just sets the same visibilities again.
     */
    public void showWebView() {
        if(webView != null){
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // When the SDK reports that it handles exit, the whole decision is left to it; otherwise a
        // local confirm dialog is built.
        if (GameSdkBridge.getInstance().isSupportExit()) {
            GameSdkBridge.getInstance().openExitGame();
        } else {
            String titleStr = ByteStringDecoder.decode(new byte[]{}, 142);
            String messageStr = ByteStringDecoder.decode(new byte[]{}, 188);
            String confimStr = StringDecoder.decode(new byte[]{}, 25);
            String cancelStr = ByteStringDecoder.decode(new byte[]{}, 188);
            dialog = new AlertDialog.Builder(this).setTitle(titleStr).setMessage(messageStr).setIcon(R.drawable.ipo)
                    .setPositiveButton(confimStr, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            GameSdkBridge.getInstance().applicationExit();
                        }
                    }).setNegativeButton(cancelStr,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Dismisses through the shared field, which refers to this dialog
                            // unless another path has since replaced it.
                            WebGameActivity.this.dialog.dismiss();
                        }
                    }).create();
            // Neither an outside touch nor the back key closes this dialog, so only its two
            // buttons end it.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both views are looked up after setContentView and come from this layout; findViewById
        // before it would find nothing.
        setContentView(R.layout.gtd);

        webView = findViewById(R.id.gjk);
        loadingView = findViewById(R.id.cgt);
        // The loading image stays up until showWebView hides it, either from the poll in handler
        // or from JsBridge.startGame.
        loadingView.setVisibility(View.VISIBLE);

        WebSettings webSetting = webView.getSettings();
        // JavaScript is needed both by the page itself and by the evaluateJavascript readiness
        // poll in handler.
        webSetting.setJavaScriptEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setAllowContentAccess(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setAllowFileAccessFromFileURLs(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setDisplayZoomControls(false);

        // The mixed-content setting needs API 21 and setSafeBrowsingEnabled needs API 26, hence
        // the version checks.
        if (Build.VERSION.SDK_INT >= 21) {
            webSetting.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        if (Build.VERSION.SDK_INT >= 26) {
            webSetting.setSafeBrowsingEnabled(true);
        }

        // The clients, the download listener and the bridge are installed before loadUrl, so the
        // first page load already goes through them.
        webView.setWebViewClient(new PageClient());
        webView.setWebChromeClient(new WebChromeHandler());
        webView.setDownloadListener(new DownloadHandler());
        // Exposes the JsBridge methods to page script under the name returned by StringDecoder.
        webView.addJavascriptInterface(new JsBridge(), StringDecoder.decode(new byte[]{}, 121));

        Intent intent = getIntent();
        // The page URL arrives as a string extra of the launching Intent and is kept in pageUrl so
        // the error dialogs' retry button can reload it.
        String url = intent.getStringExtra(StringDecoder.decode(new byte[]{}, 86));
        pageUrl = url;
        LogUtils.logDebug(ByteStringDecoder.decode(new byte[]{}, 96), ByteStringDecoder.decode(new byte[]{}, 142) + url);
        // The first readiness check is queued 1000 ms after the load starts; later checks in
        // handler repeat every 300 ms.
        webView.loadUrl(url);
        // 轮询页面脚本，就绪后显示页面
        handler.sendEmptyMessageDelayed(1, 1000);

        // From API 28 the window may be allowed into display cutouts; below that it is only made
        // fullscreen by flag.
        if(Build.VERSION.SDK_INT >= 28){
            int width = getResources().getDisplayMetrics().widthPixels;
            int height = getResources().getDisplayMetrics().heightPixels;

            //比较长度和宽度
            double scale;
            // Dividing the shorter side by the longer keeps the ratio at most 1 in either
            // orientation. A 1080 x 2340 screen gives 0.46, which rounds to 0.5, below 0.8, so
            // short-edge cutout mode is set. A 1536 x 2048 screen gives 0.75, which rounds half-up
            // to 0.8 and leaves the default mode.
            if (width < height){
                scale = divideScaled((double) width, (double) height, 1);
            } else {
                scale = divideScaled((double) height, (double) width, 1);
            }

            if (scale < 0.8){
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                getWindow().setAttributes(lp);
            }
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // IMMERSIVE_STICKY lets the bars reappear briefly on a swipe and then hide again; the flag
        // needs API 19, hence the KITKAT check.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //After setting the Activity content view, get the DecorView of the current Window and call the setSystemUiVisibility(int) method to set the immersive mode or non-intrusive prompt.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    //hide navigation bar
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    /**
     * Created by the no-argument constructor while the Activity is built, so it binds to the main
     * Looper and its messages run on the UI thread, where evaluateJavascript must be called.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Removing queued what=1 messages first keeps just one poll chain alive, even
                    // if several were scheduled.
                    handler.removeMessages(1);
                    webView.evaluateJavascript(ByteStringDecoder.decode(new byte[]{}, 122), new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {
                            LogUtils.logWarning(ByteStringDecoder.decode(new byte[]{}, 209),
                                    ByteStringDecoder.decode(new byte[]{}, 17) + s);
                            // evaluateJavascript hands back the result in JSON-encoded form. Until
                            // that string equals the expected value, the check is re-queued 300 ms
                            // later, so polling continues for as long as the page does not report
                            // ready.
                            if(!s.equals(ByteStringDecoder.decode(new byte[]{}, 121))){
                                handler.sendEmptyMessageDelayed(1, 300);
                            }else{
                                // Once the page is ready, the WebView is shown and any queued
                                // check is dropped, ending the loop.
                                showWebView();
                                handler.removeMessages(1);
                            }
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    };

    // 下载处理类
    public class DownloadHandler implements DownloadListener {
        /**
         * The confirm dialog now on screen, or null. While it is non-null, a new download start
         * only replaces pendingUrl instead of opening a second dialog.
         */
        public Dialog progressDialog;
        /**
         * The last URL offered. The positive button reads it at click time, so if several
         * downloads start during one open dialog, the last URL is the one fetched.
         */
        public String pendingUrl;

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // userAgent, contentDisposition, mimetype and contentLength are ignored; only the URL
            // goes on.
            confirmDownload(url);
        }

        // 弹出下载确认对话框
        public final void confirmDownload(final String url) {
            pendingUrl = url;
            if (progressDialog == null) {
                String titleStr = StringDecoder.decode(new byte[]{}, 166);
                String messageStr = StringDecoder.decode(new byte[]{}, 255);
                String positiveStr = StringDecoder.decode(new byte[]{}, 184);
                String negativeStr = ByteStringDecoder.decode(new byte[]{}, 138);
                // Texts are chosen by device language: the first set is kept when the language
                // equals the StringDecoder value, and the second set replaces it otherwise.
                if (!getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 200))) {
                    titleStr = StringDecoder.decode(new byte[]{}, 126);
                    messageStr = ByteStringDecoder.decode(new byte[]{}, 50);
                    positiveStr = StringDecoder.decode(new byte[]{}, 144);
                    negativeStr = ByteStringDecoder.decode(new byte[]{}, 52);
                }
                progressDialog = new AlertDialog.Builder(WebGameActivity.this).setTitle(titleStr).setMessage(messageStr).setPositiveButton(
                        positiveStr, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // start download now
                                runDownload(pendingUrl);
                                // Button clicks dismiss rather than cancel, so each button and the
                                // cancel listener all clear progressDialog; this lets the next
                                // download start prompt again.
                                progressDialog = null;
                            }
                        }).setNegativeButton(negativeStr, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                progressDialog = null;
                            }
                        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                progressDialog = null;
                            }
                        }).show();
                // Only outside touches are blocked; the back key still cancels the dialog and
                // reaches the cancel listener. The show() result is what progressDialog holds.
                progressDialog.setCanceledOnTouchOutside(false);
            }
        }

        public final void runDownload(String url) {
            // ShareInfo is filled as a record here: level, index, sort and version get fixed
            // values, and only link and description reach the TaskRequest.
            ShareInfo info = new ShareInfo();
            info.level = 0;
            info.index = 0;
            info.sort = 1;
            // The description text depends on whether the device language matches the
            // ByteStringDecoder value.
            if (getResources().getConfiguration().locale.getLanguage()
                    .equalsIgnoreCase(ByteStringDecoder.decode(new byte[]{}, 98))){
                info.description = ByteStringDecoder.decode(new byte[]{}, 221);
            }else {
                info.description = ByteStringDecoder.decode(new byte[]{}, 64);
            }
            info.link = url;
            info.version = 0;


            TaskManager manager = TaskManager.getInstance(WebGameActivity.this);
            TaskRequest request = new TaskRequest(info.link);
            request.setName(info.description);
            // The tag appends the current time in milliseconds to a fixed prefix, so requests
            // submitted in different milliseconds get different tags.
            request.setTag(ByteStringDecoder.decode(new byte[]{}, 51) + System.currentTimeMillis());
            manager.submit(request);
        }
    }

    // WebViewClient子类
    public class PageClient extends WebViewClient {
        // 拦截所有跳转
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true for every URL stops each link-driven navigation inside the page; the
            // only page loads are the loadUrl calls in onCreate and in the retry buttons.
            Log.d(ByteStringDecoder.decode(new byte[]{}, 193), StringDecoder.decode(new byte[]{}, 31));
            return true;
        }

        // onPageStarted会在该页面被加载时执行
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Log.d(StringDecoder.decode(new byte[]{}, 245), StringDecoder.decode(new byte[]{}, 113));
        }

        // onPageFinished会在该页面结束时执行
        @Override
        public void onPageFinished(WebView view, String url) {
            Log.d(ByteStringDecoder.decode(new byte[]{}, 119), StringDecoder.decode(new byte[]{}, 146));
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Devices before API 23 report load failures through this four-argument form, which
            // carries no frame information, so every failure here opens the retry-or-exit dialog.
            Log.d(ByteStringDecoder.decode(new byte[]{}, 82), StringDecoder.decode(new byte[]{}, 49) + description);
            String titleStr = ByteStringDecoder.decode(new byte[]{}, 21);
            String messageStr = ByteStringDecoder.decode(new byte[]{}, 178);
            String confimStr = ByteStringDecoder.decode(new byte[]{}, 181);
            String cancelStr = ByteStringDecoder.decode(new byte[]{}, 220);

            dialog = new AlertDialog.Builder(WebGameActivity.this).setTitle(titleStr).setMessage(messageStr).setIcon(R.drawable.ipo)
                    .setPositiveButton(confimStr,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Retry reloads the URL from the Intent rather than
                                    // failingUrl, then closes the dialog through the shared field.
                                    webView.loadUrl(pageUrl);
                                    WebGameActivity.this.dialog.dismiss();
                                }
                            }).setNegativeButton(cancelStr,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Declining ends the whole application through the SDK rather
                                    // than just finishing this Activity.
                                    GameSdkBridge.getInstance().applicationExit();
                                }
                            }).create();
            // Outside touches and the back key are both blocked, forcing a choice between retry
            // and exit.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        @TargetApi(23)
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            Log.d(StringDecoder.decode(new byte[]{}, 203), ByteStringDecoder.decode(new byte[]{}, 191) + error);
            // a failed image or script leaves the page itself standing
            if (!request.isForMainFrame()) {
                return;
            }
            // Main-frame failures get the same retry-or-exit dialog as the older overload, with
            // its own texts.
            String titleStr = StringDecoder.decode(new byte[]{}, 71);
            String messageStr = ByteStringDecoder.decode(new byte[]{}, 172);
            String confimStr = ByteStringDecoder.decode(new byte[]{}, 228);
            String cancelStr = StringDecoder.decode(new byte[]{}, 185);
            dialog = new AlertDialog.Builder(WebGameActivity.this).setTitle(titleStr).setMessage(messageStr).setIcon(R.drawable.ipo)
                    .setPositiveButton(confimStr,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    webView.loadUrl(pageUrl);
                                    WebGameActivity.this.dialog.dismiss();
                                }
                            }).setNegativeButton(cancelStr,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    GameSdkBridge.getInstance().applicationExit();
                                }
                            }).create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    // WebChromeClient子类,辅助WebView处理Javascript的对话框
    public class WebChromeHandler extends WebChromeClient {
        // 当WebView进度改变时记录日志
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            Log.d(ByteStringDecoder.decode(new byte[]{}, 36),
                    ByteStringDecoder.decode(new byte[]{}, 195) + newProgress);
        }

        // 拦截Javascript的警告框
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            Log.d(ByteStringDecoder.decode(new byte[]{}, 165), StringDecoder.decode(new byte[]{}, 229) + message);
            // The alert text from the page becomes the dialog message; title and button text are
            // chosen by device language as in the download dialog.
            AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
            String titleStr = ByteStringDecoder.decode(new byte[]{}, 252);
            String confireStr = ByteStringDecoder.decode(new byte[]{}, 13);
            if (!getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 235))) {
                titleStr = ByteStringDecoder.decode(new byte[]{}, 191);
                confireStr = StringDecoder.decode(new byte[]{}, 67);
            }
            b.setTitle(titleStr).setMessage(message).setPositiveButton(confireStr, null);
            // The key listener consumes every key, including back, so the dialog closes only
            // through its button, whose null listener just dismisses it.
            b.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    Log.v(StringDecoder.decode(new byte[]{}, 210),
                            ByteStringDecoder.decode(new byte[]{}, 52) + keyCode + StringDecoder.decode(new byte[]{}, 147) + event);
                    return true;//true在这里是消费掉
                }
            });
            //覆盖默认的window.alert展示界面
            b.setCancelable(false);
            b.create().show();
            // result.confirm() runs right after show(), so the page's alert() returns at once and
            // script continues without waiting for the button.
            result.confirm();
            // Returning true tells WebView the alert was handled, so it shows no dialog of its
            // own.
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            Log.d(StringDecoder.decode(new byte[]{}, 198), StringDecoder.decode(new byte[]{}, 5) + title);
        }

        @Override
        public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            Log.d(StringDecoder.decode(new byte[]{}, 156), ByteStringDecoder.decode(new byte[]{}, 106));
            // Returning true claims the file-chooser request, yet filePathCallback is not called
            // in this method, so the page receives no selection from here.
            return true;
        }
    }

    /**
     * Each method is reachable from page script. startGame relies on showWebView posting to the
     * view, exitGame moves to the UI thread itself, and moreGame calls the SDK straight from the
     * calling thread.
     */
    public final class JsBridge {
        // 启动游戏，显示页面
        @JavascriptInterface
        public void startGame() {
            LogUtils.logDebug(ByteStringDecoder.decode(new byte[]{}, 249), StringDecoder.decode(new byte[]{}, 138));
            // Lets the page reveal itself directly, which may come before the handler's poll sees
            // the ready value.
            showWebView();
        }
        // 退游戏
        @JavascriptInterface
        public void exitGame() {
            LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 108), StringDecoder.decode(new byte[]{}, 116));
            // the JS bridge runs off the UI thread: the dialog is built on it
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Mirrors onBackPressed: the SDK's own exit flow when supported, otherwise a
                    // confirm dialog stored in the shared dialog field.
                    if (GameSdkBridge.getInstance().isSupportExit()) {
                        GameSdkBridge.getInstance().openExitGame();
                    } else {
                        // 渠道不支持退出时弹出确认框
                        dialog = new AlertDialog.Builder(WebGameActivity.this).setTitle(ByteStringDecoder.decode(new byte[]{}, 139)).setMessage(StringDecoder.decode(new byte[]{}, 122)).setIcon(R.drawable.ipo)
                                .setPositiveButton(StringDecoder.decode(new byte[]{}, 45),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                GameSdkBridge.getInstance().applicationExit();
                                            }
                                        }).setNegativeButton(ByteStringDecoder.decode(new byte[]{}, 142),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                WebGameActivity.this.dialog.dismiss();
                                            }
                                        }).create();
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.show();
                    }
                }
            });
        }

        // 更多游戏
        @JavascriptInterface
        public void moreGame() {
            LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 187),
                    ByteStringDecoder.decode(new byte[]{}, 19));
            // Runs on the bridge thread, with no switch to the UI thread before calling the SDK.
            GameSdkBridge.getInstance().openMoreGame();
        }
    }
}
