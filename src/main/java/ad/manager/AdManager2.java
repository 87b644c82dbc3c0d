/*
 * Singleton that forwards app and activity lifecycle calls to two other singletons, the SDK hub
 * and the ad dispatcher, and fans each request's outcome out to registered listeners. Games ask
 * for ads by name and rectangle through requestAd, which builds an AdController through the
 * dispatcher and passes it to processAdResult. AdRequest calls back into onAdLoaded, onAdFailed,
 * onAdShown and onAdClosed as its state changes. Each broadcast iterates a copy of its list, so a
 * listener can register another while it is being notified.
 */
package ad.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ad.banner.BannerAdManager;
import ad.manager.sdk.core.AdManager;
import app.config.splash.RemoteConfig;
import ui.overlay.AdController;

/**
 * The game's side of the ads: drives the SDK hub (app.config3.AdManager) and the ad dispatcher
 * (ad.manager.sdk.core.AdManager) through the app's lifecycle, runs the game's ad calls on the
 * dispatcher and tells the game's observers what became of each request.
 */
public class AdManager2 {
    private static final AdManager2 INSTANCE = new AdManager2();

    /**
     * Receives the request itself; onAdFailed also gets the request's state, and onAdShown gets
     * the source and a report payload.
     */
    public interface AdObserver {
        void onAdLoaded(AdRequest request);

        void onAdFailed(AdRequest request, int state);

        void onAdShown(AdRequest request, AdSource source, ReportPayload payload);

        void onAdClosed(AdRequest request);
    }

    /**
     * Lighter listener that gets only an error code, a show or a close, with no request attached.
     */
    public interface AdCallback {
        void onError(int code);

        void onNoFill();

        void onClosed();

        void onAdShow();
    }

    private final List<AdObserver> observers = new ArrayList<>();
    private final List<AdCallback> callbacks = new ArrayList<>();
    /**
     * Counts onAdLoad calls per type string.
     */
    public final HashMap<String, Integer> loadCounts = new HashMap<>();

    public static AdManager2 getManager() {
        return INSTANCE;
    }

    private static app.config3.AdManager hub() {
        return app.config3.AdManager.getManager();
    }

    private static AdManager dispatcher() {
        return AdManager.getInstance();
    }

    public void init() {
        // Only the hub is initialised here; the dispatcher first hears from the app in
        // applicationAttachBaseContext.
        hub().init();
    }

    public void applicationAttachBaseContext(Application app, Context context) {
        hub().applicationAttachBaseContext(app, context);
        dispatcher().applicationAttachBaseContext(app, context);
    }

    public void applicationOnCreate(Application app) {
        hub().applicationOnCreate(app);
        dispatcher().applicationOnCreate(app);
    }

    public void activityOnCreate(Activity activity) {
        hub().activityOnCreate(activity);
        dispatcher().activityOnCreate(activity);
    }

    public void activityOnResume(Activity activity) {
        hub().activityOnResume(activity);
        dispatcher().activityOnResume(activity);
    }

    public void activityOnPause(Activity activity) {
        hub().activityOnPause(activity);
        dispatcher().activityOnPause(activity);
    }

    public void onActivityDestroy(Activity activity) {
        // Only the dispatcher is told of a destroyed activity.
        dispatcher().activityOnDestroy(activity);
    }

    /** Closes the game's ad of this name. */
    public void reportEvent(String adName) {
        dispatcher().closeAd(adName);
    }

    /** The request of this id has ended: the dispatcher lets it go. */
    public void reportEvent(int id) {
        // getAdInfo turns the id into its request before the dispatcher removes it.
        dispatcher().removeAd(dispatcher().getAdInfo(id));
    }

    public void onAdRewarded(AdRequest request) {
        if (request != null) {
            request.onRewarded();
        }
    }

    /** Closes every ad that is showing. */
    public void closeAd() {
        // Iterates a copy of the dispatcher's map, so the map can change while ads close without
        // breaking the loop.
        for (AdRequest request : new ArrayList<>(dispatcher().adInfoMap.values())) {
            if (request.getState() == AdRequest.STATE_SHOWN) {
                dispatcher().performCloseAd(request);
            }
        }
    }

    public boolean canShowAd(String adName) {
        for (AdRequest request : dispatcher().adInfoMap.values()) {
            if (adName.equals(request.getAdName())) {
                // The first request with this name decides. A loaded request can show; otherwise
                // the answer is whatever the dispatcher's checkAd returns.
                return request.isLoaded() || dispatcher().checkAd(request);
            }
        }
        return false;
    }

    public boolean requestAd(String adName, int x, int y, int width, int height) {
        // createAdFromParams takes x, width, height and then y, and the arguments here follow that
        // order, not the order of this method's parameters.
        return showAdWithTag(dispatcher().createAdFromParams(adName, x, width, height, y), null);
    }

    public boolean requestAdWithParams(String adName, int x, int y, int aspectRatio) {
        // Passes zero width and height, as requestAdByKey does.
        return requestAd(adName, x, y, 0, 0);
    }

    public boolean requestAdByKey(String adName) {
        return requestAd(adName, 0, 0, 0, 0);
    }

    public boolean showAdWithTag(AdController holder, String tag) {
        if (holder == null || holder.getAdRequest() == null) {
            // Without a controller or a request there is nothing to show, so the call reports
            // false.
            return false;
        }
        if (tag != null) {
            // Stored as the request's "tag" property, which AdRequest.getTag reads back.
            holder.getAdRequest().putProperty("tag", tag);
        }
        return dispatcher().processAdResult(holder, dispatcher().getAdCallback(holder.getAdRequest()));
    }

    public void registerObserver(AdObserver observer) {
        observers.add(observer);
    }

    public void addCallbackListener(AdCallback callback) {
        callbacks.add(callback);
    }

    public void onAdLoad(String type) {
        Integer count = loadCounts.get(type);
        // The first load of a type stores 1, and each later one adds 1.
        loadCounts.put(type, count == null ? 1 : count + 1);
    }

    /** The remote config's banner layout flag; 0 when there is none. */
    public int getLayoutFlag() {
        RemoteConfig config = hub().getRemoteConfig();
        if (config != null) {
            for (RemoteConfig.ConfigItem item : config.items) {
                if ("layout".equals(item.name)) {
                    try {
                        // The first item named "layout" decides; a value that is not a number
                        // gives 0 as well.
                        return Integer.parseInt(item.value);
                    } catch (NumberFormatException e) {
                        return 0;
                    }
                }
            }
        }
        return 0;
    }

    public void onAdLoaded(AdRequest request) {
        for (AdObserver observer : new ArrayList<>(observers)) {
            observer.onAdLoaded(request);
        }
    }

    public void onAdFailed(AdRequest request) {
        for (AdObserver observer : new ArrayList<>(observers)) {
            // Observers get the state the request holds now, which is STATE_FAILED when the call
            // comes from AdRequest.reportError.
            observer.onAdFailed(request, request.getState());
        }
        for (AdCallback callback : new ArrayList<>(callbacks)) {
            callback.onError(request.getErrorCode());
        }
    }

    public void onAdTimeout(AdRequest request) {
        onAdFailed(request);
    }

    public void onAdShown(AdRequest request) {
        AdSource source = AdSource.OTHER;
        // The source is BANNER when any platform's BannerAdManager has a layout under this
        // request's id. The loop does not stop at a match, but the result is the same.
        for (AdSourceBase platform : dispatcher().adPlatforms) {
            if (platform.baseBannerAgent instanceof BannerAdManager
                    && ((BannerAdManager) platform.baseBannerAgent).layouts.get(request.getId()) != null) {
                source = AdSource.BANNER;
            }
        }
        ReportPayload payload = new ReportPayload(request.getDeviceId());
        for (AdObserver observer : new ArrayList<>(observers)) {
            observer.onAdShown(request, source, payload);
        }
        for (AdCallback callback : new ArrayList<>(callbacks)) {
            callback.onAdShow();
        }
    }

    public void onAdClosed(AdRequest request) {
        for (AdObserver observer : new ArrayList<>(observers)) {
            observer.onAdClosed(request);
        }
        for (AdCallback callback : new ArrayList<>(callbacks)) {
            callback.onClosed();
        }
    }
}
