package game.sdk.bridge;

import android.content.Context;
import android.text.TextUtils;
import androidx.lifecycle.LifecycleObserver;
import com.e.analytics.AnalyticsManager;
import com.config.KeyUtils;
import com.nativebridge.NativeBridge;
import com.pvp.PvpService;
import game.common.util.text.codec.StringDecoder;
import game.common.util.text.codec.TextDecoder;
import game.sdk.ad.base.holder.AdSdkHolder;
import game.sdk.ad.base.util.Logger;
import app.config.loader.PermissionUtils;
import game.sdk.ad.manager.core.AdManager;
import game.sdk.app.lifecycle.ActivityTracker;
import app.device.PayBridge;
import app.device.SdkCore;
import app.device.SyncManager;
import java.util.HashMap;

public class GameSdkBridge implements LifecycleObserver, AdEventListener {
    public Context context;

    public void profileSignIn(String userId, String extJson) {
        AnalyticsManager.getInstance().profileSignIn(userId, extJson);
    }

    public void profileSignOff() {
        AnalyticsManager.getInstance().profileSignOff();
    }

    public void pullLaunchAppList(String appListJson) {
        if (AdSdkHolder.sdkStatus != null) {
            AdSdkHolder.sdkStatus.pullLaunchAppList(appListJson);
        }
    }

    public void pvpAdReport(int adType) {
        PvpService.reportAd(adType);
    }

    public void pvpBindWX(String openId, String unionId, String userInfo) {
        PvpService.bindWx(openId, unionId, userInfo);
    }

    public void pvpGameStart(String gameInfo) {
        PvpService.startGame(gameInfo);
    }

    public void pvpLogin(String userId, String token, String extInfo) {
        PvpService.login(userId, token, extInfo);
    }

    public void pvpReceiveAward(String awardInfo) {
        PvpService.receiveAward(awardInfo);
    }

    public void pvpTicketReport(int ticketType, int count) {
        PvpService.reportTicket(ticketType, count);
    }

    public void pvpWithDraw(String withdrawInfo) {
        PvpService.withDraw(withdrawInfo);
    }

    public void pvpWithDrawList(int page, int pageSize) {
        PvpService.withDrawList(page, pageSize);
    }

    public boolean redeemEnable() {
        boolean redeemEnable = false;

        if (AdSdkHolder.integralCallback != null) {
            String redeemConfig = KeyUtils.unwrap(StringDecoder.decode(new byte[]{}, 228));

            if (!TextUtils.isEmpty(redeemConfig) && redeemConfig.equals(StringDecoder.decode(new byte[]{}, 122))) {
                redeemEnable = true;
            }
        }

        Logger.logDebug(TextDecoder.decode(new byte[]{}, 57), StringDecoder.decode(new byte[]{}, 227) + redeemEnable);

        return redeemEnable;
    }

    public void replenishmentPayOrder() {
        Logger.logInfo(TextDecoder.decode(new byte[]{}, 60), TextDecoder.decode(new byte[]{}, 0xbe));

        SyncManager.getInstance().startSync();
    }

    public void reportAbTestAction(String abtest) {
        String abtestVal = AdManager.getManager().decodeText(abtest);

        Logger.logInfo(TextDecoder.decode(new byte[]{}, 0xd9), TextDecoder.decode(new byte[]{}, 0xa) + abtestVal);

        if (abtestVal != null && !abtestVal.isEmpty()) {
            HashMap<String, Object> eventParam = new HashMap<>();
            eventParam.put(TextDecoder.decode(new byte[]{}, 0xbc), abtestVal);

            AnalyticsManager.getInstance().trackCommonParameter(eventParam);
        }
    }

    public void reportBalance(int balance, int vaType) {
        NativeBridge.sendBalance(balance, vaType);
    }

    public void reportIntegral(String extJSON) {
        if (AdSdkHolder.integralCallback != null) {
            AdSdkHolder.integralCallback.sendIntegral(extJSON);
        }
    }

    public void reportPayResult(String orderId, int amount, int payState, int payType) {
        Logger.logInfo(StringDecoder.decode(new byte[]{}, 0xf7), TextDecoder.decode(new byte[]{}, 0xe4));

        if (orderId == null || orderId.length() <= 0) {
            Logger.logInfo(StringDecoder.decode(new byte[]{}, 0x31), StringDecoder.decode(new byte[]{}, 0x2b));

            HashMap<String, String> tempMap = PayBridge.getInstance().getOrderTempInfo();
            Logger.logDebug(StringDecoder.decode(new byte[]{}, 0xb4), StringDecoder.decode(new byte[]{}, 0x79) + tempMap.get(TextDecoder.decode(new byte[]{}, 0x96)));

            if (tempMap == null || tempMap.isEmpty()) {
                Logger.logInfo(StringDecoder.decode(new byte[]{}, 0xb5), StringDecoder.decode(new byte[]{}, 0x7e));
                return;
            }

            Logger.logInfo(StringDecoder.decode(new byte[]{}, 0x94), StringDecoder.decode(new byte[]{}, 0x9d));
            tempMap.put(TextDecoder.decode(new byte[]{}, 0xa), String.valueOf(System.currentTimeMillis()));

            TjPayCharge(tempMap, amount + "", payState, "", payType);
            PayBridge.getInstance().clearOrderTempInfo();
            return;
        }

        HashMap<String, String> osExtJson = PayBridge.getInstance().getPayGiftParam(orderId, payState == 2 || payState == 3);
        if (osExtJson != null && !osExtJson.isEmpty() && !osExtJson.containsKey(TextDecoder.decode(new byte[]{}, 0x40))) {
            Logger.logInfo(StringDecoder.decode(new byte[]{}, 0xfe), StringDecoder.decode(new byte[]{}, 0x2b));
            osExtJson.put(StringDecoder.decode(new byte[]{}, 0xb4), payType + "");
            osExtJson.put(StringDecoder.decode(new byte[]{}, 0xc4), payState + "");

            Logger.logInfo(StringDecoder.decode(new byte[]{}, 0x53), TextDecoder.decode(new byte[]{}, 0));
            osExtJson.put(StringDecoder.decode(new byte[]{}, 85), StringDecoder.decode(new byte[]{}, 95));

            if (payState == 1) {
                PayBridge.getInstance().putPayMap(orderId, osExtJson);
            }

            TjPayCharge(osExtJson, amount + "", payState, orderId, payType);
            return;
        }

        if (osExtJson != null && !osExtJson.isEmpty() && osExtJson.containsKey(StringDecoder.decode(new byte[]{}, 105))) {
            Logger.logInfo(TextDecoder.decode(new byte[]{}, 0x26), TextDecoder.decode(new byte[]{}, 0xa7));
        }

        Logger.logInfo(TextDecoder.decode(new byte[]{}, 0xa), StringDecoder.decode(new byte[]{}, 0x19));
    }

    public void reportUserData(String extendData) {
        AdManager manager = AdManager.getManager();
        if (extendData != "") {
            extendData = extendData.replace(StringDecoder.decode(new byte[]{}, 0x64), StringDecoder.decode(new byte[]{}, 0x96));
        }
        manager.setUserAgent(extendData);
    }

    public void reportUserGameInfo(String userId, String userName, int level, String serverId, String serverName, String roleName, int vipLevel, int gameTime, String extJson) {
        SdkCore.sharedInstance().forwardPayParams(userId, userName, level, serverId, serverName, roleName, vipLevel, gameTime, extJson);
    }

    public void requestPermissions(String permissions) {
        PermissionUtils.requestPermissions(ActivityTracker.getInstance().getCurrentActivity(), permissions.split(TextDecoder.decode(new byte[]{}, 0xd4)));
    }

    public void requestXyxConfig(String gameJson) {
        XyxConfigLoader.getInstance().requestConfig(this.context, gameJson);
    }

    public void setAccountId(String accountId) {
        AnalyticsManager.getInstance().setAccountId(accountId);
    }
}
