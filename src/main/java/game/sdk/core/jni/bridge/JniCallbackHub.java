/*
 * Eager singleton with one slot per callback type plus the game system address. Each setter simply
 * overwrites its field, so the last registration wins and passing null clears the slot. The fields
 * are public, so readers access them directly and must handle null when nothing has registered
 * yet. No locking is done around registration or reads.
 */
package game.sdk.core.jni.bridge;

import com.jdvrgt.gxcsyc;
import com.nativebridge.gsovni;
import com.pyzbrp.bridge.ResponseCallback;
import com.pyzbrp.bridge.StatusCallback;
import com.pyzbrp.bridge.zrattd;
import com.qdprzf.rvkveg;
import com.wpgdve.sdjpsg;

/** Holds the game-side callbacks that the native libraries call, and the game system's address they use. */
public final class JniCallbackHub {
    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static final JniCallbackHub INSTANCE = new JniCallbackHub();

    /**
     * Stays null until setGameSystemUrl is called.
     */
    public String gameSystemUrl;
    public StatusCallback statusCallback;
    public ResponseCallback responseCallback;
    public gsovni.InterCallback interCallback;
    public rvkveg.NativeCallback nativeCallback;
    public sdjpsg.NativeAdCallback nativeAdCallback;
    public gxcsyc.AdvCallback advCallback;
    public zrattd.DataCallback dataCallback;
    public zrattd.FailureCallback failureCallback;

    public static JniCallbackHub getInstance() {
        return INSTANCE;
    }

    /**
     * Stores the value without checking it, so a null or empty address is kept as is.
     */
    public void setGameSystemUrl(String url) {
        this.gameSystemUrl = url;
    }

    public void setStatusCallback(StatusCallback callback) {
        this.statusCallback = callback;
    }

    public void setResponseCallback(ResponseCallback callback) {
        this.responseCallback = callback;
    }

    public void setInterCallback(gsovni.InterCallback callback) {
        this.interCallback = callback;
    }

    public void setNativeCallback(rvkveg.NativeCallback callback) {
        this.nativeCallback = callback;
    }

    public void setNativeAdCallback(sdjpsg.NativeAdCallback callback) {
        this.nativeAdCallback = callback;
    }

    public void setAdvCallback(gxcsyc.AdvCallback callback) {
        this.advCallback = callback;
    }

    public void setDataCallback(zrattd.DataCallback callback) {
        this.dataCallback = callback;
    }

    public void setFailureCallback(zrattd.FailureCallback callback) {
        this.failureCallback = callback;
    }
}
