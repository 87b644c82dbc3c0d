/*
 * Requests native ad data with a POST whose body is a JSON object of build, device, current-app
 * and base info, plus the payload's message and retry count. init stores the context and payload
 * and stamps the start time, then runs createTask, which hands the context to the inherited
 * execute. init must come first, since createRequest, parse and onResponse all read the fields it
 * sets. Outcomes go to AnalyticsTracker under the payload's message: failed HTTP responses in
 * onResponse, unparsable bodies in parse, and overall success or failure in init.
 */
package ad.load.queue;

import android.content.Context;

import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

import app.net.http2.ApiRequest;
import app.net.http2.ApiResult;
import app.net.http2.HttpResponse;
import app.ad.json.AdJsonPayload;
import app.ad.json.NativeAdData2;
import app.ads.util.AppContext;
import app.ads.util.Logger;
import app.analytics.AnalyticsTracker;
import app.device.settings.DeviceInfoCollector;

import text.codec.runtime.core.decode.StringCodec;
import text.codec.runtime.core.decode.StringDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdEventReporter extends ApiRequest<NativeAdData2> {
    /**
     * Null until init assigns it; message is both a request parameter and the first argument of
     * every trackEvent call here, and retryCount goes into the extra-info array.
     */
    public AdJsonPayload adParams;
    public Context context;
    /**
     * Wall-clock milliseconds from init, passed as the time argument to trackEvent in parse and
     * init.
     */
    public long startTime;

    public AdEventReporter(String url) {
        super(url);
    }

    @Override
    public void onResponse(HttpResponse response, long responseTime) {
        super.onResponse(response, responseTime);
        // Only a non-null, unsuccessful response is reported; a null response gets just the base
        // class handling.
        if (response != null && !response.isSuccessful()) {
            // Error reporting/logging section
            Logger.error(StringDecoder.decode(new byte[]{}, 240), StringCodec.decode(new byte[]{}, 166));
            // The HTTP status code is appended to a fixed prefix to form the last trackEvent
            // argument, e.g. a 404 gives prefix plus "404".
            AnalyticsTracker.trackEvent(adParams.message, StringCodec.decode(new byte[]{}, 202), StringDecoder.decode(new byte[]{}, 129), responseTime, StringCodec.decode(new byte[]{}, 238) + response.getStatusCode());
        }
    }

    @Override
    public HttpRequest createRequest() {
        // The URL given to the constructor is parsed, and the request is switched to POST.
        HttpRequest body = HttpRequest.parse(this.url);
        body.setMethod(HttpRequest.Method.POST);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(StringCodec.decode(new byte[]{}, 243), buildDeviceInfo());
            jsonObject.put(StringDecoder.decode(new byte[]{}, 113), DeviceInfoCollector.collectDeviceInfo(this.context));
            jsonObject.put(StringCodec.decode(new byte[]{}, 148), DeviceInfoCollector.collectCurrentAppInfo(this.context));
            jsonObject.put(StringCodec.decode(new byte[]{}, 148), buildExtraInfoArray());
            jsonObject.put(StringCodec.decode(new byte[]{}, 195), buildBaseParams());
            jsonObject.put(StringCodec.decode(new byte[]{}, 247), DeviceInfoCollector.collectDeviceInfo(this.context));
            // The whole JSON object is sent as a single form parameter, followed by the payload
            // message and the literal 2.1 as text.
            body.addParam(StringDecoder.decode(new byte[]{}, 248), jsonObject.toString());
            body.addParam(StringCodec.decode(new byte[]{}, 60), this.adParams.message);
            body.addParam(StringCodec.decode(new byte[]{}, 174), String.valueOf(2.1));
            body.addHeader(StringCodec.decode(new byte[]{}, 11), StringCodec.decode(new byte[]{}, 43));
            // The JSON and the full request are logged only in debug builds.
            if (AppContext.isDebug()) {
                Logger.debugArgs(StringCodec.decode(new byte[]{}, 137), StringDecoder.decode(new byte[]{}, 46), jsonObject.toString());
                Logger.debugArgs(StringCodec.decode(new byte[]{}, 56), StringDecoder.decode(new byte[]{}, 16), body.toString());
            }
        } catch (Exception e) {
            Logger.errorWithThrowable(StringDecoder.decode(new byte[]{}, 253), StringCodec.decode(new byte[]{}, 144), e);
        }
        return body;
    }

    @Override
    public NativeAdData2 parse(String str) {
        try {
            NativeAdData2 jsonObj = NativeAdData2.fromJson(str);
            if (jsonObj.isSuccess() && jsonObj.getAdInfoJson() != null) {
                // Tracking is turned on or off by a flag in the ad info; if the key is absent,
                // optBoolean defaults to true, so tracking is enabled.
                AnalyticsTracker.setEnabled(jsonObj.getAdInfoJson().optBoolean(StringDecoder.decode(new byte[]{}, 164), true));
            }
            return jsonObj;
        } catch (Exception e) {
            Logger.errorWithThrowable(StringDecoder.decode(new byte[]{}, 20), StringDecoder.decode(new byte[]{}, 58), e);
            AnalyticsTracker.trackEvent(adParams.message, StringDecoder.decode(new byte[]{}, 84), StringDecoder.decode(new byte[]{}, 193), startTime, e.getMessage());
            return null;
        }
    }

    public final JSONObject buildBaseParams() {
        JSONObject sv = new JSONObject();
        try {
            // The exception is swallowed, so the caller may get an empty object.
            sv.put(StringCodec.decode(new byte[]{}, 203), StringCodec.decode(new byte[]{}, 137));
        } catch (Exception e) {
        }
        return sv;
    }

    /**
     * JSONException propagates to createRequest, whose catch handles it.
     */
    public final JSONObject buildDeviceInfo() throws JSONException {
        JSONObject collectBuildInfo = DeviceInfoCollector.collectBuildInfo(this.context);
        collectBuildInfo.put(StringDecoder.decode(new byte[]{}, 58), StringCodec.decode(new byte[]{}, 162));
        return collectBuildInfo;
    }

    public final JSONArray buildExtraInfoArray() {
        // Holds exactly one object pairing the payload message with its retry count.
        JSONArray jsonArray = new JSONArray();
        try {
            JSONObject sv = new JSONObject();
            sv.put(StringDecoder.decode(new byte[]{}, 186), adParams.message);
            sv.put(StringCodec.decode(new byte[]{}, 108), adParams.retryCount);
            jsonArray.put(sv);
        } catch (Exception e) {
            Logger.errorWithThrowable(StringCodec.decode(new byte[]{}, 109), StringDecoder.decode(new byte[]{}, 123), e);
        }
        return jsonArray;
    }

    public ApiResult<NativeAdData2> init(Context context, AdJsonPayload payloadJson) {
        this.context = context;
        adParams = payloadJson;
        // Stamped before createTask so that the reported times measure from the start of the call.
        startTime = System.currentTimeMillis();
        ApiResult<NativeAdData2> taskResult = createTask();
        // A null result is returned unreported.
        if (taskResult != null) {
            if (taskResult.isSuccess()) {
                AnalyticsTracker.trackEvent(adParams.message, StringCodec.decode(new byte[]{}, 72), StringCodec.decode(new byte[]{}, 172), startTime, "");
            } else {
                String message;
                long responseTime;
                String errorCode;
                String eventKey;
                String eventDetail;
                // With no data or a status of 0, the error enum's name is reported; otherwise the
                // server status is reported as text, e.g. status 500 gives "500".
                if (taskResult.getData() == null || taskResult.getData().getStatus() == 0) {
                    message = adParams.message;
                    responseTime = startTime;
                    errorCode = taskResult.getError().name();
                    eventKey = StringDecoder.decode(new byte[]{}, 188);
                    eventDetail = StringDecoder.decode(new byte[]{}, 21);
                } else {
                    message = adParams.message;
                    responseTime = startTime;
                    errorCode = String.valueOf(taskResult.getData().getStatus());
                    eventKey = StringCodec.decode(new byte[]{}, 38);
                    eventDetail = StringCodec.decode(new byte[]{}, 155);
                }
                AnalyticsTracker.trackEvent(message, eventKey, eventDetail, responseTime, errorCode);
            }
        }
        return taskResult;
    }

    public ApiResult<NativeAdData2> createTask() {
            // Relies on context having been set, which init does before calling this.
            return execute(this.context, StringDecoder.decode(new byte[]{}, 253), StringCodec.decode(new byte[]{}, 165));
    }

    @Override
    public String getTagPrefix() {
        return StringDecoder.decode(new byte[]{}, 239);
    }
}
