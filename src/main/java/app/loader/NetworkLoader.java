/*
 * Process-wide loader that checks the network before queueing an ad request. getInstance lazily
 * creates the single instance, and its constructor builds the load queue. load fails the payload
 * through its adRef when the network check fails, and otherwise hands the payload to the queue.
 */
package app.loader;

import android.content.Context;

import com.miui.zeus.mimo.sdk.utils.network.AdNetType;

import ad.load.queue.AdLoadQueue;
import app.ad.json.AdJsonPayload;
import app.ads.util.AppContext;
import app.ads.util.Logger;
import app.error.ErrorInfo;
import app.net.util.NetworkUtils;
import app.strings.StringCipher;
import app.strings.StringDecoder;

public class NetworkLoader implements AdLoader {

    public AdLoadQueue loadQueue; // 队列处理助手
    public static NetworkLoader instance;

    public static AdLoader getInstance() {
        if (instance == null) {
            synchronized (NetworkLoader.class) {
                if (instance == null) {
                    instance = new NetworkLoader();
                }
            }
        }
        return instance;
    }

    public NetworkLoader() {
        loadQueue = new AdLoadQueue();
    }

    @Override
    public void load(AdJsonPayload payload) {
        Logger.info(StringCipher.decode(new byte[]{}, 180), StringCipher.decode(new byte[]{}, 76));
        try {
            Context context = AppContext.getContext();
            // When checkNetState returns false the request ends here: the payload's adRef receives
            // an ErrorInfo failure and nothing is queued.
            if (!NetworkUtils.checkNetState(context)) {
                Logger.error(StringCipher.decode(new byte[]{}, 193), StringDecoder.decode(new byte[]{}, 47));
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setErrorMsg(StringDecoder.decode(new byte[]{}, 39));
                payload.adRef.onFailure(errorInfo);
                return;
            }
            boolean netAllowed = NetworkUtils.isNetworkAllowed(context, AdNetType.NETWORK_WIFI.value())
                    || NetworkUtils.isNetworkAllowed(context, AdNetType.NETWORK_4G.value());
            // A network type that is not allowed is only logged; the payload is still queued
            // below.
            if (!netAllowed) {
                Logger.warn(StringDecoder.decode(new byte[]{}, 240), StringCipher.decode(new byte[]{}, 31));
            }
            Logger.info(StringDecoder.decode(new byte[]{}, 11), StringDecoder.decode(new byte[]{}, 13));
            loadQueue.enqueue(payload);
        } catch (Exception e) {
            Logger.errorWithThrowable(StringDecoder.decode(new byte[]{}, 241), StringCipher.decode(new byte[]{}, 38), e);
        }
    }
}
