/*
 * Turns an ad payload into JSON text. A JSONObject already set in json is returned as is.
 * Otherwise a new object is built from message and retryCount.
 */
package app.ad.json;

import ad.load.queue.AdInfoCallback;

import app.ads.util.Logger;

import strings.codec.core.internal.runtime.ByteStringDecoder;
import strings.codec.core.internal.runtime.StringDecoder;

import org.json.JSONObject;

public class AdJsonPayload {
    public AdInfoCallback adRef;
    public String message;
    public JSONObject json;
    /**
     * Starts at 1, so a payload built without a JSONObject carries a retry count of 1 unless a
     * caller changes it.
     */
    public int retryCount=1;
    @Override
    public String toString() {
        if (json != null) {
            return json.toString();
        } else {
            try {
                JSONObject param = new JSONObject();
                param.put(StringDecoder.decode(new byte[]{}, 39), message);
                param.put(StringDecoder.decode(new byte[]{}, 225), retryCount);
                return param.toString();
            } catch (Exception e2) {
                Logger.errorWithThrowable(ByteStringDecoder.decode(new byte[]{}, 168), ByteStringDecoder.decode(new byte[]{}, 173), e2);
                // Returns null after logging, so callers must handle a null string.
                return null;
            }
        }
    }
}
