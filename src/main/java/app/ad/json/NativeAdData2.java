/*
 * Reads a native-ad response body. parseBody keeps the raw object and pulls a media array and an
 * ad-info object out of it. getMediaList hands the array out only when the base response reports
 * success and the array holds at least one element.
 */
package app.ad.json;

import app.ads.util.Logger;
import app.net.http2.BaseJsonResponse;

import strings.codec.core.internal.runtime.ByteStringDecoder;
import strings.codec.core.internal.runtime.StringDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NativeAdData2 extends BaseJsonResponse {
    public JSONObject rawJson;
    public JSONArray mediaList;

    public JSONObject adInfoJson;
    public NativeAdData2(String str) throws JSONException {
        super(str);
    }
    public static NativeAdData2 fromJson(String str) throws JSONException {
        return new NativeAdData2(str);
    }
    public JSONObject getAdInfoJson() { return adInfoJson; }

    @Override
    public boolean isValid() {
        // Both a missing array and an empty array [] count as invalid.
        return mediaList != null && mediaList.length() > 0;
    }
    public JSONArray getMediaList() { return (isSuccess() && isValid()) ? mediaList : null; }
    @Override
    public void parseBody(JSONObject json) {
        // Any exception raised here is logged and swallowed. Fields assigned before the failure
        // keep their values, and the rest stay null.
        try {
            this.rawJson = json;
            this.rawJson.optString(ByteStringDecoder.decode(new byte[]{}, 199));

            // optJSONArray yields null when the key is absent or not an array, and isValid then
            // reports false.
            this.mediaList = this.rawJson.optJSONArray(ByteStringDecoder.decode(new byte[]{}, 176));
            this.adInfoJson = this.rawJson.optJSONObject(StringDecoder.decode(new byte[]{}, 20));
            this.rawJson.optJSONArray(ByteStringDecoder.decode(new byte[]{(byte) 103, (byte) 101, (byte) 67, (byte) 68, (byte) 54, (byte) 52, (byte) 55, (byte) 80, (byte) 118, (byte) 77, (byte) 43, (byte) 113, (byte) 51, (byte) 113, (byte) 48, (byte) 61, (byte) 10}, 226));
        }catch (Exception exception){
            Logger.errorWithThrowable(ByteStringDecoder.decode(new byte[]{}, 74), ByteStringDecoder.decode(new byte[]{}, 2), exception);
        }

    }
}
