package game.sdk.bridge;

import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import com.adfilter.AdKeyFilter;
import com.dmozar.DeviceInfo;
import com.e.analytics.AnalyticsManager;

import ad.manager.AdManager2;
import game.sdk.core.activity.manager.AdManager;
import game.sdk.core.base.module.AdSdkHolder;
import game.sdk.core.base.module.manager.AdEvent2;
import game.sdk.core.base.module.manager.AdInfoUtils;
import game.sdk.core.base.module.manager.AdOpenRecord;
import game.sdk.core.base.module.manager.ChannelHolder;
import game.sdk.core.base.module.manager.EventChannel;
import game.sdk.core.base.module.manager.SurveyCallback;
import app.config.loader.LogUtils;
import game.util.text.codec.strings.ByteStringDecoder;
import game.util.text.codec.strings.SecondaryStringDecoder;

import org.greenrobot.eventbus.EventBus;

public class GameSdkBridge implements LifecycleObserver, AdEventListener {
    public int keyTime = 6;
    public boolean isRedPacketModuleExist = false;
    private boolean isOpenBanner;
    private AdRecord mOpenAdRecord;

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate(LifecycleOwner lifecycleOwner) {
        LogUtils.logDebug(ByteStringDecoder.decode(new byte[]{},93),
                ByteStringDecoder.decode(new byte[]{},151));
        AdEvent2 eventManager = AdSdkHolder.eventManager;
        if (eventManager != null) {
            eventManager.init();
        } else {
            LogUtils.logWarning(ByteStringDecoder.decode(new byte[]{},12),
                    ByteStringDecoder.decode(new byte[]{},195));
        }

        AdOpenRecord openManager = AdSdkHolder.openManager;
        if (openManager != null) {
            openManager.init();
        } else {
            LogUtils.logWarning(ByteStringDecoder.decode(new byte[]{},163),
                    SecondaryStringDecoder.decode(new byte[]{},255));
        }

        ChannelHolder channelHolder = AdSdkHolder.channelHolder;
        if (channelHolder != null) {
            channelHolder.init();
        } else {
            LogUtils.logWarning(ByteStringDecoder.decode(new byte[]{},196),
                    SecondaryStringDecoder.decode(new byte[]{},254));
        }

        try {
            //如果去掉红包模块，此处会抛异常
            AdInfoUtils adInfoUtils = AdSdkHolder.adInfoUtils;
            if (adInfoUtils != null) {
                adInfoUtils.init();
                isRedPacketModuleExist = true;
            } else {
                LogUtils.logWarning(SecondaryStringDecoder.decode(new byte[]{},127),
                        ByteStringDecoder.decode(new byte[]{},247));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // 初始化事件通道
        EventChannel eventChannel = AdSdkHolder.eventChannel;
        if (eventChannel != null) {
            eventChannel.init();
        } else {
            LogUtils.logWarning(ByteStringDecoder.decode(new byte[]{},139),
                    SecondaryStringDecoder.decode(new byte[]{},226));
        }

        SurveyCallback surveyCallback = AdSdkHolder.surveyCallback;
        if (surveyCallback != null) {
            surveyCallback.init();
        } else {
            LogUtils.logWarning(ByteStringDecoder.decode(new byte[]{},165),
                    ByteStringDecoder.decode(new byte[]{},96));
        }

        if (mHandler != null) {
            mHandler.sendEmptyMessageDelayed(3, 1000);
        }
        String deviceKey = DeviceInfo.getStoredDeviceKey();
        if (!TextUtils.isEmpty(deviceKey)) {
            ByteStringDecoder.decode(new byte[]{},194);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy(LifecycleOwner lifecycleOwner) {
        LogUtils.logDebug(SecondaryStringDecoder.decode(new byte[]{},188),
                ByteStringDecoder.decode(new byte[]{},241));
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        AdEvent2 eventManager = AdSdkHolder.eventManager;
        if (eventManager != null) {
            eventManager.cancel();
        }

        if (lifecycleOwner != null) {
            lifecycleOwner.getLifecycle().removeObserver(this);
        }

        AdOpenRecord openManager = AdSdkHolder.openManager;
        if (openManager != null) {
            openManager.cancel();
        }

        ChannelHolder channelHolder = AdSdkHolder.channelHolder;
        if (channelHolder != null) {
            channelHolder.cancel();
        }
    }

    public void onPageEnd(String str) {
        AnalyticsManager.getInstance().onPageEnd(str);

    }

    public void onPageStart(String str) {
        AnalyticsManager.getInstance().onPageStart(str);

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause(LifecycleOwner lifecycleOwner) {
        LogUtils.logDebug(SecondaryStringDecoder.decode(new byte[]{},185),
                SecondaryStringDecoder.decode(new byte[]{},203));

        if (keyTime > 0 && mHandler != null) {
            mHandler.removeMessages(3);
        }
        if (mHandler != null) {
            mHandler.removeMessages(0);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume(LifecycleOwner lifecycleOwner) {
        LogUtils.logDebug(SecondaryStringDecoder.decode(new byte[]{},189),
                SecondaryStringDecoder.decode(new byte[]{},216));
        init();
        AdEvent2 eventManager = AdSdkHolder.eventManager;
        if (eventManager != null) {
            eventManager.resume();
        }

        if (keyTime > 0 && mHandler != null) {
            mHandler.removeMessages(3);
            mHandler.sendEmptyMessageDelayed(3, 1000);
        }
        if (mHandler != null) {
            mHandler.removeMessages(0);
            mHandler.sendEmptyMessageDelayed(0, 1000 * 30);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart(LifecycleOwner lifecycleOwner) {
        LogUtils.logDebug(ByteStringDecoder.decode(new byte[]{},71),
                SecondaryStringDecoder.decode(new byte[]{},84));
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop(LifecycleOwner lifecycleOwner) {
        LogUtils.logDebug(SecondaryStringDecoder.decode(new byte[]{},198),
                ByteStringDecoder.decode(new byte[]{},25));
    }

    public void openActivityNotice() {

        AdManager.getInstance().reportClose();
    }

    public void openActivityPage() {

        AdManager.getInstance().reportLaunch();
    }

    public void openActivityWeb(String str, String str2) {
        AdManager.getInstance().reportEvent(str, str2);
    }

    public void openAd(String str) {
        LogUtils.logDebug(ByteStringDecoder.decode(new byte[]{},58),
                ByteStringDecoder.decode(new byte[]{},248) + str);
        long currentTimeMillis = System.currentTimeMillis();
        if (mOpenAdRecord != null &&
                mOpenAdRecord.getAdId().equals(str) &&
                currentTimeMillis - mOpenAdRecord.getTime() <= 1000) {
            LogUtils.logDebug(SecondaryStringDecoder.decode(new byte[]{},43),
                    ByteStringDecoder.decode(new byte[]{},37) + str + ByteStringDecoder.decode(new byte[]{},233));
        } else {
            if (mOpenAdRecord == null) {
                mOpenAdRecord = new AdRecord();
            }
            mOpenAdRecord.setAdId(str);
            mOpenAdRecord.setTime(currentTimeMillis);
            if (str.equals(SecondaryStringDecoder.decode(new byte[]{},208))) {
                isOpenBanner = true;
            }
            LogUtils.logDebug(ByteStringDecoder.decode(new byte[]{},16),
                    SecondaryStringDecoder.decode(new byte[]{},181) + isOpenBanner);
            // 被过滤的key（一个例外key除外）不再请求广告
            boolean show = false;
            if (AdKeyFilter.isFiltered(str) && !ByteStringDecoder.decode(new byte[]{},147).equals(str)) {
                LogUtils.logDebug(ByteStringDecoder.decode(new byte[]{},115),
                        SecondaryStringDecoder.decode(new byte[]{},44) + str + ByteStringDecoder.decode(new byte[]{},13));
            } else {
                AdManager2 manager = AdManager2.getManager();
                show = manager.requestAdByKey(str);
                EventBus.getDefault().post(new AdResultEvent(20, show, str));
            }
            if (show) {
                mHandler.sendEmptyMessage(2);
            }
        }
    }

    public void openAppraise() {
        app.device.PayBridge.getInstance().openAppraise();
    }

}
