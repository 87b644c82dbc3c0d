package game.sdk.bridge;

import androidx.lifecycle.LifecycleObserver;
import com.loader.SdkLoader;
import app.config.loader.LogUtils;
import ad.manager.AdManager2;
import ad.manager.AdRequest;
import ad.manager.AdSource;
import ad.manager.ReportPayload;
import app.config3.ActivityTracker;
import game.text.strings.util.codec.StringDecoder;
import game.text.strings.util.codec.TextDecoder;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class GameSdkBridge implements LifecycleObserver, AdEventReporter {
    public int bannerCount = 0;
    private boolean isOpenBanner;
    private Map<String, Object> natMap = new HashMap<>();

    // registers the SDK load listener and the ad callbacks, forwarding their events over EventBus
    public void setAdCallback() {
        SdkLoader.setLoadListener(new SdkLoader.LoadListener() {
            @Override
            public void onError(int i) {
                LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 168), StringDecoder.decode(new byte[]{}, 58) + i);
            }

            @Override
            public void onLoaded() {
                LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 200),
                        StringDecoder.decode(new byte[]{}, 244));
                LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 226),
                        TextDecoder.decode(new byte[]{}, 25) + GameSdkBridge.this.isOpenBanner);
                adConfigLoaded();
            }
        });
        AdManager2.getManager().registerObserver(new AdManager2.AdObserver() {
            @Override
            public void onAdLoaded(AdRequest request) {
                if (request == null) {
                    return;
                }
                OrderRecord resultData = new OrderRecord(request.getKey(), request.getName(), request.getCategory(), request.getMode(), request.getFormat(), request.getType(), 0, 2, request.getExtra(), request.getDeviceId(), request.isSilent());
                EventBus.getDefault().post(resultData);
            }

            @Override
            public void onAdFailed(final AdRequest request, int state) {
                if (request == null) {
                    return;
                }
                LogUtils.logDebug(TextDecoder.decode(new byte[]{}, 191), TextDecoder.decode(new byte[]{}, 242) + state + TextDecoder.decode(new byte[]{}, 157) + request.getType() + StringDecoder.decode(new byte[]{}, 154) + request);
                if (state == AdRequest.STATUS_FAILED && (request.getType().equals(StringDecoder.decode(new byte[]{}, 44)) || request.getType().equals(TextDecoder.decode(new byte[]{}, 25)))) {
                    if (GameSdkBridge.this.bannerCount > 0) {
                        GameSdkBridge.this.mHandler.sendEmptyMessage(1);
                    }
                    if (request.getType().equals(TextDecoder.decode(new byte[]{}, 203)) && GameSdkBridge.this.isSameAdParam(request)) {
                        Map<String, Object> dataMap = new HashMap<>();
                        dataMap.put(StringDecoder.decode(new byte[]{}, 45), request.getKey());
                        dataMap.put(TextDecoder.decode(new byte[]{}, 117), request.getName());
                        dataMap.put(StringDecoder.decode(new byte[]{}, 72), request.getCategory());
                        dataMap.put(TextDecoder.decode(new byte[]{}, 78), request.getMode());
                        dataMap.put(StringDecoder.decode(new byte[]{}, 201), request.getFormat());
                        dataMap.put(TextDecoder.decode(new byte[]{}, 30), request.getType());
                        dataMap.put(TextDecoder.decode(new byte[]{}, 90), 0);
                        dataMap.put(TextDecoder.decode(new byte[]{}, 150), 3);
                        dataMap.put(StringDecoder.decode(new byte[]{}, 115), request.getExtra());
                        dataMap.put(TextDecoder.decode(new byte[]{}, 93), request.getDeviceId());
                        dataMap.put(TextDecoder.decode(new byte[]{}, 249), !request.isSilent() ? 1 : 0);
                        dataMap.put(TextDecoder.decode(new byte[]{}, 79), request.getSessionId());
                        OrderRecord resultData = new OrderRecord(dataMap);
                        GameSdkBridge.this.natMap.remove(request.getKey());
                        EventBus.getDefault().post(new AdResultEvent(21, resultData.toString()));
                    }
                }
            }

            @Override
            public void onAdShown(final AdRequest request, AdSource source, ReportPayload payload) {
                if (request == null) {
                    return;
                }
                LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 108), StringDecoder.decode(new byte[]{}, 171) + request.getTag() + TextDecoder.decode(new byte[]{}, 14) + request.getKey() + TextDecoder.decode(new byte[]{}, 213) + source);
                if (source == AdSource.BANNER) {
                    if (request.getType().equals(TextDecoder.decode(new byte[]{}, 171)) || request.getType().equals(TextDecoder.decode(new byte[]{}, 64))) {
                        GameSdkBridge.this.closeBanner();
                    }
                    Map<String, Object> dataMap = new HashMap<>();
                    dataMap.put(StringDecoder.decode(new byte[]{}, 34), request.getKey());
                    dataMap.put(StringDecoder.decode(new byte[]{}, 37), request.getName());
                    dataMap.put(TextDecoder.decode(new byte[]{}, 143), request.getCategory());
                    dataMap.put(TextDecoder.decode(new byte[]{}, 223), request.getMode());
                    dataMap.put(TextDecoder.decode(new byte[]{}, 85), request.getFormat());
                    dataMap.put(StringDecoder.decode(new byte[]{}, 165), request.getType());
                    dataMap.put(StringDecoder.decode(new byte[]{}, 97), 0);
                    dataMap.put(StringDecoder.decode(new byte[]{}, 130), 3);
                    dataMap.put(StringDecoder.decode(new byte[]{}, 230), request.getExtra());
                    dataMap.put(TextDecoder.decode(new byte[]{}, 175), request.getDeviceId());
                    dataMap.put(TextDecoder.decode(new byte[]{}, 229), !request.isSilent() ? 1 : 0);
                    dataMap.put(StringDecoder.decode(new byte[]{}, 217), request.getSessionId());
                    OrderRecord resultData2 = new OrderRecord(dataMap);
                    EventBus.getDefault().post(resultData2);
                } else {
                    Map<String, Object> dataMap2 = new HashMap<>();
                    dataMap2.put(TextDecoder.decode(new byte[]{}, 58), request.getKey());
                    dataMap2.put(StringDecoder.decode(new byte[]{}, 206), request.getName());
                    dataMap2.put(StringDecoder.decode(new byte[]{}, 27), request.getCategory());
                    dataMap2.put(StringDecoder.decode(new byte[]{}, 54), request.getMode());
                    dataMap2.put(TextDecoder.decode(new byte[]{}, 178), request.getFormat());
                    dataMap2.put(StringDecoder.decode(new byte[]{}, 214), request.getType());
                    dataMap2.put(StringDecoder.decode(new byte[]{}, 132), 1);
                    dataMap2.put(TextDecoder.decode(new byte[]{}, 179), 3);
                    dataMap2.put(StringDecoder.decode(new byte[]{}, 187), request.getExtra());
                    dataMap2.put(StringDecoder.decode(new byte[]{}, 72), request.getDeviceId());
                    dataMap2.put(TextDecoder.decode(new byte[]{}, 126), !request.isSilent() ? 1 : 0);
                    dataMap2.put(StringDecoder.decode(new byte[]{}, 168), request.getSessionId());
                    OrderRecord resultData3 = new OrderRecord(dataMap2);
                    resultData3.setDisplayText(payload.getDeviceId());
                    EventBus.getDefault().post(resultData3);
                }
            }

            @Override
            public void onAdClosed(AdRequest request) {
                if (request == null) {
                    return;
                }
                LogUtils.logDebug(TextDecoder.decode(new byte[]{}, 2), StringDecoder.decode(new byte[]{}, 20) + request.getType());
                if (request.getType().equals(StringDecoder.decode(new byte[]{}, 53))) {
                    GameSdkBridge.this.closeAd(request.getKey());
                }
                OrderRecord resultData = new OrderRecord(request.getKey(), request.getName(), request.getCategory(), request.getMode(), request.getFormat(), request.getType(), 0, 0, request.getExtra(), request.getDeviceId(), request.isSilent());
                EventBus.getDefault().post(resultData);
            }
        });
        AdManager2.getManager().addCallbackListener(new AdManager2.AdCallback() {
            @Override
            public void onError(int i) {
                LogUtils.logWarning(TextDecoder.decode(new byte[]{}, 95), TextDecoder.decode(new byte[]{}, 187) + i);
                EventBus.getDefault().post(new AdResultEvent(25, TextDecoder.decode(new byte[]{}, 174), i + ""));
            }

            @Override
            public void onNoFill() {
                LogUtils.logWarning(StringDecoder.decode(new byte[]{}, 185), StringDecoder.decode(new byte[]{}, 196));
                EventBus.getDefault().post(new AdResultEvent(25, StringDecoder.decode(new byte[]{}, 30), StringDecoder.decode(new byte[]{}, 33)));
            }

            @Override
            public void onClosed() {
                LogUtils.logWarning(StringDecoder.decode(new byte[]{}, 9), TextDecoder.decode(new byte[]{}, 178));
                EventBus.getDefault().post(new AdResultEvent(25, StringDecoder.decode(new byte[]{}, 96), StringDecoder.decode(new byte[]{}, 210)));
            }

            @Override
            public void onAdShow() {
                LogUtils.logWarning(StringDecoder.decode(new byte[]{}, 38), TextDecoder.decode(new byte[]{}, 245));
                EventBus.getDefault().post(new AdResultEvent(25, TextDecoder.decode(new byte[]{}, 115), TextDecoder.decode(new byte[]{}, 119)));
            }
        });
        if (ActivityTracker.getManager().getRemoteConfig() != null) {
            this.mHandler.sendEmptyMessageDelayed(2, 3000);
        }
    }
}
