/*
 * Forwards Xiaomi template ad interaction events to the AdRequest: clicks go to onClicked, render
 * failures and errors to reportError, and dismissal to a DismissRunnable posted through
 * ThreadUtils. Load and show events are only logged. The constructor keeps only the request.
 */
package ad.banner;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import ad.manager.AdRequest;
import app.config.loader.LogUtils;
import app.config.loader.ThreadUtils;
import ad.text.encoding.codec.strings.ByteStringDecoder;
import ad.text.encoding.codec.strings.StringDecoder;

public class TemplateInteractionListener implements MMTemplateAd.TemplateAdInteractionListener {
    /**
     * DismissRunnable reads this request through the listener to close the ad and notify it.
     */
    public final AdRequest request;

    public TemplateInteractionListener(TemplateAdController controller, AdRequest request) {
        this.request = request;
    }

    @Override
    public void onAdClicked() {
        LogUtils.logInfo(ByteStringDecoder.decode(new byte[]{}, 195), StringDecoder.decode(new byte[]{}, 192));
        request.onClicked();
    }

    @Override
    public void onAdDismissed() {
        LogUtils.logInfo(ByteStringDecoder.decode(new byte[]{}, 43), ByteStringDecoder.decode(new byte[]{}, 128));
        // Closing is posted through ThreadUtils rather than done inside the SDK callback.
        ThreadUtils.post(new DismissRunnable(this));
    }

    @Override
    public void onAdLoaded() {
        LogUtils.logInfo(ByteStringDecoder.decode(new byte[]{}, 12), StringDecoder.decode(new byte[]{}, 178));
    }

    @Override
    public void onAdRenderFailed() {
        LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 86), ByteStringDecoder.decode(new byte[]{}, 177));
        request.reportError(ByteStringDecoder.decode(new byte[]{}, 119), StringDecoder.decode(new byte[]{}, 198), "", "");
    }

    @Override
    public void onAdShow() {
        LogUtils.logInfo(ByteStringDecoder.decode(new byte[]{}, 91), ByteStringDecoder.decode(new byte[]{}, 194));
    }

    @Override
    public void onError(MMAdError error) {
        // Builds the same code, external code and message text as a load failure; the error is
        // reported but nothing is released here.
        String err = StringDecoder.decode(new byte[]{}, 38) + error.errorCode + StringDecoder.decode(new byte[]{}, 158) + error.externalErrorCode + ByteStringDecoder.decode(new byte[]{}, 221) + error.errorMessage;
        LogUtils.logDebug(ByteStringDecoder.decode(new byte[]{}, 140), err);
        request.reportError(ByteStringDecoder.decode(new byte[]{}, 122), "", String.valueOf(error.errorCode), ByteStringDecoder.decode(new byte[]{}, 194) + error.externalErrorCode + ByteStringDecoder.decode(new byte[]{}, 188) + error.errorMessage);
    }
}
