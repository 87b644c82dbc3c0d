/*
 * Forwards native and embedded ad calls to a same-named class in app.nativead.manager, reached
 * through a lazily created shared instance. Each method first checks that the delegate exists and
 * catches any Throwable it raises, so callers get false, null or nothing instead of an exception.
 * Only some paths log or print the failure.
 */
package ad.manager;

import ui.overlay.AdController;
import app.config.loader.LogUtils;
import app.util.text.codec.decode.ByteStringDecoder;
import app.util.text.codec.decode.StringDecoder;

public class NativeAdManager{
    public static String TAG = "NativeDispachProxy";
    public static NativeAdManager instance = null;
    public app.nativead.manager.NativeAdManager proxy = null;
    /**
     * If building the delegate throws, proxy stays null and every method below becomes a no-op
     * that returns false or null.
     */
    public NativeAdManager(){
        try{
            proxy = new app.nativead.manager.NativeAdManager();
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Created on the first call, and the same object is returned on later calls.
     */
    public static NativeAdManager getInstance() {
        if(instance == null){
            instance = new NativeAdManager();
        }
        return instance;
    }
    public boolean dispatchAd(AdRequest aRequest, ActivityHost aHost){
        if(proxy != null){
            try{
                return proxy.dispatchNativeAd(aRequest, aHost);
            }
            catch(Throwable t){
                // The failure is logged with its message and printed as a stack trace, then the
                // method falls through to return false.
                LogUtils.logWarning(TAG, ByteStringDecoder.decode(new byte[]{}, 211) + t.getMessage());
                t.printStackTrace();
            }
        }
        return false;
    }
    public boolean openEmbeddedAd(AdController embeddedAdData, ActivityHost aHost){
        if(proxy != null){
            try{
                return proxy.openEmbeddedAd(embeddedAdData, aHost);
            }
            catch(Throwable t){
                // Unlike dispatchAd, a failure here is dropped without any logging.
                return false;
            }
        }
        return false;
    }
    public Object getNativeData(int siteId){
        if(proxy != null){
            try{
                return proxy.getNativeDataById(siteId);
            }
            catch(Throwable t){
                t.printStackTrace();
                return null;
            }
        }
        return null;
    }
    public void reportEvent(int event_type){
        if(proxy != null){
            try{
                // The event type is passed with a fixed second argument of 1 and a null third
                // argument.
                proxy.eventCallBack(event_type, 1, null);
            }
            catch(Throwable t){
            }
        }
    }
    public void removeNativeData(int siteId){
        // The warning is written before the null check, so it appears even when no delegate
        // exists.
        LogUtils.logWarning(TAG, StringDecoder.decode(new byte[]{}, 196));
        if(proxy != null){
            try{
                proxy.removeNativeData(siteId);
            }
            catch(Throwable t){
            }
        }
    }
    public void closeNativeAd(String sign){
        if(proxy != null){
            try{
                proxy.closeNativeAD(sign);
            }
            catch(Throwable t){
            }
        }
    }
    public void closeNativeAdById(int id){
        if(proxy != null){
            try{
                proxy.closeNativeAdById(id);
            }
            catch(Throwable t){
                t.printStackTrace();
            }
        }
    }
    public boolean closeEmbeddedAd(AdRequest aRequest){
        if(proxy != null){
            try{
                return proxy.closeEmbeddedAd(aRequest);
            }
            catch(Throwable t){
                t.printStackTrace();
                return false;
            }
        }
        return false;
    }
    public boolean isAdReady(AdRequest aRequest){
        // Ready means the delegate holds data for the request's id. A missing delegate or a failed
        // lookup also reads as not ready, because getNativeData returns null in both cases.
        return getNativeData(aRequest.getId()) != null;
    }
    public void putNativeData(int siteId, Object data){
        if(proxy != null){
            try{
                proxy.putNativeData(siteId, data);
            }
            catch(Throwable t){
            }
        }
    }

}
