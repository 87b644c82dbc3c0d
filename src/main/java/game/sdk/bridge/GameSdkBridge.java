/*
 * Connects the game to the platform SDKs through one shared instance: most public methods forward
 * a game call to an ad, payment, analytics, device, account, invite, cash, pvp or web-page manager
 * and return its answer. Results from those SDKs come back asynchronously and are posted on the
 * default EventBus, as AdResultEvent objects tagged with a numeric type or as OrderRecord objects.
 * The instance also observes an AndroidX lifecycle: onCreate initializes the optional modules and
 * starts a key countdown, onResume runs the one-time init() and re-arms timers, and onPause and
 * onDestroy cancel them. State shared across calls includes the mHandler message queue (what codes
 * 0 to 3), the natMap cache of native ad holders, the banner flags and counter, and the last
 * payment result. initContext must be called before init() and before any method that uses
 * context.
 */
package game.sdk.bridge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import com.adconfig.AdConfigSdk;
import com.adfilter.AdKeyFilter;
import com.adpos.AdPositionHelper;
import com.adposition.AdPositionConfig;
import com.cash.CashBridge;
import com.dmozar.DeviceInfo;
import com.e.analytics.AnalyticsManager;
import com.elrivex.WebGameActivity;
import com.invite.InviteManager;
import com.invite.InviteSdk;
import com.jdvrgt.gxcsyc;
import com.loader.SdkLoader;
import com.nativebridge.NativeBridge;
import com.nativebridge.gsovni;
import com.netcash.NetCashSdk;
import com.obsavel.WebViewActivity2;
import com.pvp.PvpService;
import com.pyzbrp.bridge.zrattd;
import com.qdprzf.rvkveg;
import com.report.KafkaReporter;
import com.sdk.platform.AbstractShareSdk;
import com.security.SignatureHelper;
import com.video.VideoConfig;
import com.vs.agent.AgentManager;
import com.wpgdve.sdjpsg;
import com.zf.wkxns.mi.R;
import game.common.util.text.codec.ByteStringDecoder;
import game.common.util.text.codec.StringCipher;
import game.common.util.text.codec.StringDecoder;
import game.common.util.text.codec.TextDecoder;
import game.strings.codec.core.decoder.AltStringDecoder;
import game.util.text.codec.strings.SecondaryStringDecoder;
import game.util.text.codec.strings.StringFog;
import game.database.setup.DatabaseInitializer;
import game.sdk.ad.config.AdConfigManager;
import game.sdk.core.base.callback.CallbackRegistry;
import game.sdk.core.base.callback.listener.AdOpenListener;
import game.sdk.core.base.callback.listener.ChannelListener;
import game.sdk.core.base.callback.listener.EmptyCallback;
import game.sdk.core.base.callback.listener.IntegralListener;
import game.sdk.core.base.module.AdSdkHolder;
import game.sdk.core.base.module.manager.AdEvent2;
import game.sdk.core.base.module.manager.AdInfoUtils;
import game.sdk.core.base.module.manager.AdOpenRecord;
import game.sdk.core.base.module.manager.ChannelHolder;
import game.sdk.core.base.module.manager.EventChannel;
import game.sdk.core.base.module.manager.SurveyCallback;
import game.sdk.core.base.plugin.PluginRegistry;
import game.sdk.core.base.plugin.api.NotificationSettingsChecker;
import game.sdk.core.base.plugin.api.SdkStatus;
import game.sdk.core.feature.cdkey.CDKeyConfig;
import game.sdk.core.jni.bridge.JniCallbackHub;
import game.sdk.core.jni.result.ResultNotifier;
import game.sdk.core.manager.impl.SdkConfig;
import game.sdk.core.manager.impl.SdkInitializer;
import game.sdk.core.manager.impl.SdkManager;
import game.sdk.core.module.service.ServiceRegistry;
import game.sdk.core.module.service.api.OrderService;
import game.sdk.core.module.service.api.OrderServiceV3;
import game.sdk.platform.base.channel.api.AuthLauncher;
import game.sdk.platform.base.channel.api.IntegralLauncher;
import game.sdk.platform.base.channel.api.NewIntegralLauncher;
import game.sdk.platform.web.page.WebPageManager;
import ad.manager.AdManager2;
import ad.manager.AdRequest;
import ad.manager.AdSource;
import ad.manager.AssetConfig;
import ad.manager.ReportPayload;
import app.analytics.upload.IdCardValidator;
import app.analytics.upload.ReportClient;
import app.analytics.upload.UpdateNoticeManager;
import app.callback.Options;
import app.callback.OptionsCallback;
import app.config.loader.AssetUtils;
import app.config.loader.KeyValueStore;
import app.config.loader.LogUtils;
import app.config.loader.PermissionUtils;
import app.config.loader.PrefsStore;
import app.config.loader.ThreadUtils;
import app.config.loader.UiThread;
import app.config.splash.ConfigManager;
import app.sdk.core.feature.settings.AppConfig;
import app.config3.AdManager;
import app.device.ConfigParser;
import app.device.ConfigParser.ConfigItem;
import app.device.PayBridge;
import app.device.PlaybackSettings;
import app.device.SdkCore;
import app.device.SyncManager;
import app.remoteconfig.StatsReporter;
import app.ui.toast.DensityUtil;
import ui.overlay.AdController;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

// The game's SDK facade: ads, pay, analytics, device facts, account, growth modules, web pages, config and exit.
public class GameSdkBridge implements LifecycleObserver, AdEventListener, AdEventReporter, AnalyticsCallback {
    /**
     * The shared instance, created on first use by getInstance; it is public and static, so it can
     * also be read or replaced directly.
     */
    public static GameSdkBridge gameManager;
    /**
     * Log tag, decoded once when the instance is built.
     */
    public final String TAG = StringDecoder.decode(new byte[]{}, 144);
    public Context context;
    /**
     * Set to true at the start of init(), so later calls, including the one made on every
     * onResume, do nothing.
     */
    public boolean isInit;
    /**
     * Last value passed to setSceneName, returned as-is by getAutoSceneName.
     */
    public String sceneName;
    /**
     * Becomes true only when the countdown run by message 3 reaches zero; read through isKey().
     */
    public boolean isKey;
    /**
     * Deferral counter for the banner key in the positioned openAd: the first call with the
     * counter at 0 raises it to 1 and sends message 1 instead of requesting. closeAd for two ad
     * names resets it to 0, and onAdFailed re-sends message 1 while it is above 0.
     */
    public int bannerCount = 0;//banner打开次数
    /**
     * Set to true by the countdown when keyTime hits zero, or to any value by setKeyEnable after
     * its delay; returned by getKeyEnable.
     */
    public boolean keyEnabled = false;

    /**
     * Countdown in seconds. Message 3 subtracts one per tick and ticks are one second apart, so
     * with 6 the key unlocks after six foreground seconds. onPause removes the pending tick, so
     * time in the background does not count.
     */
    public int keyTime = 6;

    /**
     * Pending-banner flag. openAd sets it for one specific key, closeAd clears it for one name,
     * and adConfigLoaded consumes it by reopening that banner once the SDK config has loaded.
     */
    private boolean isOpenBanner;//配置加载成功后判断是否要打开广告
    /**
     * Null until setDeeplinkParams is called; getLaunchOption returns "" in that case and
     * getDeeplinkParams returns null.
     */
    private HashMap<String, String> mDeeplinkParams;//Deeplink 参数采集
    /**
     * The last PlaybackSettings delivered to either payment callback in initPay, whatever its
     * error code; showPayFailDialog uses it and does nothing while it is null.
     */
    private PlaybackSettings mPayParams;
    /**
     * Built on first use by openCDKeyDialog and reused afterwards.
     */
    private CDKeyDialog mCDKeyDialog;
    private final String TASK_DATA = StringDecoder.decode(new byte[]{}, 129);
    /**
     * Set by setNodeInfo after its event is posted, and returned by getAutoNodeInfo.
     */
    public String nodeInfo;//任务步骤info

    /**
     * Key and time of the last accepted openAd(String) call; a repeat of the same key within 1000
     * ms is dropped.
     */
    private AdRecord mOpenAdRecord;

    /**
     * Becomes true in onCreate only after the adInfoUtils module initializes without throwing;
     * gates getChatList, getHbGroupMsg, getUserSysInfo and getWeChatInfo.
     */
    public boolean isRedPacketModuleExist = false;//是否有红包模块



    /**
     * Hook that applicationExit runs after finishing the activities and just before the process is
     * ended.
     */
    public interface ExitCallback {
        void onExit();
    }

    /**
     * Stays null until setExitCallBack is called; applicationExit skips it while null.
     */
    private ExitCallback exitCallBack = null;

    /**
     * 配置加载完成后关广告，按需打开广告
     */
    private void adConfigLoaded(){
        // Any ad shown before the config arrived is closed first; the pending banner, if one was
        // asked for, is then opened again.
        AdManager2.getManager().closeAd();
        if (isOpenBanner){
            // The flag is cleared before openAd runs, so each load replays the pending request at
            // most once; openAd may set the flag again for its own key.
            isOpenBanner = false;
            openAd(StringCipher.decode(new byte[]{}, 111));
        }
    }

    /**
     * SDK上报任务接口开关
     * @return true表示支持 false 表示不支持
     */
    public boolean CDKeyIsSupport() {
        return CDKeyConfig.isSupported();
    }

    /**
     * Starts WebGameActivity with the url as an extra, but only when the stored context is an
     * Activity; with any other context the url is only logged and nothing opens.
     */
    public void OpenWebGLGame(String url) {

        if (context instanceof Activity) {
            Intent it = new Intent(context, WebGameActivity.class);
            it.putExtra(StringCipher.decode(new byte[]{}, 169), url);
            context.startActivity(it);
        }else {
            LogUtils.logDebug(StringCipher.decode(new byte[]{}, 156), StringDecoder.decode(new byte[]{}, 231) + url);
        }
    }

    /**
     * Timer and message loop. What 3 is the one-second key countdown, 1 opens the banner key, 2
     * closes the current ad once, and 0 closes it and re-arms itself every 30 seconds. The
     * no-argument Handler binds to the looper of the thread that builds the instance.
     */
    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // The superclass handler does nothing extra here; the switch below does the work.
            super.handleMessage(msg);

            // Unknown what codes are ignored.
            switch (msg.what) {
                case 3:
                    // 按秒倒计时，结束后启用key
                    mHandler.removeMessages(3);
                    // Pending copies of message 3 were removed just above, so only one tick is
                    // queued even when onCreate or onResume also posted one.
                    keyTime--;
                    LogUtils.logDebug(StringCipher.decode(new byte[]{}, 163), StringDecoder.decode(new byte[]{}, 43) + keyTime + StringDecoder.decode(new byte[]{}, 250) + keyEnabled);
                    // Example: with keyTime 1, this tick makes it 0, both flags become true and no
                    // further tick is scheduled; with keyTime 4 it becomes 3 and the next tick is
                    // due in 1000 ms.
                    if (keyTime <= 0) {
                        keyTime = 0;
                        isKey = true;
                        keyEnabled = true;
                    } else {
                        mHandler.sendEmptyMessageDelayed(3, 1000);
                    }
                    break;
                case 1:
                    // 打开banner
                    mHandler.removeMessages(1);
                    // Message 1 always goes to the single-argument openAd, with its debounce and
                    // filter, not to the positioned overload.
                    openAd(StringCipher.decode(new byte[]{}, 8));
                    break;
                case 2:
                    // One-shot close; unlike message 0 it does not reschedule.
                    mHandler.removeMessages(2);
                    AdManager2.getManager().closeAd();
                    break;
                case 0:

                    // Removing first keeps a single periodic close pending, even if message 0 was
                    // sent several times.
                    mHandler.removeMessages(0);
                    AdManager2.getManager().closeAd();

                    // Re-arms itself, so once started the ad is closed every 30000 ms until
                    // onPause or onDestroy removes the message.
                    mHandler.sendEmptyMessageDelayed(0, 30000);
                    break;
            }

        }
    };

    /**
     * Native ad holders keyed by channel or window name. getNativeData and showMsgAD fill it,
     * closeMSGAD and isSameAdParam read it, and onAdFailed removes an entry by the request key.
     * Values are stored as Object and cast to AdController on each read.
     */
    private Map<String, Object> natMap = new HashMap<>();

    /**
     * Lazy creation without locking; whichever thread calls first creates the instance and so
     * supplies the looper behind mHandler.
     */
    public static GameSdkBridge getInstance() {
        if (gameManager == null) {
            gameManager = new GameSdkBridge();
        }
        return gameManager;
    }


    /**
     * 初始化注册回调
     */
    private void initAppLaunch(Context context) {
        // The launch-status plugin is optional; when the registry holds null the launch notice is
        // skipped.
        SdkStatus client = PluginRegistry.appLaunchStatus;
        if (client != null) {
            client.onAppLaunch(context);
        }
    }

    /**
     * 初始化Oppo推送功能
     */
    private void initOppoPush(Context context) {
        // The push settings check runs 3000 ms after init on the UI-thread handler, so init() does
        // not wait for it.
        UiThread.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LogUtils.logWarning(StringDecoder.decode(new byte[]{}, 204), StringDecoder.decode(new byte[]{}, 23));
                NotificationSettingsChecker checker = PluginRegistry.pushChecker;
                // The push checker plugin is optional and is read only when the delayed task runs.
                if (checker != null) {
                    checker.check(context);
                }
            }
        },3000);
    }

    /**
     * 启动闪屏
     */
    private void startSplash(){
        // The splash ad is shown on AdManager's top activity only when applyConfigIfReady returns
        // true; otherwise init continues without a splash.
        if (AssetConfig.getConfig().applyConfigIfReady()) {
            SplashLauncher.getInstance().showSplashAd(AdManager.getManager().getTopActivity());
        }
    }

    // 应用上下文引用

    /**
     * 充值结果处理
     * @param orderId 订单ID
     */
    public void TJChargeResult(String orderId) {

        // When SyncManager reports a supported version, a retry fetch for this order starts first;
        // its callback only logs the frame and message and does not affect the steps below.
        if (app.device.SyncManager.getInstance().isVersionSupported()) {
            app.device.SyncManager.getInstance().retryFetchItem(orderId, new app.callback2.MessageHandler() {
                @Override
                public void onMessage(app.frame.Frame frame, app.frame.Message2 message2) {
                    LogUtils.logWarning(AltStringDecoder.decode(new byte[]{}, 245),
                            StringDecoder.decode(new byte[]{}, 101) + frame.toString());
                    LogUtils.logWarning(StringDecoder.decode(new byte[]{}, 196),
                            AltStringDecoder.decode(new byte[]{}, 194) + message2.toString());
                }
            });
        }

        LogUtils.logWarning(StringDecoder.decode(new byte[]{}, 212), StringDecoder.decode(new byte[]{}, 191) + orderId);

        // 获取本地存储的订单ID列表
        String setOrderId;
        // Handled order ids are kept in a single preference string with the ids simply appended
        // one after another.
        String preOrderId = PrefsStore.getString(StringDecoder.decode(new byte[]{}, 155),
                StringDecoder.decode(new byte[]{}, 253), "");
        // Duplicate guard. Example: stored "A100B200" and orderId "B200" means contains is true,
        // so the method returns before any event is sent. The test is substring matching over the
        // joined string.
        if(preOrderId.contains(orderId)){
            LogUtils.logWarning(AltStringDecoder.decode(new byte[]{}, 213), StringDecoder.decode(new byte[]{}, 38) + orderId);
            return;
        }else{
            // No separator is added: stored "A100" plus orderId "B200" is saved as "A100B200".
            setOrderId = preOrderId + orderId;
            PrefsStore.putString(StringDecoder.decode(new byte[]{}, 216),
                    StringDecoder.decode(new byte[]{}, 255), setOrderId);
        }
        LogUtils.logWarning(StringDecoder.decode(new byte[]{}, 124), AltStringDecoder.decode(new byte[]{}, 228) + setOrderId);
        
        // 获取订单的支付参数
        HashMap<String, String> payParams = PayBridge.getInstance().getPayGiftParam(orderId, true);

        // 检查支付参数是否有效
        if(payParams != null && !payParams.isEmpty()){
            // Built only when getPayGiftParam, called with true, returned a non-empty map;
            // otherwise the else branch sends a short anomaly event instead.
            HashMap<String, String> eventParams = new HashMap<>();
            
            // Device values come first; order fields read from payParams follow and may be null
            // where the order lacks a key.
            eventParams.put(AltStringDecoder.decode(new byte[]{}, 29), DeviceInfo.getSimSerial());
            eventParams.put(AltStringDecoder.decode(new byte[]{}, 5), DeviceInfo.getUniqueDeviceKey());
            eventParams.put(AltStringDecoder.decode(new byte[]{}, 110), (String) payParams.get(AltStringDecoder.decode(new byte[]{}, 202)));
            eventParams.put(AltStringDecoder.decode(new byte[]{}, 249), (String) payParams.get(StringDecoder.decode(new byte[]{}, 52)));
            // The "" + prefix turns a missing value into the string "null" rather than a null
            // entry; the lines without the prefix keep null.
            eventParams.put(StringDecoder.decode(new byte[]{}, 94), "" + (String) payParams.get(StringDecoder.decode(new byte[]{}, 174)));
            eventParams.put(AltStringDecoder.decode(new byte[]{}, 129), "" + (String) payParams.get(AltStringDecoder.decode(new byte[]{}, 239)));
            eventParams.put(AltStringDecoder.decode(new byte[]{}, 201), (String) payParams.get(StringDecoder.decode(new byte[]{}, 253)));
            eventParams.put(AltStringDecoder.decode(new byte[]{}, 147), (String) payParams.get(AltStringDecoder.decode(new byte[]{}, 38)));
            eventParams.put(AltStringDecoder.decode(new byte[]{}, 16), (String) payParams.get(StringDecoder.decode(new byte[]{}, 245)));
            eventParams.put(StringDecoder.decode(new byte[]{}, 125), "" + (String) payParams.get(StringDecoder.decode(new byte[]{}, 41)));
            eventParams.put(StringDecoder.decode(new byte[]{}, 149), "" + (String) payParams.get(StringDecoder.decode(new byte[]{}, 122)));

            // 从订单参数中提取自定义额外参数
            String extraParamsJson = payParams.get(AltStringDecoder.decode(new byte[]{}, 202));
            // The extra JSON is read from the same key whose raw value was copied at the top of
            // this block; putAll lets its entries overwrite keys already in eventParams.
            if (extraParamsJson != null && extraParamsJson.length() > 0) {
                try {
                    HashMap<String, String> extraParams = PrefsStore.parseStringMap(extraParamsJson);
                    eventParams.putAll(extraParams);
                } catch (Exception e) {
                    // A parse failure is only logged, and the charge event below is still sent
                    // with the fields gathered so far.
                    LogUtils.logWarning(AltStringDecoder.decode(new byte[]{}, 213),
                            AltStringDecoder.decode(new byte[]{}, 47) + e.toString());
                }
            }

            // 发送充值事件到统计服务
            AnalyticsManager.getInstance().event(
                    app.config3.AdManager.getManager().getContext(),
                    StringDecoder.decode(new byte[]{}, 247),
                    eventParams
            );
        } else {
            // No pay parameters for this order: the id is still recorded as handled, and an event
            // carrying only the order id is reported.
            LogUtils.logWarning(AltStringDecoder.decode(new byte[]{}, 149), StringDecoder.decode(new byte[]{}, 201) + orderId);
            
            // 上报未取到支付参数的订单
            HashMap<String, String> anomalyParams = new HashMap<>();
            anomalyParams.put(StringDecoder.decode(new byte[]{}, 152), orderId);
            AnalyticsManager.getInstance().event(
                    app.config3.AdManager.getManager().getContext(),
                    StringDecoder.decode(new byte[]{}, 44),
                    anomalyParams
            );
        }
    }

    /**
     * 自定义事件处理
     * @param eventName 事件名称
     */
    public void TJCustomEvent(String eventName) {
        // 委托给统计管理器处理自定义事件
        AnalyticsManager.getInstance().event(this.context, eventName);
    }

    /**
     * 带参数的事件处理
     * @param eventName 事件名称
     * @param params 事件参数
     * @param count 事件计数
     */
    public void TJEventValue(String eventName, HashMap<String, String> params, int count) {
        // 委托给统计管理器处理带参数的事件
        AnalyticsManager.getInstance().eventValue(this.context, eventName, params, count);
    }

    /**
     * 简单支付事件处理
     * @param amount 支付金额
     * @param payFlag 支付标志
     * @param payType 支付类型
     */
    public void TJPay(double amount, double payFlag, int payType) {
        // 委托给统计管理器处理支付事件
        AnalyticsManager.getInstance().pay(amount, payFlag, payType);
    }


    /**
     * 购买处理
     * @param amount 支付金额
     * @param itemName 商品名称
     * @param itemCount 商品数量
     * @param buyFlag 购买标志
     * @param buyType 购买类型
     */
    public void TJPayAndBuy(double amount, String itemName, int itemCount, double buyFlag, int buyType) {
        // 委托给统计管理器处理购买事件
        AnalyticsManager.getInstance().pay(amount, itemName, itemCount, buyFlag, buyType);
    }

    /**
     * Builds one flat string map from the arguments and sends it as a single analytics event.
     * Numbers are stringified with + "", so currency and additionalInfo become "null" when null.
     * paymentId is put once near the start and again at the end.
     */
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
        // The event context comes from SdkCore's event source rather than from the stored context.
        AnalyticsManager.getInstance().event(SdkCore.sharedInstance().getEventSource(), AltStringDecoder.decode(new byte[0], 150), eventParams);
    }

    /**
     * chargeParams must not be null, since get is called on it directly. Values read without + ""
     * may be null; those with + "" become the text "null" when missing. reportPayResult is the
     * caller shown here.
     */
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
        // Extra info is a JSON object string parsed with PrefsStore.parseStringMap; its entries
        // overwrite existing keys, and a parse failure is logged while the event is still sent.
        if (extraInfo != null && extraInfo.length() > 0) {
            try {
                Map<String, String> params3 = PrefsStore.parseStringMap(extraInfo);
                eventParams.putAll(params3);
            } catch (Exception e) {
                LogUtils.logWarning(AltStringDecoder.decode(new byte[0], 69), StringDecoder.decode(new byte[0], 27) + e.toString());
            }
        }

        AnalyticsManager.getInstance().event(SdkCore.sharedInstance().getEventSource(), AltStringDecoder.decode(new byte[0], 224), eventParams);

    }

    /**
     * Ends the app. On API 21 and above every task of the app is finished and removed; then the
     * current activity is finished if it is not already finishing, the exit callback runs, and
     * System.exit(0) ends the process even if the callback returns normally. initPay wires
     * PayBridge's exit-game callback to this method.
     */
    public void applicationExit() {
        Activity mActivity = ad.manager.sdk.core.AdManager.getInstance().getCurrentActivity();
        if (mActivity != null && Build.VERSION.SDK_INT >= 21) {
            // The system service name is decoded at call time, and the result is cast to
            // ActivityManager.
            ActivityManager systemService = (ActivityManager) mActivity.getSystemService(StringDecoder.decode(new byte[0], 189));
            List<ActivityManager.AppTask> appTasks = systemService.getAppTasks();
            if (appTasks != null) {
                // Each AppTask is logged and then removed, so none of the app's tasks stay in the
                // recents list.
                for (ActivityManager.AppTask task : appTasks) {
                    LogUtils.logInfo(StringDecoder.decode(new byte[0], 245), StringDecoder.decode(new byte[0], 109) + task.getTaskInfo());
                    task.finishAndRemoveTask();
                }
            }
        }
        // Runs even on API levels below 21, where the task loop is skipped, so the current
        // activity is still finished.
        if (mActivity != null && !mActivity.isFinishing()) {
            mActivity.finish();
        }

        if (exitCallBack != null) {
            exitCallBack.onExit();
        }

        // Nothing after this line runs; the exit callback is the last code the app gets to run.
        System.exit(0);
    }

    public int authState() {
        // Reads a config value that the code below compares with one decoded constant.
        String initSuccess = ConfigManager.getInstance().getValue(StringDecoder.decode(new byte[0], 21));
        // Example: a missing or empty value gives 0; a value different from the constant gives 1;
        // a value equal to it gives 0.
        if (!TextUtils.isEmpty(initSuccess)) {
            if (!initSuccess.equals(AltStringDecoder.decode(new byte[0], 145))) {
                return 1;
            }
        }
        return 0;
    }


    public void bonus(double monetary, int pt_coin_amount) {
        AnalyticsManager.getInstance().bonus(monetary, pt_coin_amount);
    }

    public void buy(String productId, int quantity, double price) {
        AnalyticsManager.getInstance().buy(productId, quantity, price);
    }

    public void cashMoney(int cash, String orderId, String money, float cashCount, int quantity) {
        NativeBridge.cashMoney(cash, orderId, money, cashCount, quantity);
    }

    /**
     * Sends the name and identity number through ReportClient; the answer is posted as
     * AdResultEvent type 24 with the result text, and the error code is not forwarded. Any
     * Throwable, including one from a missing client class, is only logged.
     */
    public void certification(String userName, final String identityNo) {
        try {
            final ReportClient client = ReportClient.getInstance();
            if (client != null) {
                // The callback may run later on any thread; it does nothing but post to EventBus.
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
        SdkCore.sharedInstance().closeAccount();
    }

    //关闭广告
    public void closeAd(final String adName) {
        // Closing one specific ad name also cancels a banner still waiting for the config to load.
        if (adName.equals(StringDecoder.decode(new byte[0], 61))) {
            isOpenBanner = false;
        }
        LogUtils.logDebug(StringDecoder.decode(new byte[0], 246), StringDecoder.decode(new byte[0], 25) + isOpenBanner);
        // Every name is passed on to AdManager2.reportEvent, whatever the checks above and below
        // decide.
        AdManager2.getManager().reportEvent(adName);
        // For these two names the banner deferral is reset and a queued message 1 is dropped, so a
        // banner deferred by the positioned openAd will not open later.
        if (adName.equals(AltStringDecoder.decode(new byte[0], 159))  ||
                adName.equals(AltStringDecoder.decode(new byte[0], 68)) ) {
            bannerCount = 0;//将banner的播放次数设置为0
            mHandler.removeMessages(1);
        }
    }

    //关闭自动定位广告
    public void closeAutoPos(String adName) {
        AdPositionHelper.closeAutoPosition(adName);
    }

    /**
     * Grants the reward of the cached native ad for this mission name by calling onAdRewarded on
     * the UI thread; if the name is not in natMap nothing happens and no event is posted.
     */
    public void closeMSGAD(final String missionName) {
        //首先获取任务
        if (natMap != null && !natMap.isEmpty()) {
            // A holder is cached under a name only after getNativeData or showMsgAD has run for
            // that same name.
            Object o = natMap.get(missionName);
            AdController nativeAdHolder = (AdController) o;
            if (nativeAdHolder != null) {
                final AdRequest adRequest = nativeAdHolder.getAdRequest();
                UiThread.post(new Runnable() {
                    @Override
                    public void run() {
                        // The request is taken on the calling thread, and only the reward call is
                        // posted to the UI thread.
                        AdManager2.getManager().onAdRewarded(adRequest);
                    }
                });
            }

        }

    }

    /**
     * Forwards to PayBridge's locked consume and returns its result string unchanged.
     */
    public String consumePayOrder(String orderId) {
        return PayBridge.getInstance().consumeOrderLocked(orderId);
    }

    public void downloadApp(String downUrl) {
        AdManager.getManager().showLandingPage(downUrl);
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

    /**
     * Any Throwable from the update-notice module, including its absence, is caught and only
     * logged.
     */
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
        AdManager.getManager().gameSystemBind(openId, openToken, appName, timesTamp, sign, tokenType);
    }

    /**
     * uInfo is turned into a JSON object string, then one decoded substring is replaced throughout
     * it; a null uInfo sends "" instead. All other arguments pass through unchanged.
     */
    public void gameSystemLogin(int action, String errmsg, String openId, String openToken, String inviter, int gender, int age, int level, int money, HashMap<String, String> uInfo, String timesTamp, String appName, String sign) {
        String json = "";
        if (uInfo != null) {
            json = new JSONObject(uInfo).toString();
            json = json.replace(ByteStringDecoder.decode(new byte[]{}, 85), StringFog.decode(new byte[]{}, 228));
        }
        AdManager.getManager().reportFullEvent(action, errmsg, openId, openToken, inviter, gender, age, level, money, json, timesTamp, appName, sign);
    }

    /**
     * rInfo is serialized to JSON with one decoded substring replaced, and gameInfo and gamePower
     * each get their own decoded replacement before all values go to reportDetailedEvent.
     */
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
        AdManager.getManager().reportDetailedEvent(playerLevel, playerName, vipLevel, deviceFlag, gameLevel, reInfo, buttonInfoReplace, gamePowerReplace);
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

    /**
     * Reads an asset file through AssetUtils using AdManager's context, not the stored context.
     */
    public String getAssetsFileData(String filePath) {
        return AssetUtils.readAssetFile(filePath, AdManager.getManager().getContext());
    }

    /**
     * True only when the config value is present and equals one decoded constant; a missing or
     * empty value gives false.
     */
    public boolean getAuditSwitch() {
        String audit = ConfigManager.getInstance().getValue(StringFog.decode(new byte[]{}, 138));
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

    /**
     * Looks up the banner position id with the last argument 0, and retries with 1 when that gives
     * null or an empty string. The result is 0 pixels when no id or ad source is found.
     */
    public int getBannerHeight(String adName) {
        String id = AdPositionConfig.getPositionId(adName, 0, 0, 0, 0, 0);
        if (id == null || id.length() <= 0) {
            id = AdPositionConfig.getPositionId(adName, 0, 0, 0, 0, 1);
        }
        if (id != null && id.length() > 0) {
            // The ad source comes from the ad config manager, by position id.
            game.sdk.ad.config.AdSource adSet = AdConfigManager.getInstance().getAdSource(id);
            if (null != adSet) {
                // Banner height in dp, chosen by the source's banner type
                int pos = adSet.getBannerType();
                // Example: type 3 returns 120 dp converted to pixels, and an unknown type such as
                // 7 falls to the 50 dp default.
                switch (pos) {
                    case 1:
                        return DensityUtil.dipToPx(AdManager.getManager().getContext(), 80.0F);
                    case 2:
                        return DensityUtil.dipToPx(AdManager.getManager().getContext(), 100.0F);
                    case 3:
                        return DensityUtil.dipToPx(AdManager.getManager().getContext(), 120.0F);
                    case 4:
                        return DensityUtil.dipToPx(AdManager.getManager().getContext(), 150.0F);
                    default:
                        return DensityUtil.dipToPx(AdManager.getManager().getContext(), 50.0F);
                }
            }
        }
        return 0;
    }

    public void getBlackConfig(String type) {
        AdManager.getManager().getBlackConfig(type);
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

    /**
     * If the device channel contains one decoded marker, the whole value is replaced by another
     * decoded constant; otherwise it is returned as read. DeviceInfo.getChannel must not return
     * null here.
     */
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
        // Red-packet calls are made only after onCreate found the module; before that, or without
        // it, they do nothing.
        if (isRedPacketModuleExist) {
            ServiceRegistry.redPacketService.getChatList();
        }
    }

    public String getConfigValue(String type) {
        return AdManager.getManager().readConfigValue(type);
    }

    public String getConfigVigameValue(String type) {
        return ConfigManager.getInstance().getValue(type);
    }

    /**
     * True for any value except one decoded constant. The config value must not be null, since
     * equals is called on it directly.
     */
    public boolean getConsumeOrderSwitch() {
        String value = ConfigManager.getInstance().getValue(StringFog.decode(new byte[]{}, 99));
        return !value.equals(ByteStringDecoder.decode(new byte[]{}, 199));
    }

    public int getCurBatteryLev() {
        return DeviceInfo.getCurBatteryLevel();
    }

    public String getCustomSwitch(String channelId) {
        return ConfigManager.getInstance().getValue(channelId);
    }

    public HashMap<String, String> getDeeplinkParams() {
        return mDeeplinkParams;
    }

    /**
     * Returns the content of the default fee info, or "" when PayBridge has none.
     */
    public String getDefaultFeeInfo() {
        ConfigParser defaultFeeInfo = PayBridge.getInstance().getDefaultFeeInfo();
        if (null != defaultFeeInfo) {
            return defaultFeeInfo.getContent();
        }
        return "";
    }

    /**
     * Looks up one item of the default fee info by id; "" when there is no fee info or no item
     * with that id.
     */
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

    /**
     * Same as getDefaultFeeInfo but for the fee info of one pay type.
     */
    public String getFeeInfoByType(int id) {
        ConfigParser feeInfo = PayBridge.getInstance().getFeeInfo(id);
        if (null != feeInfo) {
            return feeInfo.getContent();
        }
        return "";
    }

    /**
     * Combines getFeeInfoByType with an item lookup by id; "" when either step finds nothing.
     */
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
        // Reads the stored int through PrefsStore with 0 as the default; setHideAdFlag writes an
        // int through PrefsStore.
        return PrefsStore.getInt(ByteStringDecoder.decode(new byte[]{}, 38), StringFog.decode(new byte[]{}, 231), 0);
    }

    public String getImei() {
        return DeviceInfo.getImei();
    }

    public String getImsi() {
        return DeviceInfo.getImsi();
    }

    public void getIntegralData() {
        // The integral service is optional; when it is null the request is skipped and no event
        // follows.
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

    /**
     * The deep-link map is returned as a JSON object string, or "" when no params have been set.
     */
    public String getLaunchOption() {
        if (mDeeplinkParams == null) {
            return "";
        } else {
            return new JSONObject(mDeeplinkParams).toString();
        }
    }

    public void getLostOrderData() {
        // The V1 and V3 lost-order services are looked up separately; each call does nothing while
        // its service is null.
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
        AdManager.getManager().getMailConfig(mailType);
    }

    public int getMarketType() {
        return PayBridge.getInstance().getMarketType();
    }

    public int getMusicVolume() {
        return DeviceInfo.getMusicVolume();
    }

    /**
     * Creates a native ad holder for the channel and returns a JSON object with its source, title,
     * description and image url. The holder is cached in natMap under the channel so showMsgAD,
     * closeMSGAD and isSameAdParam can find it; a later call replaces it. Returns "" and caches
     * nothing when createAd gives null.
     */
    public String getNativeData(String channel) {
        Map<String, Object> map = new HashMap<String, Object>();
        AdController result = ad.manager.sdk.core.AdManager.getInstance().createAd(channel);
        if (null != result) {
            AdRequest request = result.getAdRequest();
            map.put(StringFog.decode(new byte[]{}, 24), request.getSource());
            map.put(ByteStringDecoder.decode(new byte[]{}, 38), result.getTitle());
            map.put(StringFog.decode(new byte[]{}, 5), result.getDescription());
            map.put(ByteStringDecoder.decode(new byte[]{}, 64), result.getImageUrl());
            JSONObject jsonObject = new JSONObject(map);
            // The holder is cached only when creation succeeded, so a failed call leaves any
            // earlier entry for the channel in place.
            natMap.put(channel, result);
            return jsonObject.toString();
        }
        return "";
    }

    public int getNetState() {
        return DeviceInfo.getNetState();
    }

    public void getNodeInfo() {
        // The answer does not come back as a return value: type 18 is posted on EventBus, and
        // subscribers reply through their own path.
        AdResultEvent event = new AdResultEvent(18);
        EventBus.getDefault().post(event);
    }

    public String getOaid() {
        return DeviceInfo.getOaid();
    }

    public interface ResultCallback {
        void onResult(boolean success, String errorMsg);
    }

    /**
     * Needs the context set by initContext; the OpenGL ES version string comes from the device
     * configuration info.
     */
    public String getOpenGLVersion() {
        return ((ActivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 89)))
                .getDeviceConfigurationInfo().getGlEsVersion();
    }

    public void getOrderData(String s) {
        // V1 and V3 order services are separate optional modules; each call is skipped while its
        // service is null.
        OrderService orderService = AdSdkHolder.orderService;
        if (orderService != null) {
            orderService.getOrderData(s);
        }
    }

    public void getOrderDataV3(String s) {
        OrderServiceV3 orderServiceV3 = AdSdkHolder.orderServiceV3;
        if (orderServiceV3 != null) {
            orderServiceV3.getOrderData(s);
        }
    }

    public String getPkgName() {
        return DeviceInfo.getPackageName();
    }

    /**
     * Returns the same unique device key that the payment events put into their maps.
     */
    public String getPrjid() {
        return DeviceInfo.getUniqueDeviceKey();
    }

    public void getProdouctData() {
        OrderService orderService = AdSdkHolder.orderService;
        if (orderService != null) {
            orderService.getProductData();
        }
    }

    public void getProdouctDataV3() {
        OrderServiceV3 orderServiceV3 = AdSdkHolder.orderServiceV3;
        if (orderServiceV3 != null) {
            orderServiceV3.getProductData();
        }
    }

    /** Returns 3 when the question module is not present. */
    public int getQuestionResState() {
        // 3 is returned both when the module is absent and whenever the module itself reports 3.
        EventChannel questionChannel = AdSdkHolder.questionChannel;
        if (questionChannel != null) {
            return questionChannel.getResState();
        }
        return 3;
    }

    public void getQuestionWinConfig() {
        EventChannel questionChannel = AdSdkHolder.questionChannel;
        if (questionChannel != null) {
            questionChannel.getWinConfig();
        }
    }

    public String getRedPacketSwitch() {
        return ConfigManager.getInstance().getValue(StringDecoder.decode(new byte[]{}, 143));
    }

    public void getReportUserData() {
        SdkManager.getInstance().reportUserData();
    }

    public void getSceneName() {
        // Like getNodeInfo, this only posts an event, here type 9; the scene name stored by
        // setSceneName is read with getAutoSceneName.
        AdResultEvent event = new AdResultEvent(9);
        EventBus.getDefault().post(event);
    }

    /**
     * Returns the signature from SignatureHelper, or "" when it throws; the value and any error
     * are logged at debug level.
     */
    public String getSignature() {
        LogUtils.logDebug(ByteStringDecoder.decode(new byte[]{}, 53),
                ByteStringDecoder.decode(new byte[]{}, 176));
        try {
            String sign = SignatureHelper.getSignature();
            LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 40),
                    ByteStringDecoder.decode(new byte[]{}, 235) + sign);
            return sign;
        } catch (Exception e) {
            LogUtils.logDebug(ByteStringDecoder.decode(new byte[]{}, 173),
                    StringDecoder.decode(new byte[]{}, 82) + e.toString());
            return "";
        }
    }

    /**
     * Reads the whole stream in 512-byte chunks and returns it as text; a null stream gives "".
     * The stream is not closed here, so closing stays with the caller.
     */
    public String getStrFromBufferInputSteam(BufferedInputStream in) {
        if (null == in) {
            return "";
        }
        int BUFFER_SIZE = 512;
        byte[] buffer = new byte[BUFFER_SIZE];
        StringBuilder result = new StringBuilder();
        int count = 0;
        try {
            // read returns -1 at the end of the stream, which ends the loop; each chunk is turned
            // into text with the platform default charset.
            while ((count = in.read(buffer)) > 0) {
                result.append(new String(buffer, 0, count));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result.toString();
    }

    /** Returns 3 when the survey module is not present. */
    public int getSurveyResState() {
        SurveyCallback surveyCallback = AdSdkHolder.surveyCallback;
        if (surveyCallback != null) {
            return surveyCallback.getState();
        }
        return 3;
    }

    /**
     * Survey calls do nothing while AdSdkHolder has no survey callback.
     */
    public void getSurveyVerForNet() {
        SurveyCallback surveyCallback = AdSdkHolder.surveyCallback;
        if (surveyCallback != null) {
            surveyCallback.getVerForNet();
        }
    }

    public void getSurveyWinConfig() {
        SurveyCallback surveyCallback = AdSdkHolder.surveyCallback;
        if (surveyCallback != null) {
            surveyCallback.getWinConfig();
        }
    }

    public String getTasksActvitys() {
        // Reads a stored string through KeyValueStore, with "" as the default when nothing is
        // stored.
        return KeyValueStore.getString(ByteStringDecoder.decode(new byte[]{}, 209), "");
    }

    public String getUnshippedOrderList() {
        return PayBridge.getInstance().getUnshippedOrderList();
    }

    public void getUnshippedOrderListInThread() {
        PayBridge.getInstance().getUnshippedOrderListInThread();
    }

    public String getUpdateInfo() {
        return com.pyzbrp.bridge.NativeBridge.getUpdateInfo();
    }

    /**
     * On success the callback gets true and the user options as a JSON object string; when options
     * is null it gets false and "". A null callback is ignored.
     */
    public void getUserInfo(int i, ResultCallback resultCallback) {
        AgentManager.getInstance().updateUserInfo(i, new OptionsCallback() {
            @Override
            public void onResult(Options options) {
                ResultCallback callback = resultCallback;
                if (callback != null) {
                    if (options != null) {
                        HashMap<String, String> info = new HashMap<>();
                        options.fillMap(info);
                        callback.onResult(true, new JSONObject(info).toString());
                        return;
                    }
                    callback.onResult(false, "");
                }
            }
        });
    }

    public void getUserSysInfo(String s) {
        // Both red-packet manager calls depend on onCreate having set isRedPacketModuleExist.
        if (isRedPacketModuleExist) {
            AdSdkHolder.redPacketManager.getUserSysInfo(s);
        }
    }

    public String getUuid() {
        return DeviceInfo.getRandomUuid();
    }

    public void getVerForNet() {
        EventChannel questionChannel = AdSdkHolder.questionChannel;
        if (questionChannel != null) {
            questionChannel.getVerForNet();
        }
    }

    public String getVerName() {
        return DeviceInfo.getAppVersionName();
    }

    public int getVideoLimitOpenNum() {
        return VideoConfig.getVideoLimitOpenNum();
    }

    public void getWeChatInfo(int i) {
        if (isRedPacketModuleExist) {
            AdSdkHolder.redPacketManager.getWeChatInfo(i);
        }
    }

    public String getWifiSSID() {
        return DeviceInfo.getWifiSsid();
    }

    /**
     * Returns the cached config string of XyxConfigManager; requestXyxConfig starts loading it.
     */
    public String getXyxConfigString() {
        return XyxConfigManager.getInstance().getConfigString();
    }

    public boolean grantedPermission(String permission) {
        // Checks the permission against the stored context, so initContext must have run.
        return PermissionUtils.hasPermission(context, permission);
    }

    public void hideUpdateWin() {
        com.pyzbrp.bridge.NativeBridge.hideUpdateWin();
    }

    /**
     * True only when the validator's result equals one decoded constant; the result must not be
     * null.
     */
    public boolean identityCardVerification(String IdNum) {
        String result = IdCardValidator.validateIdCard(IdNum);
        if (result.equals(ByteStringDecoder.decode(new byte[]{}, 49))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * One-time SDK start-up, run from onResume. isInit is set before any work, so if a step
     * throws, later calls will not retry. Device info is set up and every callback is registered
     * before SdkInitializer.init and SdkManager.start run. The launch hook, the delayed push check
     * and the splash come last.
     */
    public void init() {
        if (!isInit) {
            isInit = true;
            // whether the host app is built as debuggable; assumed so if it cannot be read
            boolean debuggable;
            try {
                // A null ApplicationInfo counts as not debuggable. Example: flags containing
                // FLAG_DEBUGGABLE (bit value 2) make the build debuggable; flags without that bit
                // do not.
                if (context.getApplicationInfo() == null
                        || (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0) {
                    debuggable = false;
                } else {
                    debuggable = true;
                }
            } catch (Exception e) {
                debuggable = true;
            }
            LogUtils.logDebug(ByteStringDecoder.decode(new byte[]{}, 35),
                    StringDecoder.decode(new byte[]{}, 187));
            // The application context is cast to Application, which DeviceInfo.init requires.
            DeviceInfo.init((android.app.Application) context.getApplicationContext());
            setIntegralCallBack();
            setAdCallback();
            setJniCallBack();
            setSurveyCallBack();
            setSurveyProductCallBack();
            // Defaults are loaded first, so setDebug then overrides only the debug setting before
            // prepare and build.
            SdkConfig.Builder builder = new SdkConfig.Builder();
            builder.loadDefaults();
            LogUtils.logInfo(ByteStringDecoder.decode(new byte[]{}, 158),
                    StringDecoder.decode(new byte[]{}, 70) + debuggable);
            builder.setDebug(debuggable);
            builder.prepare();
            SdkConfig config = builder.build();
            SdkInitializer.init(context, config);
            // The payment callbacks are registered before SdkManager.start.
            initPay();
            VideoConfig.setEnabled(true);
            SdkManager.getInstance().start();
            initAppLaunch(context);
            initOppoPush(context);
            startSplash();
        }
    }

    /**
     * Stores the context used by init, the dialogs, vibration, toasts and permission checks.
     * OpenWebGLGame and openQuestionnaire start their pages only when this is an Activity.
     */
    public void initContext(Context context) {
        this.context = context;
    }

    public void initGameConfig(int debugLevel) {
        SdkManager.getInstance().setDebugLevel(debugLevel);
    }

    /**
     * Registers three payment callbacks. The PayBridge result callback and the SdkCore order
     * handler both map error code 0, 1 and 2 to pay state 1, 2 and 3 for reportPayResult and post
     * AdResultEvent type 11. The unshipped-order callback posts type 26.
     */
    public void initPay() {
        // PayBridge's exit-game action ends the app through applicationExit, which also runs the
        // exit callback.
        PayBridge.getInstance().setOpenExitGameCallback(new Runnable() {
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
                // Stored before the switch, so showPayFailDialog sees the latest result even for
                // codes the switch ignores.
                mPayParams = PlaybackSettings;
                // Codes other than 0, 1 and 2 are neither reported nor posted.
                switch (PlaybackSettings.getErrorCode()) {
                    case 0:
                        // The last argument is 0 on this PayBridge path and 1 on the SdkCore path
                        // below, so reports show which path delivered the result.
                        reportPayResult(orderId,PlaybackSettings.getOffset(),1,0);
                        // Type 11 carries a decoded status text, the max level, the url as product
                        // tag and the caption as order id.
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
        // Same mapping as the PayBridge callback, except that a success first checks the stored
        // paid-order list.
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
                        // Reads the stored string of paid order ids, with "" as default; the order
                        // is looked for with a substring test.
                        String payedOrderIds = PrefsStore.getString(ByteStringDecoder.decode(new byte[]{}, 114), StringDecoder.decode(new byte[]{}, 72), "");
                        LogUtils.logWarning(ByteStringDecoder.decode(new byte[]{}, 159),StringDecoder.decode(new byte[]{}, 57)+payedOrderIds+StringDecoder.decode(new byte[]{}, 58)+ orderId);
                        // An order that was already paid is only re-delivered
                        if (payedOrderIds.contains(orderId)){
                            // For an id already in the list, TJChargeResult sends the charge
                            // analytics event, and no type 11 success event is posted.
                            LogUtils.logWarning(ByteStringDecoder.decode(new byte[]{}, 142),StringDecoder.decode(new byte[]{}, 233));
                            TJChargeResult(orderId);
                        }else {
                            // A new paid order is reported to the game as a type 11 success event.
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
                // Balance is turned into a string before it is posted with the order id as type
                // 26.
                EventBus.getDefault().post(new AdResultEvent(26, balance+"",orderId));
            }
        });
    }


    public void inviteADReport(int adType) {
        // The invite* and netCash* methods below forward to the InviteSdk and NetCashSdk static
        // calls unchanged; their results, if any, come back through those SDKs.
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

    /**
     * One decoded key always counts as ready; every other key asks AdManager2.canShowAd.
     */
    public boolean isAdReady(String bridge) {
        if (bridge.equals(StringDecoder.decode(new byte[]{}, 3))) {
            return true;
        }
        return AdManager2.getManager().canShowAd(bridge);
    }

    public boolean isAdTypeExist(String str) {
        return AdConfigSdk.isAdTypeExist(str);
    }

    /**
     * Only integer strings count. Example: "12" looks up fee item 12 in the default fee info,
     * while "abc" or null makes valueOf throw and gives false. No default fee info also gives
     * false.
     */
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
        // Only names containing one decoded marker are checked; any other name gives false.
        if (moudle.contains(StringDecoder.decode(new byte[]{94}, 100))) {
            // The name is split by a decoded pattern; two parts build a config key from parts 0
            // and 1, while more parts use parts 0, 1 and 2, and later parts are ignored.
            String[] strModules = moudle.split(StringDecoder.decode(new byte[]{}, 193));
            // replaceAll treats its first argument as a regular expression; the result is the
            // protocol that both the config value and the asset names are compared with.
            String protocol = moudle.replaceAll(StringDecoder.decode(new byte[]{}, 57), StringDecoder.decode(new byte[]{}, 155));
            String configModule;
            if (strModules.length == 2) {
                configModule = AppConfig.sharedInstance().getSetting(strModules[0] + StringDecoder.decode(new byte[]{}, 132) + strModules[1]);
            } else {
                configModule = AppConfig.sharedInstance().getSetting(strModules[0] + ByteStringDecoder.decode(new byte[]{}, 29) + strModules[1] + ByteStringDecoder.decode(new byte[]{}, 163) + strModules[2]);
            }
            LogUtils.logDebug(ByteStringDecoder.decode(new byte[]{}, 113), protocol + StringDecoder.decode(new byte[]{}, 130) + configModule);
            // A non-empty config value that differs from the protocol means the module exists;
            // otherwise the bundled assets decide.
            if (!TextUtils.isEmpty(configModule) && !configModule.equals(protocol)) {
                return true;
            }
            AssetManager asset = context.getAssets();
            try {
                // Lists one asset directory; the module exists if any entry name contains the
                // protocol. An empty listing gives false.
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
                // An asset listing error counts as a missing module.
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
        // Same version check that TJChargeResult uses before retrying a fetch.
        return SyncManager.getInstance().isVersionSupported();
    }

    public boolean isPayReady() {
        // Needs more than one fee item. Example: a count of 1 gives false, 2 gives true, and no
        // fee info gives false.
        ConfigParser defaultFeeInfo = PayBridge.getInstance().getDefaultFeeInfo();
        if (defaultFeeInfo == null || defaultFeeInfo.getItemCount() <= 1) {
            return false;
        }
        return true;
    }



    /**
     * True when any cached native holder has a request with the same id as the given one;
     * onAdFailed uses it to decide whether to report a failed native ad.
     */
    public boolean isSameAdParam(AdRequest adParamsJson) {
        if (natMap != null && !natMap.isEmpty()) {
            Iterator<Object> obj = natMap.values().iterator();
            while (obj.hasNext()) {
                AdController nativeHolder = (AdController) obj.next();
                if (nativeHolder != null && adParamsJson.getId() == nativeHolder.getAdRequest().getId()) {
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

    /**
     * On success the callback gets true and the account options as JSON; a null options result
     * gives false and "". A null callback is ignored.
     */
    public void login(int type, final ResultCallback callback) {
        AgentManager.getInstance().login(type, new OptionsCallback() {
            @Override
            public void onResult(Options options) {
                if (callback != null) {
                    if (options != null) {
                        HashMap<String, String> info = new HashMap<>();
                        options.fillMap(info);
                        callback.onResult(true, new JSONObject(info).toString());
                    } else {
                        callback.onResult(false, "");
                    }
                }
            }
        });
    }

    /**
     * Behaves like login: same AgentManager call, same JSON on success and the same false and ""
     * on a null result.
     */
    public void loginAndGetUserInfo(int type, final ResultCallback callback) {
        AgentManager.getInstance().login(type, new OptionsCallback() {
            @Override
            public void onResult(Options options) {
                if (options != null) {
                    if (callback != null) {
                        HashMap<String, String> info = new HashMap<>();
                        options.fillMap(info);
                        callback.onResult(true, new JSONObject(info).toString());
                    }
                } else {
                    if (callback != null) {
                        callback.onResult(false, "");
                    }
                }
            }
        });
    }

    public String nativeGetConfigString() {
        return com.pyzbrp.bridge.NativeBridge.getConfigString();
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

    /**
     * Initializes each optional module held by AdSdkHolder, logging a warning for each one that is
     * missing, then starts the one-second key countdown. The red-packet module runs inside a try
     * block, and isRedPacketModuleExist becomes true only after its init returns.
     */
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
            // Reading the holder can throw when the module is absent, so any Throwable is caught
            // and the flag stays false.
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
            // The first countdown tick is due one second after creation; each later tick is
            // scheduled by the handler itself.
            mHandler.sendEmptyMessageDelayed(3, 1000);
        }
        String deviceKey = DeviceInfo.getStoredDeviceKey();
        if (!TextUtils.isEmpty(deviceKey)) {
            ByteStringDecoder.decode(new byte[]{},194);
        }
    }

    /**
     * Stops everything this object queued: removeCallbacksAndMessages(null) drops every pending
     * message and runnable on mHandler, including those posted by showPayFailDialog. It then
     * cancels the modules and unregisters itself from this owner's lifecycle.
     */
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
            // After removal the owner sends no more events here, so another owner must add the
            // observer again to get callbacks.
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

    /**
     * Pauses the countdown while time remains and stops the 30-second close timer; onResume
     * re-arms both.
     */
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

    /**
     * init() is called on every resume but only does its work once. The countdown and the close
     * timer are removed before being posted again, so one copy of each stays queued however often
     * the app resumes.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume(LifecycleOwner lifecycleOwner) {
        LogUtils.logDebug(SecondaryStringDecoder.decode(new byte[]{},189),
                SecondaryStringDecoder.decode(new byte[]{},216));
        init();
        AdEvent2 eventManager = AdSdkHolder.eventManager;
        if (eventManager != null) {
            eventManager.resume();
        }

        // When keyTime is already 0 the countdown is finished and is not restarted.
        if (keyTime > 0 && mHandler != null) {
            mHandler.removeMessages(3);
            mHandler.sendEmptyMessageDelayed(3, 1000);
        }
        if (mHandler != null) {
            mHandler.removeMessages(0);
            // 1000 * 30 is 30000 ms, the same period that message 0 uses to re-arm itself.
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

        AdManager.getManager().reportClose();
    }

    public void openActivityPage() {

        AdManager.getManager().reportLaunch();
    }

    public void openActivityWeb(String str, String str2) {
        AdManager.getManager().reportEvent(str, str2);
    }

    /**
     * Requests an ad by key, with a debounce, a filter and a follow-up close. The result is posted
     * as AdResultEvent type 20 with the outcome and the key. When the request succeeds, message 2
     * is sent, and the handler then closes the current ad.
     */
    public void openAd(String str) {
        LogUtils.logDebug(ByteStringDecoder.decode(new byte[]{},58),
                ByteStringDecoder.decode(new byte[]{},248) + str);
        long currentTimeMillis = System.currentTimeMillis();
        // Debounce example: openAd("k") at t=5000 ms and again at t=5800 gives 800 <= 1000, so the
        // second call only logs; a call at t=6100 gives 1100 and goes ahead.
        if (mOpenAdRecord != null &&
                mOpenAdRecord.getAdId().equals(str) &&
                currentTimeMillis - mOpenAdRecord.getTime() <= 1000) {
            LogUtils.logDebug(SecondaryStringDecoder.decode(new byte[]{},43),
                    ByteStringDecoder.decode(new byte[]{},37) + str + ByteStringDecoder.decode(new byte[]{},233));
        } else {
            if (mOpenAdRecord == null) {
                mOpenAdRecord = new AdRecord();
            }
            // The record is updated for every call that passes the debounce, even one that is
            // filtered below.
            mOpenAdRecord.setAdId(str);
            mOpenAdRecord.setTime(currentTimeMillis);
            if (str.equals(SecondaryStringDecoder.decode(new byte[]{},208))) {
                isOpenBanner = true;
            }
            LogUtils.logDebug(ByteStringDecoder.decode(new byte[]{},16),
                    SecondaryStringDecoder.decode(new byte[]{},181) + isOpenBanner);
            // 被过滤的key（一个例外key除外）不再请求广告
            boolean show = false;
            // Filtered keys, except the one decoded key, get no request and no type 20 event, and
            // show stays false.
            if (AdKeyFilter.isFiltered(str) && !ByteStringDecoder.decode(new byte[]{},147).equals(str)) {
                LogUtils.logDebug(ByteStringDecoder.decode(new byte[]{},115),
                        SecondaryStringDecoder.decode(new byte[]{},44) + str + ByteStringDecoder.decode(new byte[]{},13));
            } else {
                AdManager2 manager = AdManager2.getManager();
                show = manager.requestAdByKey(str);
                EventBus.getDefault().post(new AdResultEvent(20, show, str));
            }
            // Message 2 is sent only when requestAdByKey returned true.
            if (show) {
                mHandler.sendEmptyMessage(2);
            }
        }
    }

    public void openAppraise() {
        app.device.PayBridge.getInstance().openAppraise();
    }

    public void openAuth() {
        try {
            AuthLauncher authLauncher = AdSdkHolder.authLauncher;
            if (authLauncher != null) {
                authLauncher.openAuth(context);
            } else {
                LogUtils.logWarning(ByteStringDecoder.decode(new byte[]{}, 124), StringDecoder.decode(new byte[]{}, 20));
            }
        } catch (Throwable e) {
            LogUtils.logWarning(StringDecoder.decode(new byte[]{}, 123), StringDecoder.decode(new byte[]{}, 93));
        }
    }

    public void openAutoPos(String posId) {
        AdPositionHelper.openAutoPos(posId);
    }

    /**
     * The listener is set again on every call, so it always refers to the current dialog. On
     * confirm the code is redeemed through useCDKey and the dialog closes. The stored context must
     * be able to host a dialog.
     */
    public void openCDKeyDialog() {
        if (mCDKeyDialog == null) {
            mCDKeyDialog = new CDKeyDialog(context, R.style.lh2);
        }

        mCDKeyDialog.setOnConfirmListener(new CDKeyDialog.OnConfirmListener() {
            @Override
            public void onConfirm(String key) {
                useCDKey(key);
                mCDKeyDialog.dismiss();
            }
        });
        mCDKeyDialog.show();
    }

    public void openClientCenter(String userid, String username, boolean isDoNext) {
        Log.d(StringDecoder.decode(new byte[]{}, 37), StringDecoder.decode(new byte[]{}, 94) + isDoNext);
        WebPageManager.getManager().openClientCenter(userid, username, isDoNext);
    }

    public void openDB() {
        DatabaseInitializer.init(context);
    }

    /**
     * Returns 1 after the intent is started and 0 when anything throws, for example
     * ActivityNotFoundException when no app handles the URI. FLAG_ACTIVITY_NEW_TASK lets a
     * non-Activity context start it.
     */
    public int openDeepLink(String deepLink) {
        try {
            Log.i(ByteStringDecoder.decode(new byte[]{}, 185), StringDecoder.decode(new byte[]{}, 35) + deepLink);
            Intent intent = new Intent();
            intent.setAction(ByteStringDecoder.decode(new byte[]{}, 182));
            intent.setData(Uri.parse(deepLink));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return 1;
        } catch (Exception e) {
            return 0;
        }
    }

    public void openDialogWeb(String title, String weburl) {
        WebPageManager.getManager().openDialogWeb(title, weburl);
    }

    public void openExitGame() {
        // The ad SDK init method runs before the exit dialog opens, then an ad is opened 500 ms
        // later on the UI thread.
        ad.manager.sdk.core.AdManager.getInstance().runSdkInitMethod();
        PayBridge.getInstance().openExitGame();

        UiThread.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Goes through the debounced openAd(String), so a second open of the same key
                // within 1000 ms is dropped.
                openAd(ByteStringDecoder.decode(new byte[]{}, 38));
            }
        }, 500L);
    }

    public void openFeedback() {
        // The no-argument form opens the web feedback page with an empty note;
        // openFeedback(String) further down reports device info instead.
        WebPageManager.getManager().openFeedback("");
    }

    public void openInnerUrl(String webUrl) {
        WebPageManager.getManager().openInnerUrl(webUrl);
    }

    public void openIntegralActivity() {
        // Each integral launcher is optional and is used only when AdSdkHolder holds it.
        IntegralLauncher adEvent2 = AdSdkHolder.integralLauncher;
        if (adEvent2 != null) {
            adEvent2.openIntegral();
        }
    }

    public void openMarket(String url) {
        PayBridge.getInstance().openMarket(url);
    }

    public void openMarketPlus(String url, String userId) {
        WebPageManager.getManager().openMarketPlus(url, userId);
    }

    public void openMoreGame() {
        PayBridge.getInstance().openMoreGame();
    }

    public void openNewIntegralActivity(String jsoString) {
        NewIntegralLauncher openRecord = AdSdkHolder.newIntegralLauncher;
        if (openRecord != null) {
            openRecord.openIntegral(jsoString);
        }
    }

    public void openNewIntegralActivityV3(String jsoString) {
        ChannelHolder channelHolder = AdSdkHolder.channelHolder;
        if (channelHolder != null) {
            channelHolder.openIntegralV3(jsoString);
        }
    }

    public boolean openNotificationSettings() {
        // Returns the checker's own answer, or false when no notification checker is present.
        NotificationSettingsChecker checker = AdSdkHolder.notificationChecker;
        if (checker != null) {
            return checker.openSettings();
        }
        return false;
    }

    public void openPrivacyPolicy() {
        WebPageManager.getManager().openPrivacyPolicy();
    }

    public void openQuestionH5(String url) {
        if (AdSdkHolder.questionLauncher != null) {
            Log.e(ByteStringDecoder.decode(new byte[]{}, 175), ByteStringDecoder.decode(new byte[]{}, 117) + url);
            AdSdkHolder.questionLauncher.open(url);

        }
    }

    /**
     * Runs on the UI thread and opens WebViewActivity2 with the JSON as an extra, but only when
     * the stored context is an Activity; otherwise the JSON is only logged.
     */
    public void openQuestionnaire(final String json) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (context instanceof Activity) {
                    Intent intent = new Intent(context, WebViewActivity2.class);
                    intent.putExtra(ByteStringDecoder.decode(new byte[]{}, 21), json);
                    context.startActivity(intent);
                } else {
                    LogUtils.logDebug(ByteStringDecoder.decode(new byte[]{}, 247), StringDecoder.decode(new byte[]{}, 204) + json);
                }
            }
        });
    }

    public void openRank() {
        WebPageManager.getManager().openRank();
    }

    public void openSurveyH5(String url) {
        if (AdSdkHolder.surveyLauncher != null) {
            Log.e(ByteStringDecoder.decode(new byte[]{}, 114), ByteStringDecoder.decode(new byte[]{}, 98) + url);
            AdSdkHolder.surveyLauncher.open(url);

        }
    }

    public void openUrl(String webUrl) {
        WebPageManager.getManager().openUrl(webUrl);
    }

    public void openUserAgreement() {
        WebPageManager.getManager().openUserAgreement();
    }

    public void openUserAgreementByWeb() {
        WebPageManager.getManager().openUserAgreement();
    }

    public void openUserAgreementNoCompany() {
        WebPageManager.getManager().openUserAgreement();
    }

    /**
     * The callback gets true and a JSON object holding options.getValue(); when options is null
     * the callback is never called, so callers must not wait for a false result.
     */
    public void openWxCustomer(String val, String userId, final ResultCallback callback) {
        AgentManager.getInstance().openWxCustomer(val, userId, new OptionsCallback() {
            @Override
            public void onResult(Options options) {
                if (callback != null && options != null) {
                    JSONObject jsoString = new JSONObject();
                    // A JSONException is printed and the callback still receives the object, which
                    // may then be "{}".
                    try {
                        jsoString.put(ByteStringDecoder.decode(new byte[]{}, 129), options.getValue());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    LogUtils.logWarning(ByteStringDecoder.decode(new byte[]{}, 16), StringDecoder.decode(new byte[]{}, 248) + jsoString.toString());
                    callback.onResult(true, jsoString.toString());
                }
            }
        });
    }

    /**
     * Requests the positioned ad, posts the outcome as type 20, then sends message 0, which closes
     * the current ad and restarts the 30-second close timer.
     */
    public void openYsAd(String posId, int x, int y, int adAspectRatio) {
        Log.i(ByteStringDecoder.decode(new byte[]{}, 157), StringDecoder.decode(new byte[]{}, 47) + posId);
        boolean bool = AdManager2.getManager().requestAdWithParams(posId, x, y, adAspectRatio);
        EventBus.getDefault().post(new AdResultEvent(20, bool, posId));
        mHandler.sendEmptyMessage(0);
    }

    /**
     * A holder is created only to test for a native setup; it is not cached in natMap. An ad
     * already showing at this position is closed before the new request.
     */
    public void openYsAdLimitSize(String posId, int x, int y, int width, int height, int adAspectRatio) {
        Log.i(StringDecoder.decode(new byte[]{}, 124), ByteStringDecoder.decode(new byte[]{}, 115) + posId + ByteStringDecoder.decode(new byte[]{}, 111) + x + ByteStringDecoder.decode(new byte[]{}, 131) + y + StringDecoder.decode(new byte[]{}, 22) + width + ByteStringDecoder.decode(new byte[]{}, 197) + height + StringDecoder.decode(new byte[]{}, 214) + adAspectRatio);

        AdController nativeAdHolder = ad.manager.sdk.core.AdManager.getInstance().createAd(posId);
        if (AdPositionHelper.isShowing(posId) && nativeAdHolder != null) {
            closeAd(posId);
        }
        if (nativeAdHolder != null) {
            boolean bool;
            // Example: adAspectRatio 1 or more passes the given width, while 0 passes width 0 and
            // keeps the height.
            if (adAspectRatio >= 1) {
                bool = AdManager2.getManager().requestAd(posId, x, y, width, height);
            } else {
                bool = AdManager2.getManager().requestAd(posId, x, y, 0, height);
            }
            EventBus.getDefault().post(new AdResultEvent(20, bool, posId));
            mHandler.sendEmptyMessage(0);
        } else {
            // Without a created ad holder, only some ad types are still requested
            String dataEvent = AdPositionHelper.getAdType(posId);
            // Two decoded ad types, or one decoded position id, are still requested at the full
            // size; every other position is only logged.
            if (StringDecoder.decode(new byte[]{}, 13).equals(dataEvent) || StringDecoder.decode(new byte[]{}, 108).equals(dataEvent) || posId.equals(StringDecoder.decode(new byte[]{}, 7))) {
                boolean bool = AdManager2.getManager().requestAd(posId, x, y, width, height);
                EventBus.getDefault().post(new AdResultEvent(20, bool, posId));
                mHandler.sendEmptyMessage(0);
            } else {
                Log.i(StringDecoder.decode(new byte[]{}, 114), ByteStringDecoder.decode(new byte[]{}, 136) + AdPositionHelper.getAdType(posId));
            }
        }
    }

    public void orderPay(int payId) {
        PayBridge.getInstance().orderPay(payId);
    }

    public void orderPayWithType(int payId, int isconsume, int signType, String storeStr) {
        PayBridge.getInstance().orderPay(payId, isconsume, signType, storeStr);
    }

    public void profileSignIn(String userId, String extJson) {
        AnalyticsManager.getInstance().profileSignIn(userId, extJson);
    }

    public void profileSignOff() {
        AnalyticsManager.getInstance().profileSignOff();
    }

    public void pullLaunchAppList(String appListJson) {
        // The app list JSON goes to the SDK status plugin only when AdSdkHolder holds one.
        if (AdSdkHolder.sdkStatus != null) {
            AdSdkHolder.sdkStatus.pullLaunchAppList(appListJson);
        }
    }

    public void pvpAdReport(int adType) {
        // The pvp* methods forward to PvpService unchanged.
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

    /**
     * True only when the integral callback module exists and the config value equals one decoded
     * constant; the result is logged before it is returned.
     */
    public boolean redeemEnable() {
        boolean redeemEnable = false;

        if (AdSdkHolder.integralCallback != null) {
            String redeemConfig = ConfigManager.getInstance().getValue(StringDecoder.decode(new byte[]{}, 228));

            if (!TextUtils.isEmpty(redeemConfig) && redeemConfig.equals(StringDecoder.decode(new byte[]{}, 122))) {
                redeemEnable = true;
            }
        }

        LogUtils.logDebug(TextDecoder.decode(new byte[]{}, 57), StringDecoder.decode(new byte[]{}, 227) + redeemEnable);

        return redeemEnable;
    }

    public void replenishmentPayOrder() {
        LogUtils.logInfo(TextDecoder.decode(new byte[]{}, 60), TextDecoder.decode(new byte[]{}, 0xbe));

        // Starts SyncManager's sync, which handles replenishment of paid orders.
        SyncManager.getInstance().startSync();
    }

    public void reportAbTestAction(String abtest) {
        // The A/B value is decoded by AdManager; a null or empty result sends nothing, otherwise
        // it becomes a common parameter for later analytics events.
        String abtestVal = AdManager.getManager().decodeText(abtest);

        LogUtils.logInfo(TextDecoder.decode(new byte[]{}, 0xd9), TextDecoder.decode(new byte[]{}, 0xa) + abtestVal);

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

    /**
     * Reports a payment result through TjPayCharge. An empty order id falls back to the stored
     * temporary order info and clears it afterwards. Otherwise the order's gift params are used
     * when they lack one marker key. initPay passes pay state 1, 2 or 3 for error codes 0, 1 and
     * 2.
     */
    public void reportPayResult(String orderId, int amount, int payState, int payType) {
        LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 0xf7), TextDecoder.decode(new byte[]{}, 0xe4));

        if (orderId == null || orderId.length() <= 0) {
            LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 0x31), StringDecoder.decode(new byte[]{}, 0x2b));

            HashMap<String, String> tempMap = PayBridge.getInstance().getOrderTempInfo();
            LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 0xb4), StringDecoder.decode(new byte[]{}, 0x79) + tempMap.get(TextDecoder.decode(new byte[]{}, 0x96)));

            // No temporary order info means nothing is reported.
            if (tempMap == null || tempMap.isEmpty()) {
                LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 0xb5), StringDecoder.decode(new byte[]{}, 0x7e));
                return;
            }

            LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 0x94), StringDecoder.decode(new byte[]{}, 0x9d));
            // The temporary info gets a current-time stamp before it is reported, and is then
            // cleared so it is reported only once.
            tempMap.put(TextDecoder.decode(new byte[]{}, 0xa), String.valueOf(System.currentTimeMillis()));

            TjPayCharge(tempMap, amount + "", payState, "", payType);
            PayBridge.getInstance().clearOrderTempInfo();
            return;
        }

        // The second argument is true only for the failure states. Example: payState 1 passes
        // false, while 2 or 3 pass true.
        HashMap<String, String> osExtJson = PayBridge.getInstance().getPayGiftParam(orderId, payState == 2 || payState == 3);
        // A non-empty map without the marker key gets the pay type, the pay state and a fixed
        // decoded flag added, then is reported.
        if (osExtJson != null && !osExtJson.isEmpty() && !osExtJson.containsKey(TextDecoder.decode(new byte[]{}, 0x40))) {
            LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 0xfe), StringDecoder.decode(new byte[]{}, 0x2b));
            osExtJson.put(StringDecoder.decode(new byte[]{}, 0xb4), payType + "");
            osExtJson.put(StringDecoder.decode(new byte[]{}, 0xc4), payState + "");

            LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 0x53), TextDecoder.decode(new byte[]{}, 0));
            osExtJson.put(StringDecoder.decode(new byte[]{}, 85), StringDecoder.decode(new byte[]{}, 95));

            // Only a successful payment stores the enriched map back in PayBridge under the order
            // id.
            if (payState == 1) {
                PayBridge.getInstance().putPayMap(orderId, osExtJson);
            }

            TjPayCharge(osExtJson, amount + "", payState, orderId, payType);
            return;
        }

        // A map that has the marker key is only logged, and no charge event is sent.
        if (osExtJson != null && !osExtJson.isEmpty() && osExtJson.containsKey(StringDecoder.decode(new byte[]{}, 105))) {
            LogUtils.logInfo(TextDecoder.decode(new byte[]{}, 0x26), TextDecoder.decode(new byte[]{}, 0xa7));
        }

        LogUtils.logInfo(TextDecoder.decode(new byte[]{}, 0xa), StringDecoder.decode(new byte[]{}, 0x19));
    }

    public void reportUserData(String extendData) {
        AdManager manager = AdManager.getManager();
        if (extendData != "") {
            // One decoded substring is replaced before the text is set as the user agent.
            extendData = extendData.replace(StringDecoder.decode(new byte[]{}, 0x64), StringDecoder.decode(new byte[]{}, 0x96));
        }
        manager.setUserAgent(extendData);
    }

    public void reportUserGameInfo(String userId, String userName, int level, String serverId, String serverName, String roleName, int vipLevel, int gameTime, String extJson) {
        SdkCore.sharedInstance().forwardPayParams(userId, userName, level, serverId, serverName, roleName, vipLevel, gameTime, extJson);
    }

    public void requestPermissions(String permissions) {
        // The permission list is split by a decoded separator and requested from the ad manager's
        // current activity.
        PermissionUtils.requestPermissions(ad.manager.sdk.core.AdManager.getInstance().getCurrentActivity(), permissions.split(TextDecoder.decode(new byte[]{}, 0xd4)));
    }

    public void requestXyxConfig(String gameJson) {
        // Uses the stored context; the loaded config is read later with getXyxConfigString.
        XyxConfigLoader.getInstance().requestConfig(this.context, gameJson);
    }

    public void setAccountId(String accountId) {
        AnalyticsManager.getInstance().setAccountId(accountId);
    }

    // registers the SDK load listener and the ad callbacks, forwarding their events over EventBus
    public void setAdCallback() {
        // Called from init, so when the SDK finishes loading, adConfigLoaded closes any early ad
        // and replays the pending banner. A load error is only logged.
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
                // A loaded ad is posted as an OrderRecord whose two status ints are 0 and 2;
                // onAdClosed uses 0 and 0.
                OrderRecord resultData = new OrderRecord(request.getKey(), request.getId(), request.getCategory(), request.getMode(), request.getFormat(), request.getType(), 0, 2, request.getExtra(), request.getDeviceId(), request.isSilent());
                EventBus.getDefault().post(resultData);
            }

            @Override
            public void onAdFailed(final AdRequest request, int state) {
                if (request == null) {
                    return;
                }
                LogUtils.logDebug(TextDecoder.decode(new byte[]{}, 191), TextDecoder.decode(new byte[]{}, 242) + state + TextDecoder.decode(new byte[]{}, 157) + request.getType() + StringDecoder.decode(new byte[]{}, 154) + request);
                // Only a failed state for two decoded ad types is handled; other failures are
                // ignored.
                if (state == AdRequest.STATE_FAILED && (request.getType().equals(StringDecoder.decode(new byte[]{}, 44)) || request.getType().equals(TextDecoder.decode(new byte[]{}, 25)))) {
                    // While the banner deferral counter is above 0, a failed banner triggers a new
                    // message 1, and so another openAd(String) of the banner key.
                    if (GameSdkBridge.this.bannerCount > 0) {
                        GameSdkBridge.this.mHandler.sendEmptyMessage(1);
                    }
                    // A failed native ad that is still in the cache is reported as AdResultEvent
                    // type 21 with the record's text, and its natMap entry is removed by the
                    // request key.
                    if (request.getType().equals(TextDecoder.decode(new byte[]{}, 203)) && GameSdkBridge.this.isSameAdParam(request)) {
                        Map<String, Object> dataMap = new HashMap<>();
                        dataMap.put(StringDecoder.decode(new byte[]{}, 45), request.getKey());
                        dataMap.put(TextDecoder.decode(new byte[]{}, 117), request.getId());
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
                // Banner impressions post a record with the banner field values; for two decoded
                // types closeBanner is called first.
                if (source == AdSource.BANNER) {
                    if (request.getType().equals(TextDecoder.decode(new byte[]{}, 171)) || request.getType().equals(TextDecoder.decode(new byte[]{}, 64))) {
                        GameSdkBridge.this.closeBanner();
                    }
                    Map<String, Object> dataMap = new HashMap<>();
                    dataMap.put(StringDecoder.decode(new byte[]{}, 34), request.getKey());
                    dataMap.put(StringDecoder.decode(new byte[]{}, 37), request.getId());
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
                    dataMap2.put(StringDecoder.decode(new byte[]{}, 206), request.getId());
                    dataMap2.put(StringDecoder.decode(new byte[]{}, 27), request.getCategory());
                    dataMap2.put(StringDecoder.decode(new byte[]{}, 54), request.getMode());
                    dataMap2.put(TextDecoder.decode(new byte[]{}, 178), request.getFormat());
                    dataMap2.put(StringDecoder.decode(new byte[]{}, 214), request.getType());
                    // Non-banner records use 1 where banner records use 0, and their display text
                    // comes from the payload's device id.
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
                // For one decoded type, closing also runs closeAd with the request key, which may
                // reset the banner state.
                if (request.getType().equals(StringDecoder.decode(new byte[]{}, 53))) {
                    GameSdkBridge.this.closeAd(request.getKey());
                }
                OrderRecord resultData = new OrderRecord(request.getKey(), request.getId(), request.getCategory(), request.getMode(), request.getFormat(), request.getType(), 0, 0, request.getExtra(), request.getDeviceId(), request.isSilent());
                EventBus.getDefault().post(resultData);
            }
        });
        AdManager2.getManager().addCallbackListener(new AdManager2.AdCallback() {
            @Override
            public void onError(int i) {
                LogUtils.logWarning(TextDecoder.decode(new byte[]{}, 95), TextDecoder.decode(new byte[]{}, 187) + i);
                // Ad callback errors, no-fill, close and show are all posted as type 25 with a
                // decoded label and a detail string; the error code is turned into text.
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
        // When a remote config is already present, message 2 closes the current ad three seconds
        // after registration.
        if (AdManager.getManager().getRemoteConfig() != null) {
            this.mHandler.sendEmptyMessageDelayed(2, 3000);
        }
    }

    /**
     * 应用内弹窗广告容器
     */

    /**
     * 设置弹窗广告
     *
     * @param windowName 广告的名字，也是缓存的键
     * @param adName     展示时附带的标记
     */
    public void showMsgAD(final String windowName, final String adName) {
        // Message 0 is sent first, so the current ad is closed and the 30-second close timer
        // restarts before the message ad is shown.
        this.mHandler.sendEmptyMessage(0);
        // 已缓存的广告直接展示，否则先查找并缓存
        if (natMap != null && !natMap.isEmpty() && natMap.get(windowName) != null) {
            // The holder is read from natMap again inside the runnable, so a change to the entry
            // before the UI thread runs is seen there.
            UiThread.post(new Runnable() {
                @Override
                public void run() {
                    AdManager2.getManager().showAdWithTag(
                            (AdController) natMap.get(windowName), adName);
                }
            });
        } else {
            final AdController nativeAd = ad.manager.sdk.core.AdManager.getInstance()
                    .createAd(windowName);
            // When no holder can be created, nothing is shown, cached or posted.
            if (nativeAd != null) {
                natMap.put(windowName, nativeAd);
                UiThread.post(new Runnable() {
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
        // Share parameters go to AgentManager unchanged.
        AgentManager.getInstance().share(params);
    }

    /**
     * 手机震动一下
     */
    public void shockPhone() {
        // Needs the context from initContext; the vibrate call needs the VIBRATE permission, and
        // the service name is decoded at call time.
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
        // Vibrates for the given number of milliseconds.
        vibrator.vibrate(time);
    }

    public void setGameSystemUrl(String dt) {
        // The url is stored in the JNI callback hub.
        JniCallbackHub.getInstance().setGameSystemUrl(dt);
    }

    /**
     * 设置请求域名类型
     *
     * @param domainType 域名类型
     */
    public void setDomainType(int domainType) {
        // Passes the domain type straight to gsovni.
        gsovni.MkgcOwATglBFPp(domainType);
    }

    public void setLogFlag(final boolean logFlag) {
        // true is passed to zrattd as 1 and false as 0.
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
        // Writes the flag through PrefsStore; getHideAdFlag reads an int back with 0 as default.
        PrefsStore.putInt(StringDecoder.decode(new byte[]{}, 205),
                ByteStringDecoder.decode(new byte[]{}, 233), isHideAd);
    }

    public void setTjParameter(String tjParameter) {
        LogUtils.logWarning(StringDecoder.decode(new byte[]{},
                        126),
                ByteStringDecoder.decode(new byte[]{}, 62) + tjParameter);
        // The parameter text is logged and passed to the analytics custom-parameter tracker.
        AnalyticsManager.getInstance().trackCustomParameter(tjParameter);
    }

    /**
     * An empty artifact does nothing. A non-empty one is merged with the stored parameters, saved,
     * wrapped between two decoded strings and tracked as a custom parameter.
     */
    public void setTrackArtifact(String artifact) {

        if (artifact.length() > 0) {
            String previous = PrefsStore.getString(ByteStringDecoder.decode(
                    new byte[]{}, 175), ByteStringDecoder.decode(new byte[]{}, 220), "");
            // 与之前保存的参数合并，新值优先
            if (previous.length() > 0) {
                // Merge example: stored {"a":"1","b":"2"} and new {"b":"3"} give
                // {"a":"1","b":"3"}, which is saved and tracked.
                HashMap<String, String> nextStringMap = PrefsStore.parseStringMap(artifact);
                HashMap<String, String> previousStringMap = PrefsStore
                        .parseStringMap(previous);
                Map<String, String> mixedMap = new HashMap<String, String>();
                mixedMap.putAll(previousStringMap);
                mixedMap.putAll(nextStringMap);
                artifact = new JSONObject(mixedMap).toString();
            }
            PrefsStore.putString(ByteStringDecoder.decode(new byte[]{}, 227),
                    StringDecoder.decode(new byte[]{}, 150), artifact);
            String tjParameter = ByteStringDecoder.decode(new byte[]{}, 158) + artifact
                    + StringDecoder.decode(new byte[]{}, 160);
            LogUtils.logWarning(ByteStringDecoder.decode(new byte[]{}, 40),
                    StringDecoder.decode(new byte[]{}, 150)+ tjParameter);
            AnalyticsManager.getInstance().trackCustomParameter(tjParameter);
        }
    }

    /**
     * The value is applied on the UI thread after delayMillis, so even a delay of 0 takes effect
     * later. The countdown may still set keyEnabled to true when it finishes.
     */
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
        UiThread.postDelayed(runnable, delayMillis);
    }

    public void setNodeInfo(String nodeInfo) {
        // The event is posted before the field changes; a subscriber that runs during the post and
        // calls getAutoNodeInfo still sees the old value.
        AdResultEvent mAdResultEvent = new AdResultEvent(19, nodeInfo);
        EventBus.getDefault().post(mAdResultEvent);
        this.nodeInfo = nodeInfo;
    }

    /**
     * 设置场景名字
     */
    public void setSceneName(String sceneName) {
        // Like setNodeInfo, type 10 is posted before the field is set.
        AdResultEvent mAdResultEvent = new AdResultEvent(10, sceneName);
        EventBus.getDefault().post(mAdResultEvent);
        this.sceneName = sceneName;
    }

    public void setIntegralCallBack() {
        AdEvent2 adEvent = CallbackRegistry.integralChannel;
        if (adEvent != null) {
            // The listener has no overridden methods, so integral events are answered by the
            // interface's own members.
            adEvent.setCallback(new IntegralListener() {});
        }
    }

    public void setExitCallBack(ExitCallback exitCb) {
        LogUtils.logDebug(ByteStringDecoder.decode(new byte[]{}, 137),
                StringDecoder.decode(new byte[]{}, 69));
        // Replaces any earlier callback; only the latest one runs on exit.
        this.exitCallBack = exitCb;
    }

    public void setAuthForceClose(boolean needChecking) {
        // Any Throwable from the update-notice module is only logged, so a missing module does not
        // stop the caller.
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
        // setPayWxFirst writes 0 through PrefsStore and setPayZfbFirst writes 1.
        PrefsStore.putInt(ByteStringDecoder.decode(new byte[]{}, 164),
                StringDecoder.decode(new byte[]{}, 136), 0);
    }

    /**
     * 支付宝支付优先
     */
    public void setPayZfbFirst() {
        PrefsStore.putInt(StringDecoder.decode(new byte[]{}, 12),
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

    /**
     * Turns every native and JNI callback into an EventBus post. The booleans give type 27, data
     * 4, failures 23, status 12, responses 17, the inter callback 5, the three ad callbacks 15, 7
     * and 8, and results 14. The eight hub callbacks are registered together after they are all
     * built.
     */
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
                // The event takes type, code, s, which is not the callback's own parameter order.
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
                // arg2 comes before arg1 in the event; useCDKey also posts type 14, with a
                // different payload.
                EventBus.getDefault().post(
                        new AdResultEvent(14, arg2, arg1, arg3));
            }
        });

        AdOpenRecord adOpenRecord = CallbackRegistry.adOpenRecord;
        if (adOpenRecord != null) {
            // The open-record and channel listeners are registered only when the registry holds
            // those modules.
            adOpenRecord.setCallback(new AdOpenListener() {});
        }

        ChannelHolder mChannelHolder = CallbackRegistry.channelHolder;
        if (mChannelHolder != null) {
            mChannelHolder.setCallback(new ChannelListener() {});
        }

    }

    /**
     * Performs the same registration as setSurveyCallBack on the registry's event channel.
     */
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

    /**
     * Parses the order JSON, adds the default pay type when its key is missing, and orders in mode
     * 1 when one field equals a decoded constant, otherwise in mode 0. Any exception, including
     * bad JSON, is logged and no order is placed.
     */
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

    /**
     * Same parsing and default pay type as orderPay(String), but the mode comes from the flag:
     * true gives 1 and false gives 0.
     */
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


    public void openFeedback(String note){
        final AdManager adManager = AdManager.getManager();
        // Sends the note with the device info report; it does not open a page.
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
        // The decoded replacement is applied only to a non-null source; the other values pass
        // through unchanged.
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
        // source is replaced only when non-null, and gameVersion and systemType each get their own
        // decoded replacement.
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
        // The eight-argument form runs on the main thread and goes to the nine-argument overload
        // through the shared instance, with a decoded constant as the last argument.
        ThreadUtils.runOnMainThread((Runnable) () -> {
            GameSdkBridge.getInstance().orderPay(payType, goodsId, userData, productName, amount, currency, description, extra,StringCipher.decode(new byte[]{124}, 77));
        });
    }

    /**
     * payType is used as the default fee item id. When there is no fee info or no such item, no
     * order is placed and nothing reports it. Otherwise the item's type and the default pay type
     * go to PayBridge with the other values.
     */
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
            // A missing pay-type key is filled with the default pay type, and the order always
            // goes in mode 0.
            params.put(StringCipher.decode(new byte[]{}, 153), getDefaultPayType() + "");
        }
        PayBridge.getInstance().orderPay(0, params);
    }

    public void orderPay(int id, HashMap<String, String> params) {
        // Same default fill as the map-only overload, with the given id passed to PayBridge
        // instead of 0.
        if (!params.containsKey(StringDecoder.decode(new byte[]{}, 83))) {
            params.put(StringDecoder.decode(new byte[]{}, 158), getDefaultPayType() + "");
        }
        PayBridge.getInstance().orderPay(id, params);
    }
    public void openAd(String adKey, int x, int y, int width, int height) {
        LogUtils.logDebug(StringCipher.decode(new byte[]{}, 164), StringDecoder.decode(new byte[]{}, 90) + adKey);
        // An ad already showing at this key is closed first.
        if (AdPositionHelper.isShowing(adKey)) {
            closeAd(adKey);
        }
        // Deferral example: the first banner call with bannerCount 0 sets it to 1, sends message 1
        // and returns, so the handler opens the banner through openAd(String). A second call with
        // bannerCount 1 is requested at the given position and size.
        if (adKey.equals(StringCipher.decode(new byte[]{}, 8)) ) {
            if (bannerCount<=0) {
                bannerCount++;
                mHandler.sendEmptyMessage(1);
                return;
            }
        }
        // The outcome is posted as type 20, then message 0 closes the current ad and restarts the
        // 30-second timer.
        boolean result = AdManager2.getManager().requestAd(adKey, x, y, width, height);
        EventBus.getDefault().post(new AdResultEvent(20, result, adKey));
        mHandler.sendEmptyMessage(0);
    }








    public void TJCustomEvent(String event, String prams){
        AnalyticsManager.getInstance().event(context,event,prams);
    }

    public void TJCustomEvent(String event, HashMap<String, String> params){
        AnalyticsManager.getInstance().event(context,event,params);
    };
    public void bonus(String eventName, int exchangeRate, double amountPaid, int gemEarned){
        AnalyticsManager.getInstance().bonus(eventName,exchangeRate,amountPaid,gemEarned);
    }
    //开始关卡
    public void startLevel(String levelName){
        AnalyticsManager.getInstance().startLevel(levelName);
    }
    public void xyxAdClickExposure(boolean isSpread, String levelName){
         AdLayoutManager.getInstance().reportClickExposure(isSpread,levelName);
    }
    public void use(String itemId, int itemNumber, double itemPrice){
        AnalyticsManager.getInstance().use(itemId,itemNumber,itemPrice);
    }
    public void useCDKey(String levelName){
         // Fetches the server config for the code; when it loads, the main thread shows a toast
         // with its report url and posts type 14 with the token, channel and url. No failure
         // branch is handled here.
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
        // Uses the stored context; Toast needs a thread with a looper, which is why useCDKey posts
        // it to the main thread.
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
    public int getGiftCtrlFlagUse(int GITId){
        return -1;
    }
    public String wordFilter(String filterText){
        // Returns the text as encoded by AdManager; wordFilterUpdate refreshes its filter.
        return AdManager.getManager().encodeText(filterText);
    }
    public void openMiniProgram(String appId, String path){}
    public void updateOrderState(String ev){
        // The V1 order state goes to the open-record module and the V3 state to the channel
        // holder; each call does nothing while its module is absent.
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
    /**
     * Shows the pay failure dialog for the last payment result on mHandler's thread. Nothing is
     * shown until a payment callback has stored mPayParams, and onDestroy drops the post if it has
     * not run yet.
     */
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
