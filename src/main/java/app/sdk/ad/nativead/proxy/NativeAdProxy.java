package app.sdk.ad.nativead.proxy;

import android.util.SparseArray;

import ad.manager.ActivityHost;
import ad.manager.AdRequest;
import ui.overlay.AdController;

/**
 * Keeps the loaded native ads by id until issue 12's app.nativead.manager.NativeAdManager (the native
 * views) compiles: then ad.manager.NativeAdManager points at that class and this file goes.
 * Without those views no native ad can be shown, so the show calls answer false.
 */
public class NativeAdProxy {
    private final SparseArray<Object> data = new SparseArray<>();

    public boolean dispatchNativeAd(AdRequest request, ActivityHost host) {
        return false;
    }

    public boolean openEmbeddedAd(AdController holder, ActivityHost host) {
        return false;
    }

    public Object getNativeDataById(int id) {
        return data.get(id);
    }

    public void eventCallBack(int adId, int eventCode, Object extra) {
    }

    public void removeNativeData(int id) {
        data.remove(id);
    }

    public void closeNativeAD(String name) {
    }

    public void closeNativeAdById(int id) {
    }

    public boolean closeEmbeddedAd(AdRequest request) {
        return false;
    }

    public void putNativeData(int id, Object object) {
        data.put(id, object);
    }
}
