/*
 * Routes an ad request to one of six agent fields, chosen by the request's type string. loadAD
 * holds a request back until the init agent is active and any delayLoadAdTime has passed, then
 * hands it to dispatchAd. clearTimeOutAd, closeAD and openAD each map the type to an agent in the
 * same way, then call a different method on it. Across all four routing methods, a given type hash
 * always goes to the same agent field. A type that a method does not match is reported through
 * request.reportError, and a null agent makes that call do nothing.
 */
package ad.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import ad.protect.strings.codec.impl.StringDecoder;
import ad.protect.strings.codec.impl.TextDecoder;
import app.config.loader.LogUtils;
import app.config.loader.UiThread;
import app.lifecycle.base.ActivityEventListener;
import app.lifecycle.base.ActivityPauseListener;
import app.lifecycle.base.ActivityRouter;
import app.lifecycle.base.ActivityStateListener;
import app.lifecycle.base.ActivityTask;
import app.lifecycle.base.LifecycleBase;
import app.lifecycle.base.AppLifecycleManager;
import ui.overlay.AdController;

/**
 * Abstract: subclasses must supply getName and checkAD, and every other method has a default that
 * does nothing, returns a fixed value or routes through the agent fields.
 */
public abstract class AdSourceBase {

    /**
     * Filled during construction by calling the overridable getLogTag, so an override runs before
     * the subclass's own field initializers and must not read subclass fields.
     */
    public String TAG = getLogTag();
    /**
     * Extra wait before loading. Any nonzero value makes loadAD defer, the value is scaled by 1000
     * for the delay, and the deferred retry clears it to 0, so it applies to one load only.
     */
    private int delayLoadAdTime = 0;

    /**
     * The agent fields are public and any of them may be null. Every method that uses one checks
     * for null first and skips the call when it is missing.
     */
    public ActivityEventListener baseIntersitialAgent;
    public ActivityPauseListener baseRewardVideoAgent;
    public ActivityTask baseSplashAgent;
    public ActivityStateListener baseBannerAgent;
    public AppLifecycleManager baseMsgAgent;
    /**
     * Its active flag gates both loadAD and loadAdSource, and openSplash passes it to the splash
     * agent as that agent's router.
     */
    public ActivityRouter baseInitAgent;

    public abstract String getName();

    public abstract void checkAD(AdRequest request);

    /**
     * Returns the base class's name whatever the subclass, so a subclass gets its own tag only by
     * overriding this.
     */
    public String getLogTag() {
        return AdSourceBase.class.getSimpleName();
    }

    public void applicationAttachBaseContext(Application application, Context context) {

    }

    public void applicationOnCreate(Application application) {

    }

    /**
     * By default reports success without doing any work.
     */
    public boolean init(Activity activity) {
        return true;
    }

    /**
     * Maps the request type to an agent and aborts it with the request's own error code. Eight of
     * the thirteen matched types go to the message agent.
     */
    public void clearTimeOutAd(final AdRequest request) {
        LogUtils.logInfo(TAG, StringDecoder.decode(new byte[]{}, 134) + request.getType());
        String sourceId = request.getType();
        // Source ids are matched by hash first, then by the decoded name.
        int index;
        switch (sourceId.hashCode()) {
            case -2143881299:
                index = sourceId.equals(TextDecoder.decode(new byte[]{}, 170)) ? 0 : -1;
                break;
            case -1733298371:
                index = sourceId.equals(StringDecoder.decode(new byte[]{}, 69)) ? 1 : -1;
                break;
            case -1396342996:
                index = sourceId.equals(TextDecoder.decode(new byte[]{}, 222)) ? 2 : -1;
                break;
            case -985760068:
                index = sourceId.equals(StringDecoder.decode(new byte[]{}, 188)) ? 3 : -1;
                break;
            case -895866265:
                index = sourceId.equals(StringDecoder.decode(new byte[]{}, 118)) ? 4 : -1;
                break;
            case 108417:
                index = sourceId.equals(StringDecoder.decode(new byte[]{}, 78)) ? 5 : -1;
                break;
            case 3091780:
                index = sourceId.equals(TextDecoder.decode(new byte[]{}, 173)) ? 6 : -1;
                break;
            case 3226745:
                index = sourceId.equals(StringDecoder.decode(new byte[]{}, 119)) ? 7 : -1;
                break;
            case 112202875:
                index = sourceId.equals(StringDecoder.decode(new byte[]{}, 28)) ? 8 : -1;
                break;
            case 115328330:
                index = sourceId.equals(TextDecoder.decode(new byte[]{}, 103)) ? 9 : -1;
                break;
            case 433879839:
                index = sourceId.equals(TextDecoder.decode(new byte[]{}, 111)) ? 10 : -1;
                break;
            case 797318756:
                index = sourceId.equals(TextDecoder.decode(new byte[]{}, 226)) ? 11 : -1;
                break;
            case 2027751386:
                index = sourceId.equals(TextDecoder.decode(new byte[]{}, 82)) ? 12 : -1;
                break;
            default:
                index = -1;
                break;
        }
        // Typed as LifecycleBase because every agent field assigned below is assignable to it, so
        // one abort call serves every kind of agent.
        LifecycleBase agent;
        switch (index) {
            case 0:
            case 1:
            case 5:
            case 6:
            case 7:
            case 9:
            case 11:
            case 12:
                agent = baseMsgAgent;
                break;
            case 2:
                agent = baseBannerAgent;
                break;
            case 3:
            case 10:
                agent = baseIntersitialAgent;
                break;
            case 4:
                agent = baseSplashAgent;
                break;
            case 8:
                agent = baseRewardVideoAgent;
                break;
            default:
                // The return is needed: without it, agent would be read while unassigned and the
                // code would not compile. A known type whose agent is null returns silently below
                // instead.
                request.reportError("", StringDecoder.decode(new byte[]{}, 208));
                return;
        }
        if (agent == null) {
            return;
        }
        agent.abort(request.getErrorCode());
    }


    /**
     * By default there is no native ad, and callers get null.
     */
    public AdController getNativeAd(AdRequest request) {
        return null;
    }

    /**
     * Either dispatches now or posts a delayed retry of itself. A request is held back while an
     * init agent exists but is not yet active, or while a delay is set.
     */
    public void loadAD(final AdRequest request) {
        LogUtils.logInfo(TAG, StringDecoder.decode(new byte[]{}, 22) + request.getType());
        String sourceId = request.getType();
        if ((baseInitAgent != null && !baseInitAgent.active) || delayLoadAdTime != 0) {
            LogUtils.logInfo(TAG, request.getId() + StringDecoder.decode(new byte[]{}, 127) + request.getType());
            // The delay is chosen like this. With the init agent inactive it is always 2000,
            // whatever delayLoadAdTime holds. Otherwise it is delayLoadAdTime times 1000; for
            // example, 3 gives 3000.
            UiThread.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The delay is cleared before the retry, so it is used once. If the init agent
                    // is still inactive on the retry, loadAD posts again with 2000, and keeps
                    // doing so until the agent becomes active.
                    delayLoadAdTime = 0;
                    loadAD(request);
                }
            }, baseInitAgent == null || baseInitAgent.active ? delayLoadAdTime * 1000 : 2000);
        } else {
            dispatchAd(sourceId, request);
        }
    }

    /**
     * Default does nothing; subclasses that support load-and-show override it.
     */
    public void loadAndShowAD(AdRequest request) {
    }

    /**
     * Matches five types. It calls onStop on the banner, interstitial and reward video agents, and
     * flush on the splash agent. The type with hash 433879839 calls onDestroy on the interstitial
     * agent instead of onStop.
     */
    public void closeAD(AdRequest request) {
        LogUtils.logInfo(TAG, TextDecoder.decode(new byte[]{}, 204) + request.getType());
        String sourceId = request.getType();
        int index;
        switch (sourceId.hashCode()) {
            case -1396342996:
                index = sourceId.equals(TextDecoder.decode(new byte[]{}, 7)) ? 0 : -1;
                break;
            case -985760068:
                index = sourceId.equals(TextDecoder.decode(new byte[]{}, 128)) ? 1 : -1;
                break;
            case -895866265:
                index = sourceId.equals(StringDecoder.decode(new byte[]{}, 129)) ? 2 : -1;
                break;
            case 112202875:
                index = sourceId.equals(TextDecoder.decode(new byte[]{}, 85)) ? 3 : -1;
                break;
            case 433879839:
                index = sourceId.equals(StringDecoder.decode(new byte[]{}, 43)) ? 4 : -1;
                break;
            default:
                index = -1;
                break;
        }
        switch (index) {
            case 0:
                if (baseBannerAgent != null) {
                    baseBannerAgent.onStop(request);
                }
                break;
            case 1:
                if (baseIntersitialAgent != null) {
                    baseIntersitialAgent.onStop(request);
                }
                break;
            case 2:
                if (baseSplashAgent != null) {
                    baseSplashAgent.flush();
                }
                break;
            case 3:
                if (baseRewardVideoAgent != null) {
                    baseRewardVideoAgent.onStop(request);
                }
                break;
            case 4:
                if (baseIntersitialAgent != null) {
                    baseIntersitialAgent.onDestroy(request);
                }
                break;
            default:
                // Unlike clearTimeOutAd, this falls through to the end of the method rather than
                // returning early.
                request.reportError("", TextDecoder.decode(new byte[]{}, 196));
                break;
        }
    }

    /**
     * Needs the splash agent; without it, nothing happens except a warning log.
     */
    public void openSplash(String adKey, String sourceId, String adPlatform, String appInfo) {
        if (baseSplashAgent != null) {
            // The router is assigned on every call, before trackEvent, so the splash agent always
            // sees the current init agent.
            baseSplashAgent.router = baseInitAgent;
            baseSplashAgent.trackEvent(adKey, sourceId, adPlatform, appInfo);
        } else {
            LogUtils.logWarning(TAG, TextDecoder.decode(new byte[]{}, 204));
        }
    }

    /**
     * The lifecycle hooks below do nothing by default.
     */
    public void onResume() {
    }

    public void onDestroy() {
    }

    /**
     * Returns false unless a subclass overrides it.
     */
    public boolean onBackPressed() {
        return false;
    }

    public void onPause() {
    }

    /**
     * Of the six matched types, only the banner and splash types pass data along, through bind.
     * The others get the request alone, and each calls a different method on its agent.
     */
    public void openAD(AdRequest request, ActivityHost data) {
        LogUtils.logInfo(TAG, StringDecoder.decode(new byte[]{}, 141) + request.getType());
        String sourceId = request.getType();
        int index;
        switch (sourceId.hashCode()) {
            case -1643404568:
                index = sourceId.equals(StringDecoder.decode(new byte[]{}, 104)) ? 0 : -1;
                break;
            case -1396342996:
                index = sourceId.equals(StringDecoder.decode(new byte[]{}, 144)) ? 1 : -1;
                break;
            case -985760068:
                index = sourceId.equals(StringDecoder.decode(new byte[]{}, 156)) ? 2 : -1;
                break;
            case -895866265:
                index = sourceId.equals(TextDecoder.decode(new byte[]{}, 223)) ? 3 : -1;
                break;
            case 112202875:
                index = sourceId.equals(TextDecoder.decode(new byte[]{}, 210)) ? 4 : -1;
                break;
            case 433879839:
                index = sourceId.equals(TextDecoder.decode(new byte[]{}, 220)) ? 5 : -1;
                break;
            default:
                index = -1;
                break;
        }
        switch (index) {
            case 0:
                // Known source without an open action.
                break;
            case 1:
                if (baseBannerAgent != null) {
                    baseBannerAgent.bind(request, data);
                }
                break;
            case 2:
                if (baseIntersitialAgent != null) {
                    baseIntersitialAgent.onApplicationCreate(request);
                }
                break;
            case 3:
                if (baseSplashAgent != null) {
                    baseSplashAgent.bind(request, data);
                }
                break;
            case 4:
                if (baseRewardVideoAgent != null) {
                    baseRewardVideoAgent.onPause(request);
                }
                break;
            case 5:
                if (baseIntersitialAgent != null) {
                    baseIntersitialAgent.onResume(request);
                }
                break;
            default:
                request.reportError("", StringDecoder.decode(new byte[]{}, 155));
                break;
        }
    }

    /**
     * Reached only from loadAD, after its gating has passed. It matches eleven types, six of which
     * go to the message agent, each calling a different method on it.
     */
    private void dispatchAd(String sourceId, AdRequest request) {
        // Source ids are matched by hash first, then by the decoded name.
        int index;
        switch (sourceId.hashCode()) {
            case -1643404568:
                index = sourceId.equals(StringDecoder.decode(new byte[]{}, 173)) ? 0 : -1;
                break;
            case -1396342996:
                index = sourceId.equals(TextDecoder.decode(new byte[]{}, 73)) ? 1 : -1;
                break;
            case -985760068:
                index = sourceId.equals(StringDecoder.decode(new byte[]{}, 136)) ? 2 : -1;
                break;
            case -895866265:
                index = sourceId.equals(TextDecoder.decode(new byte[]{}, 14)) ? 3 : -1;
                break;
            case 108417:
                index = sourceId.equals(TextDecoder.decode(new byte[]{}, 50)) ? 4 : -1;
                break;
            case 3091780:
                index = sourceId.equals(StringDecoder.decode(new byte[]{}, 26)) ? 5 : -1;
                break;
            case 3226745:
                index = sourceId.equals(TextDecoder.decode(new byte[]{}, 202)) ? 6 : -1;
                break;
            case 112202875:
                index = sourceId.equals(StringDecoder.decode(new byte[]{}, 99)) ? 7 : -1;
                break;
            case 115328330:
                index = sourceId.equals(TextDecoder.decode(new byte[]{}, 230)) ? 8 : -1;
                break;
            case 433879839:
                index = sourceId.equals(TextDecoder.decode(new byte[]{}, 19)) ? 9 : -1;
                break;
            case 797318756:
                index = sourceId.equals(TextDecoder.decode(new byte[]{}, 182)) ? 10 : -1;
                break;
            default:
                index = -1;
                break;
        }
        // Indices 6 and 10 come from two different type hashes but share the message agent's
        // onDestroy.
        switch (index) {
            case 0:
                if (baseMsgAgent != null) {
                    baseMsgAgent.onCreate(request);
                }
                break;
            case 1:
                if (baseBannerAgent != null) {
                    baseBannerAgent.onDestroy(request);
                }
                break;
            case 2:
                if (baseIntersitialAgent != null) {
                    baseIntersitialAgent.onPause(request);
                }
                break;
            case 3:
                if (baseSplashAgent != null) {
                    baseSplashAgent.onPause(request);
                }
                break;
            case 4:
                if (baseMsgAgent != null) {
                    baseMsgAgent.onPause(request);
                }
                break;
            case 5:
                if (baseMsgAgent != null) {
                    baseMsgAgent.onStop(request);
                }
                break;
            case 6:
            case 10:
                if (baseMsgAgent != null) {
                    baseMsgAgent.onDestroy(request);
                }
                break;
            case 7:
                if (baseRewardVideoAgent != null) {
                    baseRewardVideoAgent.onDestroy(request);
                }
                break;
            case 8:
                if (baseMsgAgent != null) {
                    baseMsgAgent.onApplicationCreate(request);
                }
                break;
            case 9:
                if (baseIntersitialAgent != null) {
                    baseIntersitialAgent.onCreate(request);
                }
                break;
            default:
                // An unmatched type is reported and not retried; loadAD has already cleared any
                // delay by this point.
                request.reportError("", StringDecoder.decode(new byte[]{}, 15));
                break;
        }
    }

    /**
     * Returns the pending delay factor, which stays 0 after any deferred load has run.
     */
    public int getDelayLoadAdTime() {
        return this.delayLoadAdTime;
    }

    /**
     * A nonzero value makes the next loadAD defer, and it stays set until that deferred load
     * resets it.
     */
    public void setDelayLoadAdTime(int delayLoadAdTime) {
        this.delayLoadAdTime = delayLoadAdTime;
    }

    /**
     * Starts the init agent with the config only while that agent exists and is not yet active. A
     * call made once it is active, or when it is null, does nothing.
     */
    public void loadAdSource(AdConfig config) {
        if (this.baseInitAgent != null && !this.baseInitAgent.active) {
            // Passes an anonymous Callback that overrides none of its methods.
            this.baseInitAgent.dispatch(config, new ActivityRouter.Callback() {
            });
        }
    }
}
