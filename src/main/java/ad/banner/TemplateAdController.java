/*
 * Loads Xiaomi mediation template ads for AdRequest objects and shows each one once its view is
 * registered. postRequestAd posts requestAd through ThreadUtils. requestAd takes the top activity,
 * inflates a layout and hands its inner container to loadTemplateAd, which loads one ad into it.
 * On success an AdController wraps the ad, is stored in adHolders under the request id and gets a
 * view-register callback. When that callback fires, the container is recorded in containers and
 * showTemplateAd takes the controller back out and shows the ad with a
 * TemplateInteractionListener; releaseAd and the destroy callback detach and forget containers.
 */
package ad.banner;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.template.MMAdTemplate;
import com.xiaomi.ad.mediation.template.MMTemplateAd;
import com.zf.wkxns.mi.R;

import ui.overlay.AdController;
import ui.overlay.FeedAdContainer;
import ad.manager.sdk.core.AdManager;
import ad.manager.AdRequest;
import ad.manager.ActivityHost;
import app.config.loader.LogUtils;
import app.config.loader.ThreadUtils;
import app.ui.toast.AdViewRegistry;
import ad.text.encoding.codec.strings.ByteStringDecoder;
import ad.text.encoding.codec.strings.StringDecoder;

import java.util.List;

public class TemplateAdController {
    public Activity activity;
    /**
     * Loaded controllers keyed by request id, waiting to be shown; showTemplateAd or removeAd
     * removes each entry.
     */
    public SparseArray<AdController> adHolders = new SparseArray<>();
    /**
     * View groups showing ads, keyed by request id; releaseAd, removeAd and the destroy callback
     * remove entries.
     */
    public SparseArray<ViewGroup> containers = new SparseArray<>();
    /**
     * Id of the last request whose ad was shown. It starts at -2, so the first registration of any
     * other id passes the check in bindAdView. Only the latest id is kept for all requests, so ids
     * A, B, A would each show again.
     */
    public int currentId = -2;

    /**
     * Defers requestAd to ThreadUtils.post instead of loading on the caller's thread.
     */
    public void postRequestAd(final AdRequest request) {
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                requestAd(request);
            }
        });
    }

    /**
     * Drops both map entries for the request's id; any exception is swallowed, so this never
     * throws to the caller.
     */
    public void removeAd(AdRequest request) {
        try {
            int id = request.getId();
            adHolders.remove(id);
            containers.remove(id);
        } catch (Exception ignored) {
        }
    }

    public void onAdReady(AdRequest request, ActivityHost result) {
    }

    public final void requestAd(final AdRequest request) {
        // The top activity serves as both the inflater and the MMAdTemplate context; without one,
        // an error is reported and nothing loads.
        activity = app.config3.AdManager.getManager().getTopActivity();
        if (activity == null) {
            LogUtils.logDebug(ByteStringDecoder.decode(new byte[]{}, 218), ByteStringDecoder.decode(new byte[]{}, 121));
            request.reportError(StringDecoder.decode(new byte[]{}, 193), ByteStringDecoder.decode(new byte[]{}, 251), "", "");
            return;
        }
        String placementId = ByteStringDecoder.decode(new byte[]{}, 220) + request.getPlacementId();
        LogUtils.logInfo(ByteStringDecoder.decode(new byte[]{}, 120), placementId);
        // The inflated view is not attached here; only its inner container with id bx goes to the
        // SDK as the template container.
        View innerView = activity.getLayoutInflater().inflate(R.layout.mi_template_msg, null, false);
        ViewGroup innerContainer = innerView.findViewById(R.id.bx);

        loadTemplateAd(activity, request, innerContainer);
    }

    /**
     * Detaches this request's shown container from its parent and forgets it, leaving adHolders
     * untouched; a null request is only logged.
     */
    public final void releaseAd(AdRequest request) {
        LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 59), StringDecoder.decode(new byte[]{}, 57));
        if (request != null) {
            ViewGroup container = containers.get(request.getId());
            AdViewRegistry.removeFromParent(container);
            containers.remove(request.getId());
        }
    }

    /**
     * Unless the layout name equals a decoded constant, stretches AdManager's FrameLayout for that
     * name to fill its parent both ways; the cast assumes its params are FrameLayout.LayoutParams.
     */
    public final void expandLayout(AdRequest request) {
        String layoutName = request.getLayoutName();
        if (!StringDecoder.decode(new byte[]{}, 31).equals(layoutName)) {
            FrameLayout adLayout = AdManager.getInstance().getViewLayout(layoutName);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) adLayout.getLayoutParams();
            params.height = FrameLayout.LayoutParams.MATCH_PARENT;
            params.width = FrameLayout.LayoutParams.MATCH_PARENT;
            adLayout.setLayoutParams(params);
        }
    }

    public final void loadTemplateAd(final Activity activity, final AdRequest request, final ViewGroup container) {
        LogUtils.logInfo(ByteStringDecoder.decode(new byte[]{}, 231), ByteStringDecoder.decode(new byte[]{}, 178));
        MMAdTemplate adTemplate = new MMAdTemplate(activity, request.getPlacementId());
        // The template object is created before the config is built and load is called on it.
        adTemplate.onCreate();
        MMAdConfig adConfig = new MMAdConfig();
        // Asks for one ad with a 1080 by 1920 image; the container gets 1 pixel of padding on
        // every side before becoming the template container.
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        adConfig.adCount = 1;
        container.setPadding(1, 1, 1, 1);
        adConfig.setTemplateContainer(container);
        adTemplate.load(adConfig, new MMAdTemplate.TemplateAdListener() {
            @Override
            public void onTemplateAdLoadError(MMAdError error) {
                String what = StringDecoder.decode(new byte[]{}, 123) + error.errorCode + ByteStringDecoder.decode(new byte[]{}, 229) + error.externalErrorCode + StringDecoder.decode(new byte[]{}, 253) + error.errorMessage;
                LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 230), what);
                request.reportError(ByteStringDecoder.decode(new byte[]{}, 46), "", String.valueOf(error.errorCode), ByteStringDecoder.decode(new byte[]{}, 116) + error.externalErrorCode + ByteStringDecoder.decode(new byte[]{}, 255) + error.errorMessage);
                releaseAd(request);
            }

            @Override
            public void onTemplateAdLoaded(List<MMTemplateAd> templateAdList) {
                // onLoaded is reported before the list is checked, so an empty or null result
                // yields both onLoaded and reportError.
                request.onLoaded();
                // Only the first ad in the list is used; any others are ignored.
                if (templateAdList != null && templateAdList.size() > 0 && templateAdList.get(0) != null) {
                    MMTemplateAd templateAd = templateAdList.get(0);
                    AdController controller = new AdController(app.config3.AdManager.getManager().getApplication(), request);
                    // The logo resource is decoded and copied to a mutable RGB_565 bitmap for the
                    // controller.
                    controller.storeBitmap(BitmapFactory.decodeResource(app.config3.AdManager.getManager().getApplication().getResources(), R.drawable.mi_adlogo).copy(Bitmap.Config.RGB_565, true));
                    controller.setAd(templateAd);
                    controller.setLabel(ByteStringDecoder.decode(new byte[]{}, 47));
                    controller.setContainer(container);
                    // The controller must be in adHolders before bindAdView, because
                    // showTemplateAd reads it from there when the register callback fires.
                    adHolders.put(request.getId(), controller);
                    registerDestroyCallback(request, templateAd);
                    bindAdView(request, controller);
                    request.setController(controller);
                    String msg = StringDecoder.decode(new byte[]{}, 124) + request.getId();
                    LogUtils.logInfo(ByteStringDecoder.decode(new byte[]{}, 151), msg);
                } else {
                    LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 119), StringDecoder.decode(new byte[]{}, 172));
                    request.reportError(StringDecoder.decode(new byte[]{}, 194), ByteStringDecoder.decode(new byte[]{}, 186), "", "");
                }
            }
        });
    }

    public void recycleAd(AdRequest request) {
        releaseAd(request);
    }

    /**
     * Removing the controller from adHolders means each loaded ad is shown at most once; the cast
     * expects the MMTemplateAd set in onTemplateAdLoaded.
     */
    public final void showTemplateAd(AdRequest request, ViewGroup container) {
        LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 71), StringDecoder.decode(new byte[]{}, 116));
        AdController controller = adHolders.get(request.getId());
        adHolders.remove(request.getId());
        MMTemplateAd templateAd = (MMTemplateAd) controller.getAd();
        MMTemplateAd.TemplateAdInteractionListener listener = new TemplateInteractionListener(this, request);
        templateAd.showAd(listener);
    }

    /**
     * On request destroy, forgets the stored container and destroys the SDK ad that was captured
     * at load time.
     */
    public final void registerDestroyCallback(final AdRequest request, final MMTemplateAd templateAd) {
        request.addDestroyCallback(new AdRequest.DestroyCallback() {
            @Override
            public void onDestroy() {
                if (request != null) {
                    containers.remove(request.getId());
                }
                if (templateAd != null) templateAd.destroy();
            }
        });
    }

    public boolean checkPermissions(String... tips) {
        return true;
    }

    /**
     * Showing is deferred until the controller registers its view, which supplies the
     * FeedAdContainer whose inner view becomes the display container.
     */
    public final void bindAdView(final AdRequest request, AdController controller) {
        controller.setRegisterViewCallback(new AdController.ViewRegisterCallback() {
            @Override
            public void onRegisterView(FeedAdContainer container, final List<View> actionViews, FrameLayout.LayoutParams params) {
                LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 212), ByteStringDecoder.decode(new byte[]{}, 250));
                // Show only once per request id
                if (currentId != request.getId()) {
                    // Layout is expanded and currentId updated before showing, so a repeated
                    // registration for the same id is skipped.
                    expandLayout(request);
                    currentId = request.getId();
                    ViewGroup container2 = (ViewGroup) container.getContainer();
                    containers.put(request.getId(), container2);
                    showTemplateAd(request, container2);
                }
            }
        });
    }
}
