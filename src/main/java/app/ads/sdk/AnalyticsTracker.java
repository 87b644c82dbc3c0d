/*
 * Base class for one analytics backend: one abstract method per reported action, covering
 * Application and Activity lifecycle, page start and end, custom events, sign-in and sign-off, and
 * game levels, items and payments. A subclass has to implement every abstract method. The last
 * three methods have empty bodies, so a subclass overrides them only when it uses account ids or
 * extra parameters.
 */
package app.ads.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

// An analytics plugin: AnalyticsManager creates it from its class name and sends it every call.
public abstract class AnalyticsTracker {
    public abstract boolean init(Context context);

    public abstract void onCreate(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void onPageStart(String page);

    public abstract void onPageEnd(String page);

    public abstract void event(Context context, String eventName);

    public abstract void event(Context context, String eventName, String label);

    public abstract void event(Context context, String eventName, HashMap<String, String> map);

    /**
     * Same as the map form of event, with an added int value.
     */
    public abstract void eventValue(Context context, String eventName, HashMap<String, String> map, int value);

    public abstract void profileSignIn(String userId);

    /**
     * Two-argument form, which names the sign-in provider along with the user id.
     */
    public abstract void profileSignIn(String provider, String userId);

    public abstract void profileSignOff();

    /**
     * These two receive the Application from its attachBaseContext and onCreate, before any
     * Activity exists.
     */
    public abstract void applicationAttachBaseContext(Application application);

    public abstract void applicationOnCreate(Application application);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public abstract void setDebugMode(boolean debug);

    public abstract void setOpenGLContext(GL10 gl);

    public abstract void setFirstLaunchEvent(Context context, List<String> list);

    public abstract void setPlayerLevel(int level);

    public abstract void startLevel(String level);

    public abstract void finishLevel(String level, String score);

    public abstract void failLevel(String level, String cause);

    public abstract void buy(String item, int count, double price);

    public abstract void use(String item, int count, double price);

    /**
     * Two bonus forms: an item with count and unit price, or a plain coin amount; both take an int
     * trigger.
     */
    public abstract void bonus(String item, int count, double price, int trigger);

    public abstract void bonus(double coin, int trigger);

    public abstract void pay(double cash, double coin, int source);

    /**
     * Two pay forms: cash with a coin amount, or cash with an item, count and unit price; both
     * take an int source.
     */
    public abstract void pay(double cash, String item, int count, double price, int source);

    /**
     * Empty default bodies, so calls reach only the trackers that override them.
     */
    public void setAccountId(String accountId) {
    }

    public void trackCommonParameter(Map<String, Object> params) {
    }

    public void trackCustomParameter(String name) {
    }
}
