// Stands in for the store channel's login/pay SDK core: plugin registry, order end, lifecycle; no sign-in, certification or channel dialogs.
package app.device;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.util.SparseArray;

import com.payment.channel.PayChannel;
import com.sdk.platform.AbstractShareSdk;

/**
 * Keeps the current application and activity from the lifecycle calls, files plugins by result
 * code, and passes each finished order to the trade-id listener, the pay limit, SyncManager's
 * unshipped list when its error code is 0, and the module host; certification, more-game, exit and
 * appraise checks answer false, and openMarket returns false while no application has been set.
 */
public class SdkCore {
    public interface PayResultListener {
        void onPayResult(PlaybackSettings params);

        void onFail();
    }

    public interface ModuleHost {
        void payOrder(PlaybackSettings params);

        void registerPlugin(AbstractShareSdk plugin);
    }

    public interface OrderHandler {
        void onOrder(PlaybackSettings params);
    }

    public interface CertificationListener {
    }

    private static final SdkCore INSTANCE = new SdkCore();
    private final SparseArray<AbstractShareSdk> plugins = new SparseArray<>();
    private Application application;
    private Activity activity;
    private Runnable exitGameCallback;
    private OrderHandler orderHandler;
    public ModuleHost moduleHost;
    public PayResultListener tradeIdListener;
    // the app's minors' pay limit, run by the pay layer
    public final DailyQuota quota = new DailyQuota();

    public static SdkCore sharedInstance() {
        return INSTANCE;
    }

    public void applicationAttachBaseContext(Application app, Context base) {
        application = app;
    }

    public void applicationOnCreate(Application app) {
        application = app;
    }

    // registers the channel's two pay plugins
    public void init(Context context) {
        new PayChannel(10).isAppInstalled(context);
        new PayChannel(11).isAppInstalled(context);
        quota.init("pay_quota");
    }

    public Application getApplication() {
        return application;
    }

    public Context getEventSource() {
        return activity != null ? activity : application;
    }

    public Activity getActivity() {
        return activity;
    }

    public void activityOnCreate(Activity a) {
        activity = a;
    }

    public void activityOnStart(Activity a) {
    }

    public void activityOnResume(Activity a) {
        activity = a;
    }

    public void activityOnPause(Activity a) {
    }

    public void activityOnDestroy(Activity a) {
        if (activity == a) {
            activity = null;
        }
    }

    public void activityOnNewIntent(Intent intent) {
    }

    public void activityOnActivityResult(Activity a, int requestCode, int resultCode, Intent data) {
    }

    public void registerPlugin(AbstractShareSdk plugin) {
        plugins.put(plugin.getResultCode(), plugin);
        if (moduleHost != null) {
            moduleHost.registerPlugin(plugin);
        }
    }

    public AbstractShareSdk findPlugin(int resultCode) {
        return plugins.get(resultCode);
    }

    /** An order's end: its trade id to the trade-id listener, the amount to the pay limit, the result to the host. */
    public void finishOrder(PlaybackSettings params) {
        if (tradeIdListener != null) {
            tradeIdListener.onPayResult(params);
        }
        quota.recordResult(params);
        if (params.getErrorCode() == 0) {
            SyncManager.getInstance().addUnshipped(params);
        }
        if (moduleHost != null) {
            moduleHost.payOrder(params);
        }
    }

    /** An order whose state was settled later goes to the order handler. */
    public void saveOrder(PlaybackSettings params) {
        if (orderHandler != null) {
            orderHandler.onOrder(params);
        }
    }

    public void setOrderHandler(OrderHandler handler) {
        orderHandler = handler;
    }

    public boolean isCertificationed() {
        return false;
    }

    public void openCertification(CertificationListener listener) {
        Log.i("SdkCore", "no certification service");
    }

    public void setCCertificationListener(CertificationListener listener) {
    }

    public void setOpenCertificationAction(Runnable action) {
    }

    public boolean isMoreGame() {
        return false;
    }

    public void openMoreGame() {
    }

    public boolean isExitGame() {
        return false;
    }

    // no channel exit dialog: the game exits at once
    public void openExitGame() {
        if (exitGameCallback != null) {
            exitGameCallback.run();
        }
    }

    public void setOpenExitGameCallback(Runnable callback) {
        exitGameCallback = callback;
    }

    public boolean openAppraise() {
        return false;
    }

    public boolean openMarket(String pkg) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            application.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public void setvivoPrivilegeGame(Runnable runnable) {
    }

    public void forwardPayParams(String userId, String userName, int level, String serverId, String serverName, String roleName, int vipLevel, int gameTime, String extJson) {
        Log.i("SdkCore", "role " + userId + " " + roleName + " level " + level);
    }

    public void closeAccount() {
        Log.i("SdkCore", "no account signed in");
    }
}
