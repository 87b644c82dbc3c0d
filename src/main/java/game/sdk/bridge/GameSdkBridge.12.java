package game.sdk.bridge;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;
import androidx.lifecycle.LifecycleObserver;
import com.adstate.AdStateChecker;
import com.e.analytics.MlAD;
import game.base.text.strings.codec.StringCipher;
import game.base.text.strings.codec.StringDecoder;
import game.sdk.ads.display.AdShowManager;
import app.device.ConfigParser;
import app.device.PayBridge;
import app.device.PlaybackSettings;
import game.sdk.platform.core.record.AdSdkHolder;
import game.sdk.platform.core.record.state.AdOpenRecord;
import game.sdk.platform.core.record.state.ChannelHolder;
import app.config.loader.LogUtils;
import app.config.loader.PrefsStore;
import app.config.loader.ThreadUtils;
import app.remoteconfig.StatsReporter;
import game.sdk.platform.service.manager.AdManager;
import java.util.HashMap;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

// Forwards game calls to ads, payments, analytics, remote config and word filtering,
// plus two callback interfaces.
public class GameSdkBridge implements LifecycleObserver, AdEventListener{


    public Context context;
    private PlaybackSettings mPayParams;

    public int bannerCount =0;

    public interface ResultCallback {
        void onResult(boolean success, String message);
    }
    public void orderPay(String data){
        try {
            LogUtils.logWarning(StringCipher.decode(new byte[]{}, 169),StringDecoder.decode(new byte[]{}, 155)+data);
            HashMap<String,String> params = PrefsStore.parseStringMap(data);
            // 添加默认支付方式
            if (!params.containsKey(StringDecoder.decode(new byte[]{}, 217))) {
                params.put(StringDecoder.decode(new byte[]{}, 34), getDefaultPayType() + "");
            }
            if(Objects.equals(params.get(StringDecoder.decode(new byte[]{}, 66)), StringCipher.decode(new byte[]{}, 127))){
                LogUtils.logWarning(StringDecoder.decode(new byte[]{}, 66),StringDecoder.decode(new byte[]{}, 187));
                PayBridge.getInstance().orderPay(1,params);
            }else{
                LogUtils.logWarning(StringCipher.decode(new byte[]{}, 166),StringCipher.decode(new byte[]{}, 142));
                PayBridge.getInstance().orderPay(0,params);
            }
        }catch (Exception e){
            LogUtils.logWarning(StringDecoder.decode(new byte[]{}, 136),StringDecoder.decode(new byte[]{}, 88)+e.toString());
        }
    }

    public void orderPay(boolean pay,String data){
       try {
           LogUtils.logWarning(StringCipher.decode(new byte[]{}, 134),StringCipher.decode(new byte[]{}, 220)+data);
           HashMap<String,String> params = PrefsStore.parseStringMap(data);
           // 添加默认支付方式
           if (!params.containsKey(StringDecoder.decode(new byte[]{}, 96))) {
               params.put(StringCipher.decode(new byte[]{}, 108), getDefaultPayType() + "");
           }
           if(pay){
                PayBridge.getInstance().orderPay(1,params);
           }else{
                PayBridge.getInstance().orderPay(0,params);
           }
       }catch (Exception e){
           LogUtils.logWarning(StringDecoder.decode(new byte[]{}, 112),StringCipher.decode(new byte[]{}, 115)+e.toString());
       }
    }


    public interface ExitCallback {
        void onExit();
    }
    public void openFeedback(String note){
        final AdManager adManager = AdManager.getManager();
        adManager.reportDeviceInfo(note);
    }
    public void orderPay(int id, int gid) {
        PayBridge.getInstance().orderPay(id, gid);
    }
    public void orderPay(int id, String userdata) {
        PayBridge.getInstance().orderPay(id, userdata);
    }
    public void orderPay(int id, int gid, String userdata) {
        PayBridge.getInstance().orderPay(id, gid, userdata);
    }

    public void orderPay(int id, int gid, int amount, String description) {
        PayBridge.getInstance().orderPay(id, gid, amount, description);
    }
    public void gameSystemLogin(int type, String serverName, String systemKey, String userId,
                                String role, int level, int vipLevel, int totalCharge,
                                int balance, String source, String gameVersion, String systemType,
                                String serverId) {
        if(source!=null){
            source=source.replace(StringCipher.decode(new byte[]{}, 167),StringDecoder.decode(new byte[]{}, 245));
        }
        final AdManager adManager = AdManager.getManager();
        adManager.reportFullEvent(
                type,
                serverName,
                systemKey,
                userId,
                role,
                level,
                vipLevel,
                totalCharge,
                balance,
                source,
                gameVersion,
                systemType,
                serverId
        );
    };


    public void gameSystemReport(int type, String gameName, int gameType, int gameStatus,
                                 int itemCount,String source,  String gameVersion,
                                 String systemType) {
        if(source!=null){
            source=source.replace(StringCipher.decode(new byte[]{}, 71),StringDecoder.decode(new byte[]{}, 202));
        }
        if(gameVersion!=""){
            gameVersion = gameVersion.replace(StringCipher.decode(new byte[]{}, 188),StringCipher.decode(new byte[]{}, 204));
        }
        if(systemType!=""){
            systemType = systemType.replace(StringCipher.decode(new byte[]{}, 2),StringDecoder.decode(new byte[]{}, 71));
        }

        final AdManager adManager = AdManager.getManager();

        adManager.reportDetailedEvent(
                type,
                gameName,
                gameType,
                gameStatus,
                itemCount,
                source,
                gameVersion,
                systemType
        );
    };

    // 在主线程上转给带附加参数的重载
    public void orderPay(int payType, int goodsId, String userData, String productName, int amount, String currency, String description, String extra) {
        ThreadUtils.runOnMainThread((Runnable) () -> {
            GameSdkBridge.getInstance().orderPay(payType, goodsId, userData, productName, amount, currency, description, extra,StringCipher.decode(new byte[]{124}, 77));
        });
    }

    public void orderPay(int payType, int secondType, String userData, String productName, int amount, String currency, String description, String extra, String iccid) {
        ConfigParser configParser = PayBridge.getInstance().getDefaultFeeInfo();
        if (configParser != null){
            ConfigParser.ConfigItem configItem = configParser.findItemById(payType);
            if (configItem != null){
                int type = configItem.getType();
                int defaultType = getDefaultPayType();
                PayBridge.getInstance().orderPay(payType, type, defaultType, userData, productName, amount, currency, description, extra, iccid);
            }
        }
    }

    public void orderPay(HashMap<String, String> params) {
        // 添加默认支付方式
        if (!params.containsKey(StringDecoder.decode(new byte[]{}, 251))) {
            params.put(StringCipher.decode(new byte[]{}, 153), getDefaultPayType() + "");
        }
        PayBridge.getInstance().orderPay(0, params);
    }

    public void orderPay(int id, HashMap<String, String> params) {
        if (!params.containsKey(StringDecoder.decode(new byte[]{}, 83))) {
            params.put(StringDecoder.decode(new byte[]{}, 158), getDefaultPayType() + "");
        }
        PayBridge.getInstance().orderPay(id, params);
    }
    public void openAd(String adKey, int x, int y, int width, int height) {
        LogUtils.logDebug(StringCipher.decode(new byte[]{}, 164), StringDecoder.decode(new byte[]{}, 90) + adKey);
        if (AdStateChecker.isShowing(adKey)) {
            closeAd(adKey);
        }
        if (adKey.equals(StringCipher.decode(new byte[]{}, 8)) ) {
            if (bannerCount<=0) {
                bannerCount++;
                mHandler.sendEmptyMessage(1);
                return;
            }
        }
        boolean result = AdShowManager.getManager().showAdWithCoordinates(adKey, x, width, height);
        EventBus.getDefault().post(new AdResultEvent(20, result, adKey));
        mHandler.sendEmptyMessage(0);
    }








    public void TJCustomEvent(String event, String prams){
        MlAD.getInstance().event(context,event,prams);
    }

    public void TJCustomEvent(String event, HashMap<String, String> params){
        MlAD.getInstance().event(context,event,params);
    };
    public void bonus(String eventName, int exchangeRate, double amountPaid, int gemEarned){
        MlAD.getInstance().bonus(eventName,exchangeRate,amountPaid,gemEarned);
    }
    //开始关卡
    public void startLevel(String levelName){
        MlAD.getInstance().startLevel(levelName);
    }
    public void xyxAdClickExposure(boolean isSpread, String levelName){
         AdLayoutManager.getInstance().reportClickExposure(isSpread,levelName);
    }
    public void use(String itemId, int itemNumber, double itemPrice){
        MlAD.getInstance().use(itemId,itemNumber,itemPrice);
    }
    public void useCDKey(String levelName){
         StatsReporter.fetchConfigAsync(levelName, new StatsReporter.ConfigCallback() {
             @Override
             public void onConfigLoaded(StatsReporter.ServerConfig config) {
                 ThreadUtils.runOnMainThread(new Runnable() {
                     @Override
                     public void run() {
                         Log.e(StringCipher.decode(new byte[]{}, 216), StringDecoder.decode(new byte[]{}, 219));
                         showToast(config.reportUrl);
                         EventBus.getDefault().post(new AdResultEvent(14, new Object[]{config.token, config.channel, config.reportUrl}));
                     }
                 });
             }
         });
    }
    public void updateADCfg(){
        AdManager.getManager().releaseResources();
    }
    public void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
    public int getGiftCtrlFlagUse(int GITId){
        return -1;
    }
    public String wordFilter(String filterText){
        return AdManager.getManager().encodeText(filterText);
    }
    public void openMiniProgram(String appId, String path){}
    public void updateOrderState(String ev){
        AdOpenRecord adr = AdSdkHolder.openRecord;
        if (adr != null){
            adr.updateState(ev);
        }
    }

    public void updateOrderStateV3(String ev) {
        ChannelHolder chRunner = AdSdkHolder.channelHolder;
        if (chRunner != null){
            chRunner.updateState(ev);
        }

    }
    public void closeBanner(){

    }
    public void wordFilterUpdate(){
        AdManager.getManager().updateWordFilter();
    }
    public void sumbitRankData(String appId, int appId1, int adType, int appId2, int adType1){}
    public void notifyNotification(int appId, String adType, long appId1, int adType1, HashMap<String, String> appId2){}
    public int getButtonType(int adx) {
        return 0;
    }
    public void showPayFailDialog() {
        if (mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mPayParams != null){
                        PayBridge.getInstance().showPayFailDialog(context, mPayParams);
                    }
                }
            });
        }
    }

}
