package game.sdk.bridge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import androidx.lifecycle.LifecycleObserver;
import com.elrivex.WebGameActivity;
import game.common.util.text.codec.StringCipher;
import game.common.util.text.codec.StringDecoder;
import ad.manager.AdManager2;
import ad.manager.AssetConfig;
import game.sdk.core.base.HandlerProvider;
import app.config.loader.LogUtils;
import game.sdk.core.base.plugin.PluginRegistry;
import game.sdk.core.base.plugin.api.NotificationSettingsChecker;
import game.sdk.core.base.plugin.api.SdkStatus;
import app.config3.AdManager;
import game.sdk.core.feature.cdkey.CDKeyConfig;
import app.device.PlaybackSettings;
import java.util.HashMap;
import java.util.Map;

public class GameSdkBridge implements LifecycleObserver, AdEventListener {
    public static GameSdkBridge gameManager;
    public final String TAG = StringDecoder.decode(new byte[]{}, 144);
    public Context context;
    public boolean isInit;
    public String sceneName;
    public boolean isKey;
    public int bannerCount = 0;//banner打开次数
    public boolean keyEnabled = false;

    public int keyTime = 6;

    private boolean isOpenBanner;//配置加载成功后判断是否要打开广告
    private HashMap<String, String> mDeeplinkParams;//Deeplink 参数采集
    private PlaybackSettings mPayParams;
    private CDKeyDialog mCDKeyDialog;
    private final String TASK_DATA = StringDecoder.decode(new byte[]{}, 129);
    public String nodeInfo;//任务步骤info

    private AdRecord mOpenAdRecord;

    public boolean isRedPacketModuleExist = false;//是否有红包模块



    public interface ExitCallback {
        void onExit();
    }

    private ExitCallback exitCallBack = null;

    /**
     * 配置加载完成后关广告，按需打开广告
     */
    private void adConfigLoaded(){
        AdManager2.getManager().closeAd();
        if (isOpenBanner){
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

    public void OpenWebGLGame(String url) {

        if (context instanceof Activity) {
            Intent it = new Intent(context, WebGameActivity.class);
            it.putExtra(StringCipher.decode(new byte[]{}, 169), url);
            context.startActivity(it);
        }else {
            LogUtils.logDebug(StringCipher.decode(new byte[]{}, 156), StringDecoder.decode(new byte[]{}, 231) + url);
        }
    }

    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);

            switch (msg.what) {
                case 3:
                    // 按秒倒计时，结束后启用key
                    mHandler.removeMessages(3);
                    keyTime--;
                    LogUtils.logDebug(StringCipher.decode(new byte[]{}, 163), StringDecoder.decode(new byte[]{}, 43) + keyTime + StringDecoder.decode(new byte[]{}, 250) + keyEnabled);
                    if (keyTime <= 0) {
                        keyTime = 0;
                        isKey = true;
                        keyEnabled = true;
                    } else {
                        mHandler.sendEmptyMessageDelayed(3, 1000);
                    }
                    break;
                case 2:
                    mHandler.removeMessages(2);
                    AdManager2.getManager().closeAd();
                    break;
                case 0:

                    mHandler.removeMessages(0);
                    AdManager2.getManager().closeAd();

                    mHandler.sendEmptyMessageDelayed(0, 30000);
                    break;
            }

        }
    };

    private Map<String, Object> natMap = new HashMap<>();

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
        SdkStatus client = PluginRegistry.appLaunchStatus;
        if (client != null) {
            client.onAppLaunch(context);
        }
    }

    /**
     * 初始化Oppo推送功能
     */
    private void initOppoPush(Context context) {
        HandlerProvider.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LogUtils.logWarning(StringDecoder.decode(new byte[]{}, 204), StringDecoder.decode(new byte[]{}, 23));
                NotificationSettingsChecker checker = PluginRegistry.pushChecker;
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
        if (AssetConfig.getConfig().applyConfigIfReady()) {
            SplashLauncher.getInstance().showSplashAd(AdManager.getManager().getTopActivity());
        }
    }
}
