/*
 * FrameLayout that hosts a full-size transparent WebView, built in the constructor with JavaScript
 * on, file access and password saving off, and scrollbars hidden. `loadHtml` swaps the JavaScript
 * bridge for a new `TemplateJsInterface` bound to the current ad listener and then loads the given
 * HTML string. The listener must therefore be set before `loadHtml`. Detaching from the window
 * destroys the WebView and nulls it, so loading must not be attempted after detach.
 */
package app.template.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import strings.StringDecoder;
import strings.ByteStringDecoder;

import ad.template.view.TemplateAdView;
import sdk.template.web.TemplateJsInterface;

public class TemplateWebView extends FrameLayout {
    public WebView webView;
    /**
     * An empty `WebViewClient` subclass keeps link navigation inside this WebView instead of
     * handing it to another app.
     */
    public WebViewClient webViewClient = new WebViewClient() {

    };
    public TemplateAdView.TemplateEventListener adListener;

    public TemplateWebView(Context context) {
        this(context, null);
    }

    public TemplateWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TemplateWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWebView(context);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void initWebView(Context context) {

        // The application context keeps the WebView from holding a reference to the hosting
        // Activity.
        webView = new WebView(context.getApplicationContext());

        webView.setWebViewClient(webViewClient);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSavePassword(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.getSettings().setAllowFileAccess(false);
        webView.setBackgroundColor(Color.TRANSPARENT);
        FrameLayout.LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        addView(webView, params);
    }

    public void loadHtml(String html) {
        // Null or empty HTML returns before any bridge is touched, so the previous page and its
        // bridge stay as they were.
        if (TextUtils.isEmpty(html)) {
            return;
        }
        // replace the JavaScript bridges before loading the page
        webView.removeJavascriptInterface(ByteStringDecoder.decode(new byte[] {}, 221));
        webView.removeJavascriptInterface(ByteStringDecoder.decode(new byte[] {}, 126));
        webView.removeJavascriptInterface(StringDecoder.decode(new byte[] {}, 213));

        // The listener is captured now, so a later `setTemplateUIControllerAdListener` call
        // reaches the page only after the next `loadHtml`.
        TemplateJsInterface jsInterface = new TemplateJsInterface(adListener);
        webView.addJavascriptInterface(jsInterface, StringDecoder.decode(new byte[]{}, 15));
        // With a null base URL and a null history URL, the HTML is loaded straight from the
        // string.
        webView.loadDataWithBaseURL(null, html, ByteStringDecoder.decode(new byte[] {}, 84),
                StringDecoder.decode(new byte[] {}, 55), null);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The WebView is removed from this layout before it is torn down.
        removeAllViews();
        if (null != webView) {
            // Loading is stopped and the WebView is paused and cleared before `destroy`, and the
            // field is nulled so a second detach skips this block.
            webView.stopLoading();
            webView.onPause();
            webView.clearHistory();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

    public void setTemplateUIControllerAdListener(TemplateAdView.TemplateEventListener adListener) {
        this.adListener = adListener;
    }

}
