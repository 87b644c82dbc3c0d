package game.sdk.bridge;

import android.content.Context;
import android.os.Vibrator;
import androidx.lifecycle.LifecycleObserver;
import com.nativebridge.gsovni;
import com.e.analytics.AnalyticsManager;
import com.jdvrgt.gxcsyc;
import com.pyzbrp.bridge.zrattd;
import com.qdprzf.rvkveg;
import com.vs.agent.AgentManager;
import com.wpgdve.sdjpsg;

import game.common.util.text.codec.ByteStringDecoder;
import game.common.util.text.codec.StringDecoder;
import ad.manager.AdManager2;
import game.sdk.ad.manager.NativeAdLoader;
import game.sdk.ad.model.NativeAdHolder;
import game.sdk.core.base.callback.CallbackRegistry;
import game.sdk.core.base.callback.channel.AdEvent2;
import game.sdk.core.base.callback.channel.AdOpenRecord;
import game.sdk.core.base.callback.channel.ChannelHolder;
import game.sdk.core.base.callback.channel.EventChannel;
import game.sdk.core.base.callback.channel.SurveyCallback;
import game.sdk.core.base.callback.listener.AdOpenListener;
import game.sdk.core.base.callback.listener.ChannelListener;
import game.sdk.core.base.callback.listener.EmptyCallback;
import game.sdk.core.base.callback.listener.EmptyMarker;
import app.config.loader.LogUtils;
import app.config.loader.PrefsStore;
import app.config.loader.UiThread;
import game.sdk.core.jni.bridge.JniCallbackHub;
import game.sdk.core.jni.result.ResultNotifier;
import app.analytics.upload.UpdateNoticeManager;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class GameSdkBridge implements LifecycleObserver, AdEventReporter {
    public boolean keyEnabled = false;
    public Context context;
    public String sceneName;
    public String nodeInfo;
    private HashMap<String, String> mDeeplinkParams;
    private ExitCallback exitCallBack = null;
    /**
     * 应用内弹窗广告容器
     */
    private Map<String, Object> natMap = new HashMap<String, Object>();

    /**
     * 设置弹窗广告
     *
     * @param windowName 广告的名字，也是缓存的键
     * @param adName     展示时附带的标记
     */
    public void showMsgAD(final String windowName, final String adName) {
        this.mHandler.sendEmptyMessage(0);
        // 已缓存的广告直接展示，否则先查找并缓存
        if (natMap != null && !natMap.isEmpty() && natMap.get(windowName) != null) {
            UiThread.post2(new Runnable() {
                @Override
                public void run() {
                    AdManager2.getManager().showAdWithTag(
                            (NativeAdHolder) natMap.get(windowName), adName);
                }
            });
        } else {
            final NativeAdHolder nativeAd = NativeAdLoader.getInstance()
                    .findNativeAd(windowName);
            if (nativeAd != null) {
                natMap.put(windowName, nativeAd);
                UiThread.post2(new Runnable() {
                    @Override
                    public void run() {
                        AdManager2.getManager().showAdWithTag(
                                nativeAd, adName);
                    }
                });
            }
        }
    }


    /**
     * 分享
     */
    public void share(HashMap<String, String> params) {
        AgentManager.getInstance().share(params);
    }

    /**
     * 手机震动一下
     */
    public void shockPhone() {
        Vibrator vibrator = (Vibrator) context.getSystemService(StringDecoder.decode
                (new byte[]{}, 251));
        vibrator.vibrate(100);

    }

    /**
     * 手机持续震动
     *
     * @param time
     */
    public void shockPhoneTime(long time) {
        Vibrator vibrator = (Vibrator) context.getSystemService(StringDecoder.decode
                (new byte[]{}, 165));
        vibrator.vibrate(time);
    }

    public void setGameSystemUrl(String dt) {
        JniCallbackHub.getInstance().setGameSystemUrl(dt);
    }

    /**
     * 设置请求域名类型
     *
     * @param domainType 域名类型
     */
    public void setDomainType(int domainType) {
        gsovni.MkgcOwATglBFPp(domainType);
    }

    public void setLogFlag(final boolean logFlag) {
        zrattd.MNGHjF(logFlag ? 1 : 0);
    }

    /**
     * 设置强制更新标志
     *
     * @param isForceUpdate 强制更新标志
     */
    public void setForceUpdate(boolean isForceUpdate) {
        zrattd.setDebug(isForceUpdate);
    }

    public void setGameName(String gameName) {
        zrattd.LcyXM(gameName);
    }


    /**
     * 设置广告引导界面标志
     *
     * @param isHideAd 隐藏广告标志
     */
    public void setHideAdFlag(int isHideAd) {
        PrefsStore.putInt2(StringDecoder.decode(new byte[]{}, 205),
                ByteStringDecoder.decode(new byte[]{}, 233), isHideAd);
    }

    public void setTjParameter(String tjParameter) {
        LogUtils.logWarning(StringDecoder.decode(new byte[]{},
                        126),
                ByteStringDecoder.decode(new byte[]{}, 62) + tjParameter);
        AnalyticsManager.getInstance().trackCustomParameter(tjParameter);
    }

    public void setTrackArtifact(String artifact) {

        if (artifact.length() > 0) {
            String previous = PrefsStore.getString(ByteStringDecoder.decode(
                    new byte[]{}, 175), ByteStringDecoder.decode(new byte[]{}, 220), "");
            // 与之前保存的参数合并，新值优先
            if (previous.length() > 0) {
                HashMap<String, String> nextStringMap = PrefsStore.parseStringMap(artifact);
                HashMap<String, String> previousStringMap = PrefsStore
                        .parseStringMap(previous);
                Map<String, String> mixedMap = new HashMap<String, String>();
                mixedMap.putAll(previousStringMap);
                mixedMap.putAll(nextStringMap);
                artifact = new JSONObject(mixedMap).toString();
            }
            PrefsStore.putString2(ByteStringDecoder.decode(new byte[]{}, 227),
                    StringDecoder.decode(new byte[]{}, 150), artifact);
            String tjParameter = ByteStringDecoder.decode(new byte[]{}, 158) + artifact
                    + StringDecoder.decode(new byte[]{}, 160);
            LogUtils.logWarning(ByteStringDecoder.decode(new byte[]{}, 40),
                    StringDecoder.decode(new byte[]{}, 150)+ tjParameter);
            AnalyticsManager.getInstance().trackCustomParameter(tjParameter);
        }
    }

    public void setKeyEnable(final boolean enabled, long delayMillis) {
        LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 112),
                ByteStringDecoder.decode(new byte[]{}, 83) + enabled
                        + ByteStringDecoder.decode(new byte[]{}, 144)
                        + keyEnabled);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                keyEnabled = enabled;
                LogUtils.logDebug(StringDecoder.decode(new byte[]{},
                                76), StringDecoder.decode(new byte[]{}, 181)
                        + keyEnabled);
            }
        };
        UiThread.postDelayed2(runnable, delayMillis);
    }

    public void setNodeInfo(String nodeInfo) {
        AdResultEvent mAdResultEvent = new AdResultEvent(19, nodeInfo);
        EventBus.getDefault().post(mAdResultEvent);
        this.nodeInfo = nodeInfo;
    }

    /**
     * 设置场景名字
     */
    public void setSceneName(String sceneName) {
        AdResultEvent mAdResultEvent = new AdResultEvent(10, sceneName);
        EventBus.getDefault().post(mAdResultEvent);
        this.sceneName = sceneName;
    }

    public void setIntegralCallBack() {
        AdEvent2 adEvent = CallbackRegistry.integralChannel;
        if (adEvent != null) {
            adEvent.setCallback(new EmptyMarker() {});
        }
    }

    public void setExitCallBack(ExitCallback exitCb) {
        LogUtils.logDebug(ByteStringDecoder.decode(new byte[]{}, 137),
                StringDecoder.decode(new byte[]{}, 69));
        this.exitCallBack = exitCb;
    }

    public void setAuthForceClose(boolean needChecking) {
        try {
            UpdateNoticeManager updateManager = UpdateNoticeManager
                    .getInstance();
            if (updateManager != null) {
                updateManager.setChecking(needChecking);
            } else {
                LogUtils.logWarning(StringDecoder.decode(new byte[]{}, 110),
                        ByteStringDecoder.decode(new byte[]{}, 150));
            }
        } catch (Throwable e) {
            LogUtils.logWarning(StringDecoder.decode(new byte[]{}, 5),
                    StringDecoder.decode(new byte[]{}, 38));
        }
    }

    /**
     * 微信支付优先
     */
    public void setPayWxFirst() {
        PrefsStore.putInt2(ByteStringDecoder.decode(new byte[]{}, 164),
                StringDecoder.decode(new byte[]{}, 136), 0);
    }

    /**
     * 支付宝支付优先
     */
    public void setPayZfbFirst() {
        PrefsStore.putInt2(StringDecoder.decode(new byte[]{}, 12),
                ByteStringDecoder.decode(new byte[]{}, 142), 1);
    }

    public void setDeeplinkParams(HashMap<String, String> params) {
        this.mDeeplinkParams = params;
    }

    public void setConsumeOrderSwitch(boolean switchon) {
        LogUtils.logWarning(StringDecoder.decode(new byte[]{},
                        85),
                ByteStringDecoder.decode(new byte[]{}, 35));
    }

    public void setJniCallBack() {
        EventHub.getInstance().setListener(new EventHub.Listener() {});
        BoolEventHub.getInstance().setListener(new BoolEventHub.BoolEventListener() {
            @Override
            public void onBoolEvent(boolean mIsRegister) {
                EventBus.getDefault().post(new AdResultEvent(27, mIsRegister));
            }
        });
        zrattd.DataCallback nativeEvents = new zrattd.DataCallback() {
            @Override
            public void onEventData(String s, int data) {
                EventBus.getDefault().post(new AdResultEvent(4, s, data));
            }
        };
        zrattd.FailureCallback onFailureEvents = new zrattd.FailureCallback() {
            @Override
            public void onFailure(String s, int code, String data) {
                EventBus.getDefault().post(new AdResultEvent(23, s, code, data));
            }
        };
        com.pyzbrp.bridge.StatusCallback nativeCallback = new com.pyzbrp.bridge.StatusCallback() {
            @Override
            public void onStatus(int status, String category, String packageName) {
                EventBus.getDefault().post(
                        new AdResultEvent(12, status, category, packageName));
            }
        };
        com.pyzbrp.bridge.ResponseCallback onResponseCallBack = new com.pyzbrp.bridge.ResponseCallback() {
            @Override
            public void onResponse(String s) {
                EventBus.getDefault().post(new AdResultEvent(17, s));
            }
        };
        gsovni.InterCallback interCallback = new gsovni.InterCallback() {
            @Override
            public void onEvent(String s, int code, int type) {
                EventBus.getDefault().post(
                        new AdResultEvent(5, type, code, s));
            }
        };
        rvkveg.NativeCallback onNativeCallback = new rvkveg.NativeCallback() {
            @Override
            public void onEvent(int type, String adTitle, String urlOrPackage) {
                EventBus.getDefault().post(
                        new AdResultEvent(15, type, adTitle,
                                urlOrPackage));
            }
        };
        sdjpsg.NativeAdCallback onNativeAdCallback = new sdjpsg.NativeAdCallback() {
            @Override
            public void onEvent(int type, String adTitle, String urlOrPackage) {
                EventBus.getDefault().post(
                        new AdResultEvent(7, type, adTitle,
                                urlOrPackage));
            }
        };
        gxcsyc.AdvCallback onAdvCallback = new gxcsyc.AdvCallback() {
            @Override
            public void onEvent(int type, String adTitle, String urlOrPackage) {
                EventBus.getDefault().post(
                        new AdResultEvent(8, type, adTitle,
                                urlOrPackage));
            }
        };
        JniCallbackHub.getInstance().setStatusCallback(nativeCallback);
        JniCallbackHub.getInstance().setResponseCallback(onResponseCallBack);
        JniCallbackHub.getInstance().setInterCallback(interCallback);
        JniCallbackHub.getInstance().setNativeCallback(onNativeCallback);
        JniCallbackHub.getInstance().setNativeAdCallback(onNativeAdCallback);
        JniCallbackHub.getInstance().setAdvCallback(onAdvCallback);
        JniCallbackHub.getInstance().setDataCallback(nativeEvents);
        JniCallbackHub.getInstance().setFailureCallback(onFailureEvents);

        ResultNotifier.setResultCallback(new ResultNotifier.ResultCallback() {
            @Override
            public void onResult(String arg1, String arg2, String arg3) {
                EventBus.getDefault().post(
                        new AdResultEvent(14, arg2, arg1, arg3));
            }
        });

        AdOpenRecord adOpenRecord = CallbackRegistry.adOpenRecord;
        if (adOpenRecord != null) {
            adOpenRecord.setCallback(new AdOpenListener() {});
        }

        ChannelHolder mChannelHolder = CallbackRegistry.channelHolder;
        if (mChannelHolder != null) {
            mChannelHolder.setCallback(new ChannelListener() {});
        }

    }

    public void setQuestionnaire_survey(String surveyID, String timeStamp) {
        EventChannel eventChh = CallbackRegistry.eventChannel;
        if (eventChh != null) {
            eventChh.setCallback(new EmptyCallback() {});
        }

    }

    public void setSurveyCallBack() {
        EventChannel eventChh = CallbackRegistry.eventChannel;
        if (eventChh != null) {
            eventChh.setCallback(new EmptyCallback() {});
        }


    }

    public void setSurveyProductCallBack() {

        SurveyCallback sCallBack = CallbackRegistry.surveyCallback;
        if (sCallBack != null) {
            sCallBack.setSurveyListener(new EmptyCallback() {});
        }
    }

    public interface ExitCallback {
        public void onExit();
    }
}
