/*
 * Forwards each application and activity lifecycle callback, plus SDK init, to the PayBridge
 * singleton without changing arguments. The class holds no state, so all behaviour lives in
 * PayBridge. warmUp only forces that singleton to be created, so later callbacks find it ready.
 */
package app.device;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.razerdp.annotations.modules.ServiceImpl;

import app.config.sdk.api.LifecycleListener2;

@ServiceImpl
public class LifecycleBridge implements LifecycleListener2 {
    @Override
    public void onActivityPaused(Activity activity) {
        PayBridge.getInstance().activityOnPause(activity);
    }

    @Override
    public void onActivityCreated(Activity activity) {
        PayBridge.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        PayBridge.getInstance().activityOnResume(activity);
    }

    @Override
    public void onApplicationAttachBaseContext(Application app, Context base) {
        PayBridge.getInstance().applicationAttachBaseContext(app,base);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        PayBridge.getInstance().activityOnActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onActivityNewIntent(Intent data) {
        PayBridge.getInstance().activityOnNewIntent(data);
    }

    @Override
    public void onSdkInit(Context ctx) {
        PayBridge.getInstance().init(ctx);
    }

    @Override
    public void warmUp() {
        PayBridge.getInstance(); // 仅获取实例
    }

    @Override
    public void onApplicationCreated(Application app) {
        PayBridge.getInstance().applicationOnCreate(app);
    }
}
