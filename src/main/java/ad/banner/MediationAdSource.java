package ad.banner;

import android.app.Application;

import ad.manager.AdRequest;
import ad.manager.AdSourceBase;
import app.lifecycle.base.AppLifecycleManager;

/**
 * The ad platform over the mediation SDK: the dispatcher loads it by the class name in the app's
 * config, and AdSourceBase hands each request to its agents, the ad/banner managers.
 */
public class MediationAdSource extends AdSourceBase {
    public final FeedAdManager feeds = new FeedAdManager();
    public final TemplateAdController templates = new TemplateAdController();

    public MediationAdSource() {
        baseBannerAgent = new BannerAdManager();
        baseIntersitialAgent = new FullScreenAdManager();
        baseRewardVideoAgent = new RewardVideoLoader();
        baseSplashAgent = SplashAd2.getInstance();
        // native ads: feed ads for two kinds, template ads for the others
        baseMsgAgent = new AppLifecycleManager() {
            @Override
            public void onCreate(AdRequest request) {
                feeds.handleAdType(request);
            }

            @Override
            public void onPause(AdRequest request) {
                feeds.handleAdType(request);
            }

            @Override
            public void onStop(AdRequest request) {
                templates.postRequestAd(request);
            }

            @Override
            public void onDestroy(AdRequest request) {
                templates.postRequestAd(request);
            }

            @Override
            public void onApplicationCreate(AdRequest request) {
                templates.postRequestAd(request);
            }
        };
    }

    @Override
    public String getName() {
        return "mediation";
    }

    @Override
    public void applicationOnCreate(Application application) {
        ((BannerAdManager) baseBannerAgent).refreshWidth();
        feeds.checkLayout();
    }

    @Override
    public void checkAD(AdRequest request) {
        if (request.isLoaded()) {
            request.onReady();
        }
    }
}
