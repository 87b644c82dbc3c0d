// Stand-in for the MiMo ad SDK's public H5 template ad: the project's loader (ad.template.view.TemplateAdLoader) does its work.
package com.miui.zeus.mimo.sdk;

public class TemplateAd extends ad.template.view.TemplateAdLoader {
    public interface TemplateAdLoadListener {
        void onAdLoaded();

        void onAdLoadFailed(int errorCode, String errorMsg);
    }

    public interface TemplateAdInteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdDismissed();

        void onAdRenderFailed(int errorCode, String errorMsg);
    }
}
