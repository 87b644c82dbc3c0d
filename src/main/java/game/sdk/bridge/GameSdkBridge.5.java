package game.sdk.bridge;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import androidx.lifecycle.LifecycleObserver;

import com.pyzbrp.bridge.NativeBridge;
import com.config.RemoteConfig;
import com.dmozar.DeviceInfo;
import com.security.SignatureHelper;
import com.video.VideoConfig;
import com.vs.agent.AgentManager;

import game.common.util.text.codec.ByteStringDecoder;
import game.common.util.text.codec.StringDecoder;
import game.sdk.core.manager.impl.SdkConfig;
import game.sdk.core.manager.impl.SdkInitializer;
import game.sdk.core.manager.impl.SdkManager;
import game.sdk.core.module.service.AdSdkHolder;
import game.sdk.core.module.service.api.EventChannel;
import game.sdk.core.module.service.api.OrderService;
import game.sdk.core.module.service.api.OrderServiceV3;
import game.sdk.core.module.service.api.SurveyCallback;
import app.config.loader.KeyValueStore;
import app.config.loader.LogUtils;
import app.config.loader.PermissionUtils;
import app.device.PayBridge;
import app.callback.Options;
import app.callback.OptionsCallback;
import app.analytics.upload.IdCardValidator;

import java.io.BufferedInputStream;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class GameSdkBridge implements LifecycleObserver, AdEventReporter {

    public Context context;

    public boolean isInit;

    public boolean isRedPacketModuleExist = false;

    public interface ResultCallback {
        void onResult(boolean success, String errorMsg);
    }

    public String getOpenGLVersion() {
        return ((ActivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 89)))
                .getDeviceConfigurationInfo().getGlEsVersion();
    }

    public void getOrderData(String s) {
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
        return RemoteConfig.getString(StringDecoder.decode(new byte[]{}, 143));
    }

    public void getReportUserData() {
        SdkManager.getInstance().reportUserData();
    }

    public void getSceneName() {
        AdResultEvent event = new AdResultEvent(9);
        EventBus.getDefault().post(event);
    }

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

    public String getStrFromBufferInputSteam(BufferedInputStream in) {
        if (null == in) {
            return "";
        }
        int BUFFER_SIZE = 512;
        byte[] buffer = new byte[BUFFER_SIZE];
        StringBuilder result = new StringBuilder();
        int count = 0;
        try {
            // a read shorter than the buffer is taken as the end of the data
            while ((count = in.read(buffer)) > 0) {
                result.append(new String(buffer, 0, count));
                if (count < BUFFER_SIZE) {
                    break;
                }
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
        return KeyValueStore.getString(ByteStringDecoder.decode(new byte[]{}, 209), "");
    }

    public String getUnshippedOrderList() {
        return PayBridge.getInstance().getUnshippedOrderList();
    }

    public void getUnshippedOrderListInThread() {
        PayBridge.getInstance().getUnshippedOrderListInThread();
    }

    public String getUpdateInfo() {
        return NativeBridge.getUpdateInfo();
    }

    public void getUserInfo(int i, ResultCallback resultCallback) {
        AgentManager.getInstance().updateUserInfo(i, new OptionsCallback() {
            @Override
            public void onResult(Options options) {
                ResultCallback callback = resultCallback;
                if (callback != null) {
                    if (options != null) {
                        options.fillMap(new HashMap<>());
                        throw null;
                    }
                    callback.onResult(false, "");
                }
            }
        });
    }

    public void getUserSysInfo(String s) {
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

    public String getXyxConfigString() {
        return XyxConfigManager.getInstance().getConfigString();
    }

    public boolean grantedPermission(String permission) {
        return PermissionUtils.hasPermission(context, permission);
    }

    public void hideUpdateWin() {
        NativeBridge.hideUpdateWin();
    }

    public boolean identityCardVerification(String IdNum) {
        String result = IdCardValidator.validateIdCard(IdNum);
        if (result.equals(ByteStringDecoder.decode(new byte[]{}, 49))) {
            return true;
        } else {
            return false;
        }
    }

    public void init() {
        if (!isInit) {
            isInit = true;
            // whether the host app is built as debuggable; assumed so if it cannot be read
            boolean debuggable;
            try {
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
            DeviceInfo.init();
            setIntegralCallBack();
            setAdCallback();
            setJniCallBack();
            setSurveyCallBack();
            setSurveyProductCallBack();
            SdkConfig.Builder builder = new SdkConfig.Builder();
            builder.loadDefaults();
            LogUtils.logInfo(ByteStringDecoder.decode(new byte[]{}, 158),
                    StringDecoder.decode(new byte[]{}, 70) + debuggable);
            builder.setDebug(debuggable);
            builder.prepare();
            SdkConfig config = builder.build();
            SdkInitializer.init(context, config);
            initPay();
            VideoConfig.setEnabled(true);
            SdkManager.getInstance().start();
            initAppLaunch(context);
            initOppoPush(context);
            startSplash();
        }
    }

    public void initContext(Context context) {
        this.context = context;
    }

    public void initGameConfig(int debugLevel) {
        SdkManager.getInstance().setDebugLevel(debugLevel);
    }
}
