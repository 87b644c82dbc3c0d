package game.sdk.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import androidx.lifecycle.LifecycleObserver;
import com.adpos.AdPositionHelper;
import com.vs.agent.AgentManager;
import com.webshell.WebViewActivity2;
import com.zf.wkxns.mi.R;
import game.common.text.codec.decode.ByteStringDecoder;
import game.common.text.codec.decode.StringDecoder;
import game.database.setup.DatabaseInitializer;
import game.sdk.ad.manager.AdManager;
import ad.manager.AdManager2;
import game.sdk.ad.model.NativeAdHolder;
import app.callback.Options;
import app.callback.OptionsCallback;
import app.device.PayBridge;
import game.sdk.platform.base.channel.AdSdkHolder;
import game.sdk.platform.base.channel.api.AuthLauncher;
import game.sdk.platform.base.channel.api.ChannelHolder;
import game.sdk.platform.base.channel.api.IntegralLauncher;
import game.sdk.platform.base.channel.api.NewIntegralLauncher;
import game.sdk.platform.base.channel.api.NotificationSettingsChecker;
import app.config.loader.LogUtils;
import app.config.loader.ThreadUtils;
import app.config.loader.UiThread;
import game.sdk.platform.web.page.WebPageManager;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class GameSdkBridge implements LifecycleObserver, AdEventListener {
    public Context context;

    private CDKeyDialog mCDKeyDialog;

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
        AdManager.getInstance().runSdkInitMethod();
        PayBridge.getInstance().openExitGame();

        UiThread.postDelayed2(new Runnable() {
            @Override
            public void run() {
                openAd(ByteStringDecoder.decode(new byte[]{}, 38));
            }
        }, 500L);
    }

    public void openFeedback() {
        WebPageManager.getManager().openFeedback("");
    }

    public void openInnerUrl(String webUrl) {
        WebPageManager.getManager().openInnerUrl(webUrl);
    }

    public void openIntegralActivity() {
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

    public void openWxCustomer(String val, String userId, final ResultCallback callback) {
        AgentManager.getInstance().openWxCustomer(val, userId, new OptionsCallback() {
            @Override
            public void onResult(Options options) {
                if (callback != null && options != null) {
                    JSONObject jsoString = new JSONObject();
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

    public void openYsAd(String posId, int x, int y, int adAspectRatio) {
        Log.i(ByteStringDecoder.decode(new byte[]{}, 157), StringDecoder.decode(new byte[]{}, 47) + posId);
        boolean bool = AdManager2.getManager().requestAdWithParams(posId, x, y, adAspectRatio);
        EventBus.getDefault().post(new AdResultEvent(20, bool, posId));
        mHandler.sendEmptyMessage(0);
    }

    public void openYsAdLimitSize(String posId, int x, int y, int width, int height, int adAspectRatio) {
        Log.i(StringDecoder.decode(new byte[]{}, 124), ByteStringDecoder.decode(new byte[]{}, 115) + posId + ByteStringDecoder.decode(new byte[]{}, 111) + x + ByteStringDecoder.decode(new byte[]{}, 131) + y + StringDecoder.decode(new byte[]{}, 22) + width + ByteStringDecoder.decode(new byte[]{}, 197) + height + StringDecoder.decode(new byte[]{}, 214) + adAspectRatio);

        NativeAdHolder nativeAdHolder = AdManager.getInstance().createAd(posId);
        if (AdPositionHelper.isShowing(posId) && nativeAdHolder != null) {
            closeAd(posId);
        }
        if (nativeAdHolder != null) {
            boolean bool;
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

    public interface ResultCallback {
        void onResult(boolean isSuccess, String data);
    }

}
