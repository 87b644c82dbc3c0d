package game.sdk.bridge;

import android.text.TextUtils;
import android.util.Log;
import androidx.lifecycle.LifecycleObserver;
import com.adposition.AdPositionConfig;
import com.e.analytics.AnalyticsManager;
import com.cash.CashBridge;
import com.customswitch.SwitchConfig;
import com.dmozar.DeviceInfo;
import com.invite.InviteManager;
import com.nativebridge.NativeBridge;
import game.sdk.ad.config.AdConfigManager;
import game.sdk.ad.config.AdSource;
import game.sdk.ad.config.NativeAdManager;
import game.sdk.ad.nativead.NativeAdHolder;
import game.sdk.core.manager.ad.AdManager;
import app.config.splash.ConfigManager;
import app.remoteconfig.StatsReporter;
import game.sdk.core.module.common.ActivityTracker;
import app.config.loader.AssetUtils;
import app.config.loader.LogUtils;
import game.sdk.core.module.service.ServiceRegistry;
import app.ui.toast.DensityUtil;
import app.analytics.upload.UpdateNoticeManager;
import app.device.ConfigParser;
import app.device.ConfigParser.ConfigItem;
import app.device.PayBridge;
import game.util.text.codec.strings.ByteStringDecoder;
import game.util.text.codec.strings.StringFog;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class GameSdkBridge implements LifecycleObserver, AdEventReporter {
    public String sceneName;
    public String nodeInfo;
    public boolean keyEnabled = false;
    public boolean isRedPacketModuleExist = false;
    private HashMap<String, String> mDeeplinkParams;
    private Map<String, Object> natMap = new HashMap<>();

    public String consumePayOrder(String orderId) {
        return PayBridge.getInstance().consumeOrderLocked(orderId);
    }

    public void downloadApp(String downUrl) {
        AdManager.getInstance().downloadApp(downUrl);
    }

    public void exposure(String title, String content) {
        NativeBridge.exposure(title, content);
    }

    public void failLevel(String level, String reason) {
        AnalyticsManager.getInstance().failLevel(level, reason);
    }

    public void finishLevel(String level, String count) {
        AnalyticsManager.getInstance().finishLevel(level, count);
    }

    public void gameHolidays() {
        try {
            UpdateNoticeManager manager = UpdateNoticeManager.getInstance();
            Log.v(StringFog.decode(new byte[]{}, 166), StringFog.decode(new byte[]{}, 30));
            if (null != manager) {
                manager.showHolidays();
            } else {
                LogUtils.log(ByteStringDecoder.decode(new byte[]{}, 69), ByteStringDecoder.decode(new byte[]{}, 24));
            }
        } catch (Throwable t) {
            LogUtils.log(ByteStringDecoder.decode(new byte[]{}, 140),
                    ByteStringDecoder.decode(new byte[]{}, 223));
        }
    }

    public void gameSystemBind(String openId, String openToken, String appName, String timesTamp, String sign, int tokenType) {
        AdManager.getInstance().gameSystemBind(openId, openToken, appName, timesTamp, sign, tokenType);
    }

    public void gameSystemLogin(int action, String errmsg, String openId, String openToken, String inviter, int gender, int age, int level, int money, HashMap<String, String> uInfo, String timesTamp, String appName, String sign) {
        String json = "";
        if (uInfo != null) {
            json = new JSONObject(uInfo).toString();
            json = json.replace(ByteStringDecoder.decode(new byte[]{}, 85), StringFog.decode(new byte[]{}, 228));
        }
        AdManager.getInstance().gameSystemLogin(action, errmsg, openId, openToken, inviter, gender, age, level, money, json, timesTamp, appName, sign);
    }

    public void gameSystemReport(int playerLevel, String playerName, int vipLevel, int deviceFlag, int gameLevel, HashMap<String, String> rInfo, String gameInfo, String gamePower) {
        String reInfo = "";
        if (rInfo != null) {
            reInfo = new JSONObject(rInfo).toString();
            reInfo = reInfo.replace(StringFog.decode(new byte[]{}, 219), ByteStringDecoder.decode(new byte[]{}, 248));
        }
        String buttonInfoReplace = gameInfo;
        String gamePowerReplace = gamePower;
        if (buttonInfoReplace != "") {
            buttonInfoReplace = buttonInfoReplace.replace(StringFog.decode(new byte[]{}, 178), StringFog.decode(new byte[]{}, 116));
        }
        if (gamePowerReplace != "") {
            gamePowerReplace = gamePowerReplace.replace(ByteStringDecoder.decode(new byte[]{}, 33), StringFog.decode(new byte[]{}, 207));
        }
        AdManager.getInstance().gameSystemReport(playerLevel, playerName, vipLevel, deviceFlag, gameLevel, reInfo, buttonInfoReplace, gamePowerReplace);
    }

    public String getAdPositionParam(String channel, String param) {
        return AdPositionConfig.getAdPositionParam(channel, param);
    }

    public String getAndroidId() {
        return DeviceInfo.getAndroidId();
    }

    public String getAppKey() {
        return DeviceInfo.getAppKey();
    }

    public String getAppName() {
        return DeviceInfo.getAppName();
    }

    public String getAppid() {
        return DeviceInfo.getAppId();
    }

    public String getAssetsFileData(String filePath) {
        return AssetUtils.readAssetFile(filePath, AdManager.getInstance().getContext());
    }

    public boolean getAuditSwitch() {
        String audit = SwitchConfig.getCustomSwitch(StringFog.decode(new byte[]{}, 138));
        if (!TextUtils.isEmpty(audit)) {
            return audit.equals(ByteStringDecoder.decode(new byte[]{}, 170));
        } else {
            return false;
        }
    }

    public String getAutoNodeInfo() {
        return nodeInfo;
    }

    public String getAutoSceneName() {
        return sceneName;
    }

    public int getBannerHeight(String adName) {
        String id = AdPositionConfig.getPositionId(adName, 0, 0, 0, 0, 0);
        if (id == null || id.length() <= 0) {
            id = AdPositionConfig.getPositionId(adName, 0, 0, 0, 0, 1);
        }
        if (id != null && id.length() > 0) {
            AdSource adSet = AdConfigManager.getInstance().getAdSource(id);
            if (null != adSet) {
                // Banner height in dp, chosen by the source's banner type
                int pos = adSet.getBannerType();
                switch (pos) {
                    case 1:
                        return DensityUtil.dipToPx(AdManager.getInstance().getContext(), 80.0F);
                    case 2:
                        return DensityUtil.dipToPx(AdManager.getInstance().getContext(), 100.0F);
                    case 3:
                        return DensityUtil.dipToPx(AdManager.getInstance().getContext(), 120.0F);
                    case 4:
                        return DensityUtil.dipToPx(AdManager.getInstance().getContext(), 150.0F);
                    default:
                        return DensityUtil.dipToPx(AdManager.getInstance().getContext(), 50.0F);
                }
            }
        }
        return 0;
    }

    public void getBlackConfig(String type) {
        AdManager.getInstance().getBlackConfig(type);
    }

    public String getBuyChannel() {
        return DeviceInfo.getBuyChannel();
    }

    public String getBuyUserId() {
        return DeviceInfo.getBuyUserId();
    }

    public void getCashConfig() {
        CashBridge.getCashConfig();
    }

    public String getChannel() {
        String channel = DeviceInfo.getChannel();
        if (channel.contains(ByteStringDecoder.decode(new byte[]{}, 31))) {
            channel = StringFog.decode(new byte[]{}, 248);
        }
        return channel;
    }

    public int getChargeStatus() {
        return DeviceInfo.getChargeStatus();
    }

    public void getChatList() {
        if (isRedPacketModuleExist) {
            ServiceRegistry.redPacketService.getChatList();
        }
    }

    public String getConfigValue(String type) {
        return AdManager.getInstance().getConfigValue(type);
    }

    public String getConfigVigameValue(String type) {
        return ConfigManager.getInstance().getValue(type);
    }

    public boolean getConsumeOrderSwitch() {
        String value = ConfigManager.getInstance().getValue(StringFog.decode(new byte[]{}, 99));
        return !value.equals(ByteStringDecoder.decode(new byte[]{}, 199));
    }

    public int getCurBatteryLev() {
        return DeviceInfo.getCurBatteryLevel();
    }

    public String getCustomSwitch(String channelId) {
        return SwitchConfig.getCustomSwitch(channelId);
    }

    public HashMap<String, String> getDeeplinkParams() {
        return mDeeplinkParams;
    }

    public String getDefaultFeeInfo() {
        ConfigParser defaultFeeInfo = PayBridge.getInstance().getDefaultFeeInfo();
        if (null != defaultFeeInfo) {
            return defaultFeeInfo.getContent();
        }
        return "";
    }

    public String getDefaultFeeItem(int feeId) {
        ConfigParser defaultFeeInfo = PayBridge.getInstance().getDefaultFeeInfo();
        if (null != defaultFeeInfo) {
            ConfigItem feeItem = defaultFeeInfo.findItemById(feeId);
            if (null != feeItem) {
                return feeItem.getContent();
            }
        }
        return "";
    }

    public int getDefaultPayType() {
        return PayBridge.getInstance().getDefaultPayType();
    }

    public void getDhmInfo(String flag) {
        StatsReporter.getDhmInfo(flag);
    }

    public String getDnid() {
        return DeviceInfo.getDnid();
    }

    public long getElapsedRealtime() {
        return DeviceInfo.getElapsedRealtime();
    }

    public String getFeeInfoByType(int id) {
        ConfigParser feeInfo = PayBridge.getInstance().getFeeInfo(id);
        if (null != feeInfo) {
            return feeInfo.getContent();
        }
        return "";
    }

    public String getFeeItemByTypeAndId(int type, int feeId) {
        ConfigParser feeInfo = PayBridge.getInstance().getFeeInfo(type);
        if (null != feeInfo) {
            ConfigItem feeItem = feeInfo.findItemById(feeId);
            if (null != feeItem) {
                return feeItem.getContent();
            }
        }
        return "";
    }

    public void getHbGroupMsg(int type, String msg) {
        if (isRedPacketModuleExist) {
            ServiceRegistry.redPacketService.getHbGroupMsg(type, msg);
        }
    }

    public int getHideAdFlag() {
        return ActivityTracker.getInt(ByteStringDecoder.decode(new byte[]{}, 38), StringFog.decode(new byte[]{}, 231), 0);
    }

    public String getImei() {
        return DeviceInfo.getImei();
    }

    public String getImsi() {
        return DeviceInfo.getImsi();
    }

    public void getIntegralData() {
        if (null != ServiceRegistry.integralService) {
            ServiceRegistry.integralService.requestIntegralData();
        }
    }

    public void getInviteDevoteList(int type, int page) {
        InviteManager.getInviteDevoteList(type, page);
    }

    public void getInviteDrawList(int pageIndex, int pageSize) {
        InviteManager.getInviteDrawList(pageIndex, pageSize);
    }

    public void getInviteInfo() {
        InviteManager.getInviteInfo();
    }

    public int getIsHarmonyOs() {
        return DeviceInfo.getIsHarmonyOs();
    }

    public boolean getKeyEnable() {
        return keyEnabled;
    }

    public String getLaunchOption() {
        if (mDeeplinkParams == null) {
            return "";
        } else {
            return new JSONObject(mDeeplinkParams).toString();
        }
    }

    public void getLostOrderData() {
        if (null != ServiceRegistry.lostOrderService) {
            ServiceRegistry.lostOrderService.requestLostOrders();
        }
    }

    public void getLostOrderDataV3() {
        if (null != ServiceRegistry.lostOrderServiceV3) {
            ServiceRegistry.lostOrderServiceV3.requestLostOrders();
        }
    }

    public String getLsn() {
        return DeviceInfo.getLsn();
    }

    public void getMailConfig(String mailType) {
        AdManager.getInstance().getMailConfig(mailType);
    }

    public int getMarketType() {
        return PayBridge.getInstance().getMarketType();
    }

    public int getMusicVolume() {
        return DeviceInfo.getMusicVolume();
    }

    public String getNativeData(String channel) {
        Map<String, Object> map = new HashMap<String, Object>();
        NativeAdHolder result = NativeAdManager.getInstance().getNativeAd(channel);
        if (null != result) {
            AdSource request = result.getAdSource();
            map.put(StringFog.decode(new byte[]{}, 24), request.getSourceId());
            map.put(ByteStringDecoder.decode(new byte[]{}, 38), result.getTitle());
            map.put(StringFog.decode(new byte[]{}, 5), result.getDesc());
            map.put(ByteStringDecoder.decode(new byte[]{}, 64), result.getImageUrl());
            JSONObject jsonObject = new JSONObject(map);
            natMap.put(channel, result);
            return jsonObject.toString();
        }
        return "";
    }

    public int getNetState() {
        return DeviceInfo.getNetState();
    }

    public void getNodeInfo() {
        AdResultEvent event = new AdResultEvent(18);
        EventBus.getDefault().post(event);
    }

    public String getOaid() {
        return DeviceInfo.getOaid();
    }
}
