package game.sdk.bridge;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import androidx.lifecycle.LifecycleObserver;
import com.adconfig.AdConfigSdk;
import com.invite.InviteSdk;
import com.pyzbrp.bridge.NativeBridge;
import com.netcash.NetCashSdk;
import com.report.KafkaReporter;
import com.sdk.platform.AbstractShareSdk;
import com.vs.agent.AgentManager;

import game.common.util.codec.text.ByteStringDecoder;
import game.common.util.codec.text.StringDecoder;
import game.sdk.ad.holder.NativeAdHolder;
import ad.manager.AdManager2;
import ad.manager.AdRequest;
import app.config.loader.LogUtils;
import app.config.loader.PrefsStore;
import app.config2.AppConfig;
import app.callback.Options;
import app.callback.OptionsCallback;
import app.device.ConfigParser;
import app.device.PayBridge;
import app.device.PlaybackSettings;
import app.device.SdkCore;
import app.device.SyncManager;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class GameSdkBridge implements LifecycleObserver, AdEventReporter {
    public boolean isKey;
    public Context context;
    private PlaybackSettings mPayParams;

    public void initPay() {
        PayBridge.getInstance().setGameExitCallback(new Runnable() {
            @Override
            public void run() {
                applicationExit();

            }
        });
        PayBridge.getInstance().setPayResultCallback(new SdkCore.ModuleHost() {
            @Override
            public void payOrder(PlaybackSettings PlaybackSettings) {
                int arg2 = PlaybackSettings.getMaxLevel();
                String productTag = PlaybackSettings.getUrl();
                final String orderId = PlaybackSettings.getCaption();
                mPayParams = PlaybackSettings;
                switch (PlaybackSettings.getErrorCode()) {
                    case 0:
                        reportPayResult(orderId,PlaybackSettings.getOffset(),1,0);
                        EventBus.getDefault().post(new AdResultEvent(
                                11,
                                ByteStringDecoder.decode(new byte[]{}, 215),
                                arg2, productTag, orderId));
                        break;
                    case 1:
                        reportPayResult(orderId,PlaybackSettings.getOffset(),2,0);
                        EventBus.getDefault().post(new AdResultEvent(
                                11,
                                ByteStringDecoder.decode(new byte[]{}, 6),
                                arg2, productTag, orderId));
                        break;
                    case 2:
                        reportPayResult(orderId,PlaybackSettings.getOffset(),3,0);
                        EventBus.getDefault().post(new AdResultEvent(
                                11,
                                ByteStringDecoder.decode(new byte[]{}, 144),
                                arg2, productTag, orderId));
                        break;
                }
            }

            @Override
            public void registerPlugin(AbstractShareSdk plugin) {

            }
        });
        SdkCore.sharedInstance().setOrderHandler(new SdkCore.OrderHandler() {

            @Override
            public void onOrder(PlaybackSettings PlaybackSettings) {
                int arg2 = PlaybackSettings.getMaxLevel();
                String productTag = PlaybackSettings.getUrl();
                final String orderId = PlaybackSettings.getCaption();
                mPayParams = PlaybackSettings;
                switch (PlaybackSettings.getErrorCode()) {
                    case 0:
                        reportPayResult(orderId,PlaybackSettings.getOffset(),1,1);
                        String payedOrderIds = PrefsStore.getString(ByteStringDecoder.decode(new byte[]{}, 114), StringDecoder.decode(new byte[]{}, 72), "");
                        LogUtils.logWarning(ByteStringDecoder.decode(new byte[]{}, 159),StringDecoder.decode(new byte[]{}, 57)+payedOrderIds+StringDecoder.decode(new byte[]{}, 58)+ orderId);
                        // An order that was already paid is only re-delivered
                        if (payedOrderIds.contains(orderId)){
                            LogUtils.logWarning(ByteStringDecoder.decode(new byte[]{}, 142),StringDecoder.decode(new byte[]{}, 233));
                            TJChargeResult(orderId);
                        }else {
                            EventBus.getDefault().post(new AdResultEvent(
                                    11,
                                    StringDecoder.decode(new byte[]{}, 130),
                                    arg2, productTag, orderId));
                        }
                        break;
                    case 1:
                        reportPayResult(orderId,PlaybackSettings.getOffset(),2,1);
                        EventBus.getDefault().post(new AdResultEvent(
                                11,
                                ByteStringDecoder.decode(new byte[]{}, 21),
                                arg2, productTag, orderId));
                        break;
                    case 2:
                        reportPayResult(orderId,PlaybackSettings.getOffset(),3,1);
                        EventBus.getDefault().post(new AdResultEvent(
                                11,
                                StringDecoder.decode(new byte[]{}, 243),
                                arg2, productTag, orderId));
                        break;
                }
            }
        });
        PayBridge.getInstance().setUnshippedCallback(new PayBridge.OrderListCallback() {
            @Override
            public void onOrderListLoaded(int balance, String orderId) {
                EventBus.getDefault().post(new AdResultEvent(26, balance+"",orderId));
            }
        });
    }


    public void inviteADReport(int adType) {
        InviteSdk.adReport(adType);
    }

    public void inviteBindWX(String str, String str2, String str3, String str4) {
        InviteSdk.bindWX(str, str2, str3, str4);
    }

    public void inviteGetRankInfo() {
        InviteSdk.getRankInfo();
    }

    public void inviteLogin() {
        InviteSdk.login();
    }

    public void invitePassReport(int i) {
        InviteSdk.passReport(i);
    }

    public void inviteShare() {
        InviteSdk.share();
    }

    public void inviteVisit() {
        InviteSdk.visit();
    }

    public void inviteWithDraw(int i, float f) {
        InviteSdk.withDraw(i, f);
    }

    public boolean isAdBeOpenInLevel(String str, int i) {
        return AdConfigSdk.isAdBeOpenInLevel(str, i);
    }

    public boolean isAdReady(String bridge) {
        if (bridge.equals(StringDecoder.decode(new byte[]{}, 3))) {
            return true;
        }
        return AdManager2.getManager().canShowAd(bridge);
    }

    public boolean isAdTypeExist(String str) {
        return AdConfigSdk.isAdTypeExist(str);
    }

    public boolean isBillingPointExist(String i) {
        try {
            Integer.valueOf(i);
        } catch (Exception e) {
            return false;
        }
        ConfigParser defaultFeeInfo = PayBridge.getInstance().getDefaultFeeInfo();
        if (defaultFeeInfo == null || defaultFeeInfo.findItemById(Integer.parseInt(i)) == null) {
            return false;
        }
        return true;
    }

    // Checks the remote config value first, then falls back to the bundled assets
    public boolean isExistModule(String moudle) {
        if (moudle.contains(StringDecoder.decode(new byte[]{94}, 100))) {
            String[] strModules = moudle.split(StringDecoder.decode(new byte[]{}, 193));
            String protocol = moudle.replaceAll(StringDecoder.decode(new byte[]{}, 57), StringDecoder.decode(new byte[]{}, 155));
            String configModule;
            if (strModules.length == 2) {
                configModule = AppConfig.sharedInstance().getBoolean(strModules[0] + StringDecoder.decode(new byte[]{}, 132) + strModules[1], false);
            } else {
                configModule = AppConfig.sharedInstance().getBoolean(strModules[0] + ByteStringDecoder.decode(new byte[]{}, 29) + strModules[1] + ByteStringDecoder.decode(new byte[]{}, 163) + strModules[2], true);
            }
            LogUtils.logDebug(ByteStringDecoder.decode(new byte[]{}, 113), protocol + StringDecoder.decode(new byte[]{}, 130) + configModule);
            if (!TextUtils.isEmpty(configModule) && !configModule.equals(protocol)) {
                return true;
            }
            AssetManager asset = context.getAssets();
            try {
                String[] scenes = asset.list(StringDecoder.decode(new byte[]{}, 155));
                boolean contains = false;
                if (scenes != null && scenes.length > 0) {
                    for (String str3 : scenes) {
                        LogUtils.logDebug(ByteStringDecoder.decode(new byte[]{}, 233), ByteStringDecoder.decode(new byte[]{}, 78) + str3);
                        if (str3.contains(protocol)) {
                            contains = true;
                        }
                    }
                }
                return contains;
            } catch (IOException e) {
                return false;
            }
        }
        return false;
    }

    public boolean isKey() {
        return isKey;
    }

    public boolean isMoreGameBtn() {
        return PayBridge.getInstance().isMoreGame();
    }

    public boolean isNewWbVer() {
        return SyncManager.getInstance().isVersionSupported();
    }

    public boolean isPayReady() {
        ConfigParser defaultFeeInfo = PayBridge.getInstance().getDefaultFeeInfo();
        if (defaultFeeInfo == null || defaultFeeInfo.getItemCount() <= 1) {
            return false;
        }
        return true;
    }

    private Map<String, Object> natMap = new HashMap<>();


    public boolean isSameAdParam(AdRequest adParamsJson) {
        if (natMap != null && !natMap.isEmpty()) {
            Iterator<Object> obj = natMap.values().iterator();
            while (obj.hasNext()) {
                NativeAdHolder nativeHolder = (NativeAdHolder) obj.next();
                if (nativeHolder != null && adParamsJson.getAdId() == nativeHolder.getAdRequest().getAdId()) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isSupportExit() {
        return PayBridge.getInstance().isExitGame();
    }

    public boolean isSupportSocialAgent(int i) {
        return AgentManager.getInstance().isSupportSocialAgent(i);
    }

    public void kafkaReport(int channel, String data) {
        KafkaReporter.report(channel, data);
    }

    public void login(int type, final ResultCallback callback) {
        AgentManager.getInstance().login(type, new OptionsCallback() {
            @Override
            public void onOptions(Options options) {
                if (callback != null) {
                    if (options != null) {
                        // A non-null result is not handled and ends in a NullPointerException
                        options.getCount();
                        throw null;
                    } else {
                        callback.onResult(false, "");
                    }
                }
            }
        });
    }

    public void loginAndGetUserInfo(int type, final ResultCallback callback) {
        AgentManager.getInstance().login(type, new OptionsCallback() {
            @Override
            public void onOptions(Options options) {
                if (options != null) {
                    options.getCount();
                    throw null;
                } else {
                    if (callback != null) {
                        callback.onResult(false, "");
                    }
                }
            }
        });
    }

    public String nativeGetConfigString() {
        return NativeBridge.getConfigString();
    }

    public void netCashAwardCoins(int i) {
        NetCashSdk.awardCoins(i);
    }

    public void netCashBindAL(String str) {
        NetCashSdk.bindAL(str);
    }

    public void netCashBindWX(String str, String str2, String str3, String str4) {
        NetCashSdk.bindWX(str, str2, str3, str4);
    }

    public void netCashCustomWithDraw(String str, float f) {
        NetCashSdk.customWithDraw(str, f);
    }

    public void netCashEnterWallet() {
        NetCashSdk.enterWallet();
    }

    public void netCashGetCoins() {
        NetCashSdk.getCoins();
    }

    public void netCashGetNewWithDraw(String str, String str2, float f) {
        NetCashSdk.getNewWithDraw(str, str2, f);
    }

    public void netCashGetPiggly() {
        NetCashSdk.getPiggly();
    }

    public void netCashGetPigglyInfo() {
        NetCashSdk.getPigglyInfo();
    }

    public void netCashGetRecordRequire(String str) {
        NetCashSdk.getRecordRequire(str);
    }

    public void netCashGetRequireWithDraw(String str, String str2, float f) {
        NetCashSdk.getRequireWithDraw(str, str2, f);
    }

    public void netCashGetUserInfo(String str, String str2) {
        NetCashSdk.getUserInfo(str, str2);
    }

    public void netCashGetWithDrawConfig() {
        NetCashSdk.getWithDrawConfig();
    }

    public void netCashLimitWithdraw(String s, int i, float v) {
        NetCashSdk.limitWithdraw(s,i,v);
    }
    public void netCashLogin() {
        NetCashSdk.login();
    }

    public void netCashQuickAward(int i, String str, int i2) {
        NetCashSdk.quickAward(i, str, i2);
    }

    public void netCashWXLogin(String str, String str2, String str3, String str4) {
        NetCashSdk.wxLogin(str, str2, str3, str4);
    }

    public void netCashWithDrawCoins(String str, int i, float f) {
        NetCashSdk.withDrawCoins(str, i, f);
    }

    public void netCashWithdraw(String str, int i, float f) {
        NetCashSdk.withdraw(str, i, f);
    }

    public interface ResultCallback {
        void onResult(boolean isSuccess, String errorMsg);
    }
}
