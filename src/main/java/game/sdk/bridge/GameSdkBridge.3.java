package game.sdk.bridge;

import android.app.Activity;
import android.app.ActivityManager;
import android.os.Build;
import android.text.TextUtils;
import androidx.lifecycle.LifecycleObserver;
import com.nativebridge.NativeBridge;
import com.dmozar.DeviceInfo;
import com.e.analytics.MlAD;
import com.autoposition.AutoPositionUtil;
import com.codec.ValueCodec;

import app.config.loader.PrefsStore;
import app.config.loader.LogUtils;
import app.config.loader.UiThread;
import app.analytics.upload.ReportClient;
import app.sdk.core.SdkCore;
import app.strings.AltStringDecoder;
import app.strings.StringDecoder;
import ad.holder.NativeAdHolder;
import ad.manager.AdManager;
import ad.manager.AdManager2;
import ad.manager.AdRequest;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class GameSdkBridge implements LifecycleObserver, AdEventReporter {

    private boolean isOpenBanner; //是否开启了banner
    private ExitCallback exitCallBack = null;
    public int bannerCount = 0;
    private Map<String,Object> natMap = new HashMap<>();

    public interface ExitCallback {
        void onExit();
    }

    public void TJPayResult(final String paymentId, int paySuccess, String itemId, int origPrice, String itemName, final int realPrice,
                            String currency, String additionalInfo, int quantity, String orderNo, String region, final int errorCode) {
        HashMap<String, String> eventParams = new HashMap<>();
        eventParams.put(StringDecoder.decode(new byte[0], 207), DeviceInfo.getSimSerial());
        eventParams.put(StringDecoder.decode(new byte[0], 241), DeviceInfo.getUniqueDeviceKey());
        eventParams.put(StringDecoder.decode(new byte[0], 132), paymentId);
        eventParams.put(AltStringDecoder.decode(new byte[0], 227), paySuccess + "");
        eventParams.put(StringDecoder.decode(new byte[0], 102), itemId);
        eventParams.put(StringDecoder.decode(new byte[0], 190), itemName);
        eventParams.put(AltStringDecoder.decode(new byte[0], 106), origPrice + "");
        eventParams.put(StringDecoder.decode(new byte[0], 1), realPrice + "");
        eventParams.put(StringDecoder.decode(new byte[0], 232), currency + "");
        eventParams.put(AltStringDecoder.decode(new byte[0], 146), additionalInfo + "");
        eventParams.put(AltStringDecoder.decode(new byte[0], 238), quantity + "");
        eventParams.put(StringDecoder.decode(new byte[0], 135), orderNo);
        eventParams.put(AltStringDecoder.decode(new byte[0], 217), region);
        eventParams.put(AltStringDecoder.decode(new byte[0], 16), errorCode + "");
        eventParams.put(StringDecoder.decode(new byte[0], 80), paymentId + "");
        MlAD.getInstance().event(SdkCore.getInstance().getEventSource(), AltStringDecoder.decode(new byte[0], 150), eventParams);
    }

    public void TjPayCharge(HashMap<String, String> chargeParams, final String orderId, final int success, String sdkName, final int errorCode) {

        final HashMap<String, String> eventParams = new HashMap<>();
        eventParams.put(StringDecoder.decode(new byte[0], 7), DeviceInfo.getSimSerial());
        eventParams.put(StringDecoder.decode(new byte[0], 232), DeviceInfo.getUniqueDeviceKey());
        eventParams.put(StringDecoder.decode(new byte[0], 14), chargeParams.get(StringDecoder.decode(new byte[0], 209)));
        eventParams.put(AltStringDecoder.decode(new byte[0], 82), chargeParams.get(StringDecoder.decode(new byte[0], 60)));
        eventParams.put(AltStringDecoder.decode(new byte[0], 11), chargeParams.get(StringDecoder.decode(new byte[0], 164)));
        eventParams.put(AltStringDecoder.decode(new byte[0], 125), chargeParams.get(AltStringDecoder.decode(new byte[0], 51)));
        eventParams.put(AltStringDecoder.decode(new byte[0], 165), chargeParams.get(AltStringDecoder.decode(new byte[0], 114)) + "");
        eventParams.put(AltStringDecoder.decode(new byte[0], 176), chargeParams.get(StringDecoder.decode(new byte[0], 168)) + "");
        eventParams.put(AltStringDecoder.decode(new byte[0], 52), chargeParams.get(AltStringDecoder.decode(new byte[0], 231)) + "");
        eventParams.put(StringDecoder.decode(new byte[0], 107), orderId + "");
        eventParams.put(AltStringDecoder.decode(new byte[0], 207), success + "");
        eventParams.put(StringDecoder.decode(new byte[0], 177), sdkName);
        eventParams.put(AltStringDecoder.decode(new byte[0], 21), chargeParams.get(StringDecoder.decode(new byte[0], 251)));
        eventParams.put(StringDecoder.decode(new byte[0], 15), errorCode + "");
        //拓展信息
        final String extraInfo = chargeParams.get(AltStringDecoder.decode(new byte[0], 75));
        if (extraInfo != null && extraInfo.length() > 0) {
            try {
                Map<String, String> params3 = PrefsStore.parseStringMap(extraInfo);
                eventParams.putAll(params3);
            } catch (Exception e) {
                LogUtils.logWarning(AltStringDecoder.decode(new byte[0], 69), StringDecoder.decode(new byte[0], 27) + e.toString());
            }
        }

        MlAD.getInstance().event(SdkCore.getInstance().getEventSource(), AltStringDecoder.decode(new byte[0], 224), eventParams);

    }

    public void applicationExit() {
        Activity mActivity = AdManager.getInstance().getCurrentActivity();
        if (mActivity != null && Build.VERSION.SDK_INT >= 21) {
            ActivityManager systemService = (ActivityManager) mActivity.getSystemService(StringDecoder.decode(new byte[0], 189));
            List<ActivityManager.AppTask> appTasks = systemService.getAppTasks();
            if (appTasks != null) {
                for (ActivityManager.AppTask task : appTasks) {
                    LogUtils.logInfo(StringDecoder.decode(new byte[0], 245), StringDecoder.decode(new byte[0], 109) + task.getTaskInfo());
                    task.finishAndRemoveTask();
                }
            }
        }
        if (mActivity != null && !mActivity.isFinishing()) {
            mActivity.finish();
        }

        if (exitCallBack != null) {
            exitCallBack.onExit();
        }

        System.exit(0);
    }

    public int authState() {
        String initSuccess = ValueCodec.decodeValue(StringDecoder.decode(new byte[0], 21));
        if (!TextUtils.isEmpty(initSuccess)) {
            if (!initSuccess.equals(AltStringDecoder.decode(new byte[0], 145))) {
                return 1;
            }
        }
        return 0;
    }


    public void bonus(double monetary, int pt_coin_amount) {
        MlAD.getInstance().bonus(monetary, pt_coin_amount);
    }

    public void buy(String productId, int quantity, double price) {
        MlAD.getInstance().buy(productId, quantity, price);
    }

    public void cashMoney(int cash, String orderId, String money, float cashCount, int quantity) {
        NativeBridge.cashMoney(cash, orderId, money, cashCount, quantity);
    }

    public void certification(String userName, final String identityNo) {
        try {
            final ReportClient client = ReportClient.getInstance();
            if (client != null) {
                client.queryAndNotify(userName, identityNo, new ReportClient.ResultCallback() {
                    @Override
                    public void onResult(String result, int errorCode) {
                        EventBus.getDefault().post(new AdResultEvent(24,result));
                    }
                });
            } else {
                LogUtils.logWarning(StringDecoder.decode(new byte[0], 219), StringDecoder.decode(new byte[0], 180));
            }
        }catch (Throwable e){
            LogUtils.logWarning(StringDecoder.decode(new byte[0], 80), AltStringDecoder.decode(new byte[0], 96));
        }
    }

    public void checkOrderId(String orderId) {
        app.device.PayBridge.getInstance().checkOrderId(orderId);
    }

    public void closeAccount() {
        SdkCore.getInstance().closeAccount();
    }

    //关闭广告
    public void closeAd(final String adName) {
        if (adName.equals(StringDecoder.decode(new byte[0], 61))) {
            isOpenBanner = false;
        }
        LogUtils.logDebug(StringDecoder.decode(new byte[0], 246), StringDecoder.decode(new byte[0], 25) + isOpenBanner);
        AdManager2.getManager().reportEvent(adName);
        if (adName.equals(AltStringDecoder.decode(new byte[0], 159))  ||
                adName.equals(AltStringDecoder.decode(new byte[0], 68)) ) {
            bannerCount = 0;//将banner的播放次数设置为0
            mHandler.removeMessages(1);
        }
    }

    //关闭自动定位广告
    public void closeAutoPos(String adName) {
        AutoPositionUtil.closeAutoPosition(adName);
    }

    public void closeMSGAD(final String missionName) {
        //首先获取任务
        if (natMap != null && !natMap.isEmpty()) {
            Object o = natMap.get(missionName);
            NativeAdHolder nativeAdHolder = (NativeAdHolder) o;
            if (nativeAdHolder != null) {
                final AdRequest adRequest = nativeAdHolder.getAdRequest();
                UiThread.post2(new Runnable() {
                    @Override
                    public void run() {
                        AdManager2.getManager().onAdRewarded(adRequest);
                    }
                });
            }

        }

    }
}
