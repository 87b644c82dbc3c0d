package sdk.template.web;

import android.webkit.JavascriptInterface;

import ad.template.view.TemplateAdView;

/**
 * JavaScript bridge of the H5 template page: hands its close, click, privacy and permission calls to the template ad.
 */
public class TemplateJsInterface {
    private final TemplateAdView.TemplateEventListener listener;

    public TemplateJsInterface(TemplateAdView.TemplateEventListener listener) {
        this.listener = listener;
    }

    @JavascriptInterface
    public void onClose() {
        if (listener != null) {
            listener.onClose();
        }
    }

    @JavascriptInterface
    public void onClick(String clickArea) {
        if (listener != null) {
            listener.onClick(clickArea);
        }
    }

    @JavascriptInterface
    public void clickAppPrivacy() {
        if (listener != null) {
            listener.onPrivacy();
        }
    }

    @JavascriptInterface
    public void clickAppPermission() {
        if (listener != null) {
            listener.onPermission();
        }
    }
}
