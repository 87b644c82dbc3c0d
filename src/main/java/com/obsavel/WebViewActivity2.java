/*
 * Shows one web page named by an intent extra and reports outcomes to the calling activity through
 * result codes. onCreate configures the WebView, records the start host in pageHost, and attaches
 * four helpers: PageClient for navigation and the loading and error overlays, ChromeClient for
 * alerts, titles and file picking, DownloadHandler for a confirm-then-queue download flow, and
 * JsBridge for page-triggered results. PageClient and the retry button share errorState,
 * loadingView and errorLayout. trustedPage is recomputed on every page start and gates each bridge
 * call. fileCallback carries a pending file request from onShowFileChooser to onActivityResult.
 */
package com.obsavel;

import android.animation.ObjectAnimator;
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
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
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
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zf.wkxns.mi.R;

import app.config.loader.LogUtils;
import app.download.task.TaskManager;
import app.share.ShareInfo;
import app.res.text.codec.impl.StringCipher;
import app.res.text.codec.impl.StringCodec;

import java.math.BigDecimal;
import java.util.Locale;

public class WebViewActivity2 extends Activity
{
    /**
     * Latest load percentage, 0 to 100, written by ChromeClient.onProgressChanged.
     */
    public int progress;
    /**
     * Pending file-chooser callback; it is set in onShowFileChooser and cleared in
     * onActivityResult once answered, so only one request is outstanding at a time.
     */
    public ValueCallback<Uri[]> fileCallback;
    public RelativeLayout errorLayout;
    public View loadingView = null;
    public TextView retryButton;
    public WebView webView;
    /**
     * 1 after a main-frame load error, 0 otherwise; only the retry button sets it back to 0, and
     * onPageFinished shows the error layout again while it is 1.
     */
    public int errorState = 0;
    // The bridge answers only pages on the host that the intent opened
    public String pageHost;
    /**
     * Volatile because WebView calls JavascriptInterface methods on a background thread while
     * onPageStarted writes this on the UI thread; it starts true so the first page can use the
     * bridge before any onPageStarted runs.
     */
    public volatile boolean trustedPage = true;

    /**
     * Each method is reachable from page script under the name given in onCreate, and each returns
     * at once unless trustedPage holds. A result set here reaches the caller only when the
     * activity finishes, and a later setResult replaces an earlier one.
     */
    public final class JsBridge {
        public JsBridge() {
        }

        @JavascriptInterface
        public void giveReward(final String amount) {
            if (!trustedPage) {
                return;
            }
            Intent returnIntent = new Intent();
            // Result code 2 carries the amount string; onFreegetButtonClick also uses code 2 but
            // sends no data, so the caller has to allow for a missing extra.
            returnIntent.putExtra(StringCodec.decode(new byte[]{}, 55), amount);
            WebViewActivity2.this.setResult(2, returnIntent);
        }

        @JavascriptInterface
        public void goback() {
            if (!trustedPage) {
                return;
            }
            // This finishes the activity rather than stepping back in WebView history, because
            // onBackPressed calls finish.
            WebViewActivity2.this.onBackPressed();
        }

        @JavascriptInterface
        public void jumpTo(final String productId) {
            if (!trustedPage) {
                return;
            }
            Intent returnIntent = new Intent();
            returnIntent.putExtra(StringCodec.decode(new byte[]{}, 54), productId);
            // Code 3 under a different extra key from giveReward, so the caller can tell the two
            // results apart by code alone.
            WebViewActivity2.this.setResult(3, returnIntent);
        }
    }

    /**
     * Handles WebView download requests by asking the user first; dialog is non-null only while a
     * confirmation is on screen, and every way of closing it resets it to null.
     */
    public class DownloadHandler implements DownloadListener {
        public Dialog dialog;
        public String pendingUrl;

        public DownloadHandler() {
        }

        /**
         * Only description and link from the ShareInfo feed the task request; the tag adds the
         * current time in milliseconds, so two downloads of the same URL get different tags unless
         * they start in the same millisecond.
         */
        public final void startDownload(final String downloadUrl) {
            ShareInfo downloadInfo = new ShareInfo();
            downloadInfo.level = 0;
            downloadInfo.index = 0;
            downloadInfo.sort = 1;
            Locale locale = WebViewActivity2.this.getResources().getConfiguration().locale;
            // The display name depends on the device language: one text when it matches the
            // decoded code, another for every other language.
            downloadInfo.description = locale.getLanguage().equalsIgnoreCase(StringCodec.decode(new byte[]{}, 237)) ? StringCipher.decode(new byte[]{}, 6) : StringCipher.decode(new byte[]{}, 224);
            downloadInfo.link = downloadUrl;
            downloadInfo.version = 0;
            TaskManager taskManager = TaskManager.getInstance(WebViewActivity2.this);
            TaskManager.TaskRequest taskRequest = new TaskManager.TaskRequest(downloadInfo.link);
            taskRequest.setName(downloadInfo.description);
            taskRequest.setTag(StringCipher.decode(new byte[]{}, 175) + System.currentTimeMillis());
            taskManager.submit(taskRequest);
        }

        public final void showDownloadDialog(final String downloadUrl) {
            String confirmButton;
            String cancelButton;
            String message;
            String title;
            // pendingUrl is updated before the dialog check, so a second download while the dialog
            // is open replaces the URL, and confirming downloads the latest one.
            this.pendingUrl = downloadUrl;
            Locale locale;
            // Only one confirmation dialog at a time
            if (dialog == null) {
                title = StringCipher.decode(new byte[]{}, 245);
                message = StringCodec.decode(new byte[]{}, 124);
                confirmButton = StringCipher.decode(new byte[]{}, 117);
                cancelButton = StringCodec.decode(new byte[]{}, 150);
                locale = WebViewActivity2.this.getResources().getConfiguration().locale;
                // The defaults above apply only to the matching language; every other language
                // switches all four texts together.
                if (!locale.getLanguage().equalsIgnoreCase(StringCodec.decode(new byte[]{}, 147))) {
                    title = StringCipher.decode(new byte[]{}, 172);
                    message = StringCodec.decode(new byte[]{}, 183);
                    confirmButton = StringCipher.decode(new byte[]{}, 207);
                    cancelButton = StringCodec.decode(new byte[]{}, 109);
                }
                dialog = new AlertDialog.Builder(WebViewActivity2.this).setTitle(title).setMessage(message).setPositiveButton(confirmButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        // Reads pendingUrl at click time rather than the argument, which is what
                        // lets later requests replace the URL.
                        startDownload(pendingUrl);
                        DownloadHandler.this.dialog = null;
                    }
                }).setNegativeButton(cancelButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        DownloadHandler.this.dialog = null;
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(final DialogInterface dialog) {
                        DownloadHandler.this.dialog = null;
                    }
                }).show();
                // Called after show(), so a tap outside never dismisses it; the back key still
                // cancels and goes through onCancel.
                dialog.setCanceledOnTouchOutside(false);
            }
        }

        @Override
        public void onDownloadStart(final String url, final String userAgent, final String contentDisposition, final String mimetype, final long contentLength) {
            showDownloadDialog(url);
        }
    }

    /**
     * Keeps two URL prefixes inside the WebView, hands other links to the system, and drives the
     * loading and error overlays from page events.
     */
    public class PageClient extends WebViewClient
    {
        public PageClient() {
        }

        @Override // android.webkit.WebViewClient
        public boolean shouldOverrideUrlLoading(final WebView webView, final String url) {
            Log.d(StringCipher.decode(new byte[]{}, 55), StringCodec.decode(new byte[]{}, 77));
            // 8 is View.GONE; each new navigation clears a visible error overlay.
            errorLayout.setVisibility(8);
            // Returning false lets the WebView load the URL itself.
            if (url.startsWith(StringCipher.decode(new byte[]{}, 222)) || url.startsWith(StringCipher.decode(new byte[]{}, 13))) {
                return false;
            }
            // Hand any other scheme to the system
            try {
                // If no app handles the intent, startActivity throws ActivityNotFoundException,
                // and the catch returns false so the WebView attempts the URL instead.
                Intent intent = new Intent(StringCodec.decode(new byte[]{}, 235), Uri.parse(url));
                WebViewActivity2.this.startActivity(intent);
                return true;
            } catch (Exception e) {
                return false;
            }

        }

        @Override // android.webkit.WebViewClient
        public void onPageStarted(final WebView webView, final String url, final Bitmap favicon) {
            super.onPageStarted(webView, url, favicon);
            // Every page start recomputes trust by host, so a redirect or link to another host
            // turns the bridge off until a page on pageHost starts again.
            trustedPage = TextUtils.equals(Uri.parse(url).getHost(), pageHost);
            Log.d(StringCipher.decode(new byte[]{}, 61), StringCodec.decode(new byte[]{}, 51));
            errorLayout.setVisibility(8);
            if (loadingView != null) {
                // 0 is View.VISIBLE.
                loadingView.setVisibility(0);
            }
        }

        @Override // android.webkit.WebViewClient
        public void onPageFinished(final WebView webView, final String url) {
            Log.d(StringCipher.decode(new byte[]{}, 67), StringCipher.decode(new byte[]{}, 80));
            if (loadingView != null) {
                loadingView.setVisibility(8);
            }
            // Shows the error layout again when an error page finishes loading, since loading that
            // page runs onPageStarted, which hid it.
            if (errorState == 1 && errorLayout != null) {
                errorLayout.setVisibility(0);
            }
        }

        @Override // android.webkit.WebViewClient
        public void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {
            Log.d(StringCipher.decode(new byte[]{}, 147), StringCipher.decode(new byte[]{}, 163) + description);
            errorState = 1;
            if (loadingView != null) {
                loadingView.setVisibility(8);
            }
            if (view != null) {
                // Replaces the failed content by loading two addresses in turn; the second call
                // goes through the activity's webView field rather than the view argument.
                view.loadUrl(StringCipher.decode(new byte[]{}, 108));
                webView.loadUrl(StringCipher.decode(new byte[]{}, 85) + StringCodec.decode(new byte[]{}, 31));
            }
            if (errorLayout != null) {
                errorLayout.setVisibility(0);
            }
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override // android.webkit.WebViewClient
        public void onReceivedError(final WebView view, final WebResourceRequest request, final WebResourceError error) {
            Log.d(StringCipher.decode(new byte[]{}, 49), StringCipher.decode(new byte[]{}, 190) + error);
            // a failed image or script leaves the page itself standing
            if (!request.isForMainFrame()) {
                return;
            }
            errorState = 1;
            if (loadingView != null) {
                loadingView.setVisibility(8);
            }
            if (view != null) {
                view.loadUrl(StringCipher.decode(new byte[]{}, 100));
                webView.loadUrl(StringCipher.decode(new byte[]{}, 239) + StringCipher.decode(new byte[]{}, 179));
            }
            if (errorLayout != null) {
                errorLayout.setVisibility(0);
            }
        }

    }

    public class ChromeClient extends android.webkit.WebChromeClient
    {
        public ChromeClient() {
        }

        @Override // android.webkit.WebChromeClient
        public boolean onJsAlert(WebView view, String url, String message, final android.webkit.JsResult result) {
            Log.d(StringCodec.decode(new byte[]{}, 181), StringCodec.decode(new byte[]{}, 43) + message);
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            String title = StringCipher.decode(new byte[]{}, 153);
            String okButton = StringCipher.decode(new byte[]{}, 161);
            Locale locale = WebViewActivity2.this.getResources().getConfiguration().locale;
            if (!locale.getLanguage().equalsIgnoreCase(StringCodec.decode(new byte[]{}, 194))) {
                title = StringCodec.decode(new byte[]{}, 195);
                okButton = StringCipher.decode(new byte[]{}, 94);
            }
            builder.setTitle(title).setMessage(message).setPositiveButton(okButton, null);
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override // android.content.DialogInterface.OnKeyListener
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    Log.v(StringCipher.decode(new byte[]{}, 173), StringCodec.decode(new byte[]{}, 26) + keyCode + StringCipher.decode(new byte[]{}, 49) + event);
                    // Consumes every key, including back; together with setCancelable(false), only
                    // the positive button closes the dialog.
                    return true;
                }
            });
            builder.setCancelable(false);
            AlertDialog dialog = builder.create();
            dialog.show();
            // Confirms at once rather than from the button, so page script continues while the
            // dialog is still open.
            result.confirm();
            return true;
        }

        @Override // android.webkit.WebChromeClient
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            Log.d(StringCodec.decode(new byte[]{}, 118), StringCodec.decode(new byte[]{}, 53) + newProgress);
            progress = newProgress;
        }

        @Override // android.webkit.WebChromeClient
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            Log.d(StringCodec.decode(new byte[]{}, 52), StringCipher.decode(new byte[]{}, 84) + title);
            String shareName = WebViewActivity2.this.getIntent().getStringExtra(StringCipher.decode(new byte[]{}, 255));
            TextView titleView = (TextView) WebViewActivity2.this.findViewById(R.id.bij);
            // The page title fills the header only when that extra is null or empty; otherwise the
            // header keeps text set elsewhere.
            if (shareName == null || shareName.length() == 0) {
                titleView.setText(title);
            }

        }

        @Override // android.webkit.WebChromeClient
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            Log.d(StringCodec.decode(new byte[]{}, 152), StringCipher.decode(new byte[]{}, 116));
            // Returning true commits the app to answering this callback, which onActivityResult
            // does for OK and cancel results.
            fileCallback = filePathCallback;
            WebViewActivity2.this.openFileChooser();
            return true;
        }

    }

    public final void openFileChooser() {
        Intent intent = new Intent(StringCipher.decode(new byte[]{}, 36));
        intent.addCategory(StringCipher.decode(new byte[]{}, 210));
        intent.setType(StringCipher.decode(new byte[]{}, 26));
        // 36865 is the request code that onActivityResult checks for the OK case.
        startActivityForResult(Intent.createChooser(intent, StringCodec.decode(new byte[]{}, 55)), 36865);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        Log.d(StringCipher.decode(new byte[]{}, 42), StringCodec.decode(new byte[]{}, 147) + requestCode + StringCodec.decode(new byte[]{}, 119));
        // -1 is RESULT_OK and 0 is RESULT_CANCELED; any other code returns early and leaves
        // fileCallback set.
        switch (resultCode)
        {
            case -1:
                if (requestCode != 36865 || fileCallback == null) {
                    return;
                }
                // A null Intent still produces a one-element array holding null, not an empty
                // array.
                Uri uri = data == null ? null : data.getData();
                fileCallback.onReceiveValue(new Uri[]{uri});
                break;

            case 0:
                // The cancel branch does not check requestCode, so any canceled request also
                // answers a pending file callback with null.
                if (fileCallback == null) {
                    return;
                }
                fileCallback.onReceiveValue(null);
                break;
            default:
                return;
        }
        // Reached only from the two handled branches, which keeps the callback from being answered
        // twice.
        fileCallback = null;
    }



    @Override
    public void onBackPressed() {
        // Finishes without stepping back in WebView history, so back always leaves the page and
        // delivers any result set earlier.
        finish();
    }

    public void onCloseButtonClick(final View v) {
        onBackPressed();
    }

    @Override
    @SuppressLint({"SetJavaScriptEnabled"})
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getPackageName();
        setContentView(R.layout.asj);
        loadingView = findViewById(R.id.d3i);
        errorLayout = findViewById(R.id.zho);
        retryButton = findViewById(R.id.mqs);
        // The error layout starts hidden; PageClient shows it after a load error.
        errorLayout.setVisibility(8);
        TextView textView = findViewById(R.id.l10);
        if (textView != null) {
            Locale locale = getResources().getConfiguration().locale;
            // The label text is replaced for every language except the matching one, which keeps
            // the layout text.
            if (!locale.getLanguage().equalsIgnoreCase(StringCodec.decode(new byte[]{}, 39))) {
                textView.setText(StringCipher.decode(new byte[]{}, 84));
            }
        }
        webView = findViewById(R.id.hrw);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowContentAccess(true);
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDisplayZoomControls(false);
        // setMixedContentMode exists only from Lollipop and setSafeBrowsingEnabled only from Oreo,
        // hence the version checks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(0);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            settings.setSafeBrowsingEnabled(true);
        }
        Intent intent = getIntent();
        String url = intent.getStringExtra(StringCodec.decode(new byte[]{}, 201));
        // asd and screenOrientation read the same extra key, so whenever asd is non-null,
        // screenOrientation is too.
        String asd = intent.getStringExtra(StringCodec.decode(new byte[]{}, 75));
        String screenOrientation = intent.getStringExtra(StringCodec.decode(new byte[]{}, 75));
        if (!TextUtils.isEmpty(screenOrientation) && (screenOrientation.equals(StringCipher.decode(new byte[]{}, 35)) || screenOrientation.equals(StringCodec.decode(new byte[]{}, 193)))) {
            settings.setBuiltInZoomControls(true);
        } else {
            settings.setBuiltInZoomControls(false);
        }
        int orientation = getResources().getConfiguration().orientation;
        // In portrait, scale the text with the screen width
        if (orientation != 2 && orientation == 1 && !TextUtils.isEmpty(screenOrientation) && screenOrientation.equals(StringCipher.decode(new byte[]{}, 189))) {
            // Example: a width of 1080 gives 1080/860 = 1.2558, which rounds half-up (mode 4) to
            // 1.26, and 1.26 × 250 gives a text zoom of 315 percent.
            float width = (float) getResources().getDisplayMetrics().widthPixels;
            settings.setTextZoom((int) (new BigDecimal(width / 860.0f).setScale(2, 4).doubleValue() * 250.0d));
        }
        if (url != null) {
            // pageHost is set before loadUrl so the first onPageStarted compares against it.
            pageHost = Uri.parse(url).getHost();
            webView.loadUrl(url);
        } else {
            Locale locale2 = getResources().getConfiguration().locale;
            // 0 is Toast.LENGTH_SHORT. finish() does not return, so the rest of onCreate still
            // runs with a null url, and the retry listener then does nothing because it checks for
            // an empty url.
            Toast.makeText(this, locale2.getLanguage().equalsIgnoreCase(StringCodec.decode(new byte[]{}, 99)) ? StringCodec.decode(new byte[]{}, 142) : StringCodec.decode(new byte[]{}, 217), 0).show();
            finish();
        }
        LogUtils.logDebug(StringCodec.decode(new byte[]{}, 162), StringCipher.decode(new byte[]{}, 254) + url);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Fades the button from transparent to opaque over 300 ms as tap feedback, whether
                // or not a reload follows.
                ObjectAnimator animator = ObjectAnimator.ofFloat(v, View.ALPHA, 0.0f, 1.0f);
                animator.setDuration(300L).start();
                if (webView != null) {
                    errorLayout.setVisibility(8);
                    if (!TextUtils.isEmpty(url)) {
                        if (loadingView != null) {
                            loadingView.setVisibility(0);
                        }
                        // Cleared before reloading so onPageFinished does not bring the error
                        // layout back after a successful retry.
                        errorState = 0;
                        webView.loadUrl(url);
                    }
                }

            }
        });
        webView.setWebViewClient(new PageClient());
        webView.setWebChromeClient(new ChromeClient());
        webView.setDownloadListener(new DownloadHandler());
        // Bridge methods become callable from page script under this name; trustedPage still
        // decides whether each call acts.
        webView.addJavascriptInterface(new JsBridge(), StringCipher.decode(new byte[]{}, 82));
        // The same extra read as screenOrientation becomes the header title; onReceivedTitle
        // overwrites it only when a different extra is empty.
        if (screenOrientation != null) {
            ((TextView) findViewById(R.id.bij)).setText(screenOrientation);
        }
        if (asd != null) {
            // When that extra is present, the button is removed and the WebView is stretched to
            // fill everything below the rl7 view.
            ImageButton button = findViewById(R.id.l8z);
            if (button != null) {
                ViewGroup viewGroup = (ViewGroup) button.getParent();
                if (viewGroup != null) {
                    viewGroup.removeView(button);
                }
                // -1 is MATCH_PARENT for both sizes, and rule 3 is RelativeLayout.BELOW.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
                layoutParams.addRule(3, R.id.rl7);
                layoutParams.setMargins(0, 0, 0, 0);
                webView.setLayoutParams(layoutParams);
            }
        }
    }

    public void onFreegetButtonClick(final View v) {
        // Result code 2 without data; this replaces any result a bridge call set earlier.
        setResult(2);
        finish();
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // 4 is KeyEvent.KEYCODE_BACK; other keys go to the default handling.
        if (keyCode != 4) {
            return super.onKeyDown(keyCode, event);
        }
        onBackPressed();
        return true;
    }
}
