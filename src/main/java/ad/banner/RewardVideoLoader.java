/*
 * Loads, shows and disposes reward video ads from the Xiaomi mediation SDK for AdRequest objects,
 * driven by the inherited lifecycle hooks: onDestroy starts loadAd, onPause starts showAd and
 * onStop starts destroyAd. A loaded ad is kept in the ads map under its request id, so showAd only
 * finds an ad after the load callback has stored it. During display, listener callbacks set the
 * shared rewarded flag. On close, finishAd reports either the reward or an error, then drops the
 * map entry. Every failure path ends in request.reportError instead of throwing.
 */
package ad.banner;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import ad.manager.ActivityHost;
import ad.manager.AdRequest;
import app.config.loader.LogUtils;
import app.config.splash.ConfigManager;
import app.config3.AdManager;
import app.lifecycle.base.ActivityPauseListener;
import app.util.text.ByteStringDecoder;
import app.util.text.StringDecoder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class RewardVideoLoader extends ActivityPauseListener {
    /**
     * Prefix added to every log line in this class, so all messages from this loader share one
     * marker.
     */
    public String tag = StringDecoder.decode(new byte[]{}, 234);
    /**
     * One flag for the whole instance, not one per request. showAd resets it to false, and the
     * reward or video-complete callback sets it. If two ads are shown at once, they read and write
     * the same value.
     */
    public boolean rewarded;
    /**
     * Maps request id to its loaded ad. destroyAd stores null under the id instead of removing the
     * key, so a later lookup returns null just as for an id that was never loaded.
     */
    public HashMap<Integer, MMRewardVideoAd> ads = new HashMap<Integer, MMRewardVideoAd>();
  
    @Override
    public void onDestroy(AdRequest request) {
        loadAd(request);
    }

    @Override
    public void onPause(AdRequest request) {
        showAd(request, ad.manager.sdk.core.AdManager.getInstance().getAdCallback(request));
    }

    @Override
    public void onStop(AdRequest request) {
        destroyAd(request);
    }

    /**
     * Builds the ad and its config against the top activity, then loads asynchronously. Nothing is
     * stored until the success callback runs, so a showAd before that point takes the missing-ad
     * branch.
     */
    public void loadAd(final AdRequest request) {
        Activity activity = AdManager.getManager().getTopActivity();
        // Without a top activity there is no Application for the SDK or activity to host the
        // video, so the request fails at once.
        if (activity == null) {
            String log = tag + StringDecoder.decode(new byte[]{}, 53);
            LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 135), log);

            request.reportError(StringDecoder.decode(new byte[]{}, 46), StringDecoder.decode(new byte[]{}, 78), "", "");
            return;
        }
        MMAdRewardVideo rewardVideoAd = new MMAdRewardVideo(activity.getApplication(), request.getPlacementId());
        String log = tag + ByteStringDecoder.decode(new byte[]{}, 151);
        LogUtils.logInfo(ByteStringDecoder.decode(new byte[]{}, 171), log);

        MMAdConfig adConfig = new MMAdConfig();
        adConfig.imageWidth = 1080;
        adConfig.imageHeight = 1920;
        adConfig.rewardCount = 5;
        adConfig.rewardName = ByteStringDecoder.decode(new byte[]{}, 192);
        adConfig.userId = ByteStringDecoder.decode(new byte[]{}, 1);
        // A default orientation of 0 means landscape
        boolean needLandscape = ConfigManager.getInstance().getScreenOrientation() == 0;
        // In landscape, width and height swap for both image and view. For example, orientation 0
        // gives 1920x1080, and any other value gives 1080x1920.
        if (needLandscape) {
            adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;
            adConfig.imageHeight = 1080;
            adConfig.imageWidth = 1920;
            adConfig.viewWidth = 1920;
            adConfig.viewHeight = 1080;
        } else {
            adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_VERTICAL;
            adConfig.imageHeight = 1920;
            adConfig.imageWidth = 1080;
            adConfig.viewWidth = 1080;
            adConfig.viewHeight = 1920;
        } 

        adConfig.setRewardVideoActivity(activity);
        rewardVideoAd.load(adConfig, new MMAdRewardVideo.RewardVideoAdListener() {
            @Override
            public void onRewardVideoAdLoadError(MMAdError err) {
                // errorCode, externalErrorCode and errorMessage are joined into one debug line.
                // The same fields are split below into the message and detail arguments of
                // reportError.
                String log = tag + ByteStringDecoder.decode(new byte[]{}, 110) + err.errorCode + ByteStringDecoder.decode(new byte[]{}, 53) +  err.externalErrorCode + StringDecoder.decode(new byte[]{}, 80) + err.errorMessage;
                LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 102), log);

                String msg = "" + err.errorCode;
                String sub = ByteStringDecoder.decode(new byte[]{}, 48) + err.externalErrorCode + StringDecoder.decode(new byte[]{}, 125) + err.errorMessage;
                request.reportError(StringDecoder.decode(new byte[]{}, 152), "", msg, sub);
            }

            @Override
            public void onRewardVideoAdLoaded(MMRewardVideoAd rewardVideoAd) {
                String log = tag + StringDecoder.decode(new byte[]{}, 52);
                LogUtils.logInfo(ByteStringDecoder.decode(new byte[]{}, 23), log);

                // The ad is stored before onLoaded and onReady run, so it is already in the map
                // when the request is told it is ready.
                ads.put(request.getId(), rewardVideoAd);
                request.onLoaded();
                request.onReady();
            }
        });
    }

    /**
     * Runs when the ad closes. It reports the reward if a reward or completion callback fired
     * during this show, otherwise an error, and then always calls onClosed. A null request does
     * nothing and leaves the map unchanged.
     */
    public void finishAd(AdRequest request) {
        if (request != null) {
            if (rewarded) {
                request.onRewarded();
            } else {
                request.reportError(StringDecoder.decode(new byte[]{}, 44), ByteStringDecoder.decode(new byte[]{}, 202), "", "");
            }
            String log = tag + ByteStringDecoder.decode(new byte[]{}, 210) + rewarded;
            LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 219), log);

            request.onClosed();

            // The iterator's remove is used because removing from the map directly while iterating
            // its entry set would break the iteration.
            if (ads != null && ads.size() > 0) {
                Iterator<Map.Entry<Integer, MMRewardVideoAd>> iterator = ads.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<Integer, MMRewardVideoAd> entry = iterator.next();
                    if (entry.getKey() == request.getId()) {
                        iterator.remove();
                    }
                }
            }
        }
    }

    /**
     * Exceptions are swallowed, including one from a null request or from the SDK destroy call.
     * For example, with {7: ad}, destroyAd for id 7 leaves {7: null}, so a later showAd for 7
     * reports an error.
     */
    public void destroyAd(AdRequest request) {
        try {
            int id = request.getId();
            MMRewardVideoAd rewardVideoAd = ads.get(id);
            if (rewardVideoAd != null) {
                ads.put(id, null);
                rewardVideoAd.destroy();
            }
        } catch (Exception e) {}
    }

    /**
     * The activity is checked before the ad. With no current activity, the request fails even if
     * an ad is loaded.
     */
    public void showAd(final AdRequest request, ActivityHost host) {
        MMRewardVideoAd rewardVideoAd = ads.get(request.getId());
        Activity activity = AdManager.getManager().getCurrentActivity();

        if (activity == null) {
            String log = tag + StringDecoder.decode(new byte[]{}, 165);
            LogUtils.logDebug(ByteStringDecoder.decode(new byte[]{}, 45), log);

            request.reportError(StringDecoder.decode(new byte[]{}, 176), ByteStringDecoder.decode(new byte[]{}, 40), "", "");
            return;
        }

        if (rewardVideoAd != null) {
            // The flag is reset before the listener is attached, so a reward left over from an
            // earlier show cannot carry into this one.
            rewarded = false;
            // The listener must be set before showAd so that shown, reward, click, close and error
            // events reach this request.
            rewardVideoAd.setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
                @Override
                public void onAdShown(MMRewardVideoAd rewardVideoAd) {
                    String log = tag + ByteStringDecoder.decode(new byte[]{}, 112);
                    LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 110), log);

                    request.onShown();
                }

                @Override
                public void onAdReward(MMRewardVideoAd rewardVideoAd, MMAdReward reward) {
                    String log = tag + ByteStringDecoder.decode(new byte[]{}, 151);
                    LogUtils.logInfo(ByteStringDecoder.decode(new byte[]{}, 122), log);

                    rewarded = true;
                }

                @Override
                public void onAdVideoComplete(MMRewardVideoAd rewardVideoAd) {
                    String log = tag + StringDecoder.decode(new byte[]{}, 16);
                    LogUtils.logInfo(ByteStringDecoder.decode(new byte[]{}, 139), log);

                    // Finishing the video counts as rewarded even without an onAdReward call. A
                    // skip leaves the flag unchanged.
                    rewarded = true;
                }

                @Override
                public void onAdVideoSkipped(MMRewardVideoAd rewardVideoAd) {
                    String log = tag + StringDecoder.decode(new byte[]{}, 186);
                    LogUtils.logInfo(ByteStringDecoder.decode(new byte[]{}, 67), log);
                }

                @Override
                public void onAdClicked(MMRewardVideoAd rewardVideoAd) {
                    String log = tag + StringDecoder.decode(new byte[]{}, 45);
                    LogUtils.logInfo(ByteStringDecoder.decode(new byte[]{}, 211), log);

                    request.onClicked();
                }

                @Override
                public void onAdClosed(MMRewardVideoAd rewardVideoAd) {
                    String log = tag + ByteStringDecoder.decode(new byte[]{}, 237);
                    LogUtils.logInfo(ByteStringDecoder.decode(new byte[]{}, 101), log);

                    // finishAd reads rewarded at close time, so only events that happened before
                    // the close affect the result.
                    finishAd(request);
                }

                @Override
                public void onAdError(MMRewardVideoAd rewardVideoAd, MMAdError err) {
                    String log = tag + StringDecoder.decode(new byte[]{}, 79) + err.errorCode + StringDecoder.decode(new byte[]{}, 244) +  err.externalErrorCode + StringDecoder.decode(new byte[]{}, 189) + err.errorMessage;
                    LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 206), log);

                    String msg = "" + err.errorCode;
                    String sub = StringDecoder.decode(new byte[]{}, 49) + err.externalErrorCode + StringDecoder.decode(new byte[]{}, 63) + err.errorMessage;
                    // A display error only reports. It does not call finishAd or clear the map
                    // entry; that happens on close or through destroyAd.
                    request.reportError(StringDecoder.decode(new byte[]{}, 14), "", msg, sub);
                }
            });

            rewardVideoAd.showAd(activity);
        } else {
            String log = tag + StringDecoder.decode(new byte[]{}, 48);
            LogUtils.logDebug(ByteStringDecoder.decode(new byte[]{}, 68), log);

            request.reportError(ByteStringDecoder.decode(new byte[]{}, 172), StringDecoder.decode(new byte[]{}, 125), "", "");
        }
    }

    /**
     * Always returns true; the params are never read.
     */
    public boolean isEnabled(String... params) {
        return true;
    }
}
