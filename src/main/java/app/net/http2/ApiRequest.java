/*
 * Runs one HTTP API call and turns its JSON body into a typed result. A subclass supplies the
 * request, the parser and a log tag prefix. executeWith stores the app id and token, adds a
 * user-agent param and signed auth params, sends through the given executor, calls the onResponse
 * hook, and then classifies the body in parseResponse. The app id and token live in instance
 * fields, so addAuthHeaders depends on executeWith having set them first, and calls that run at
 * the same time on one instance share them.
 */
package app.net.http2;

import android.content.Context;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.http.Error;
import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

import app.ads.util.IdGenerator;
import app.ads.util.Logger;
import com.xiaomi.ad.common.io.StreamUtils;
import app.net.util.UrlBuilder;

import lib.text.codec.string.decode.StringDecoder;
import lib.text.codec.string.decode.TextDecoder;

import org.json.JSONObject;

public abstract class ApiRequest<T extends BaseJsonResponse> {
    public final String url;

    public ApiRequest(String url) {
        // A null or empty url is rejected here, so every instance holds a non-empty url.
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 177));
        }
        this.url = url;
        System.currentTimeMillis();
    }

    /**
     * A null request is returned as null with nothing added; otherwise the same request object is
     * changed and returned.
     */
    public final HttpRequest attachUserAgent(HttpRequest request) {
        if (request == null) return null;
        String ua = buildUserAgent();
        request.addParam(TextDecoder.decode(new byte[]{}, 223), ua);
        return request;
    }

    public final String getLogTag() {
        return this.getTagPrefix() + StringDecoder.decode(new byte[]{}, 119) + TextDecoder.decode(new byte[]{}, 145);
    }

    public final ApiResult<T> execute(Context context, String appId, String token) {
        return this.executeWithExtras(context, appId, token, null);
    }

    public final ApiResult<T> executeWithExtras(Context context, String appId, String token, JSONObject extra) {
        // A new HttpClient is created for each call rather than reused.
        HttpExecutor executor = new HttpClient();
        return executeWith(executor, context, appId, token);
    }

    public final ApiResult<T> executeWith(HttpExecutor executor, Context context, String appId, String token) {
        try {
            // These must be set before createRequest and addAuthHeaders run, because both can read
            // these fields.
            this.appId = appId;
            this.token = token;

            HttpRequest request = attachUserAgent(createRequest());
            addAuthHeaders(request);

            Logger.info(getLogTag(), TextDecoder.decode(new byte[]{}, 90) + request.toString());

            // The start time is taken just before sending, so onResponse can measure the round
            // trip.
            long start = System.currentTimeMillis();
            HttpResponse response = executor.send(request);
            onResponse(response, start);

            return parseResponse(response);

        } catch (Exception e) {
            // Any exception thrown while building, sending or parsing, such as one from the
            // executor, ends as a failure that carries no data.
            Logger.errorWithThrowable(getLogTag(), StringDecoder.decode(new byte[]{}, 117), e);
            return ApiResult.failure(Error.EXCEPTION);
        }
    }

    /**
     * The checks run in order: an empty body gives NULL_RESPONSE, an unparsable body gives
     * INVALID_RESPONSE, a server-side failure gives a partial result with SERVER, and invalid
     * content gives a partial result with NO_CONTENT. Only a body that passes all four checks
     * gives a success.
     */
    public final ApiResult<T> parseResponse(HttpResponse response) {
        String json = readBody(response);

        if (TextUtils.isEmpty(json)) {
            Logger.warn(getLogTag(), StringDecoder.decode(new byte[]{}, 1));
            return ApiResult.failure(Error.NULL_RESPONSE);
        }

        T parsed = parse(json);
        if (parsed == null) {
            Logger.warn(getLogTag(), TextDecoder.decode(new byte[]{}, 64));
            return ApiResult.failure(Error.INVALID_RESPONSE);
        }
        if (!parsed.isSuccess()) {
            Logger.warn(getLogTag(), TextDecoder.decode(new byte[]{}, 108) + parsed.getMessage());
            return ApiResult.partial(parsed, Error.SERVER);
        }
        if (!parsed.isValid()) {
            Logger.warn(getLogTag(), TextDecoder.decode(new byte[]{}, 114));
            return ApiResult.partial(parsed, Error.NO_CONTENT);
        }

        return ApiResult.success(parsed);
    }

    /**
     * This hook does nothing by default. It runs after the send and before the body is read.
     */
    public void onResponse(HttpResponse response, long startTime) {
    }

    /**
     * Returns null when the response, its body or the read bytes are null. The bytes are decoded
     * with the platform default charset.
     */
    public final String readBody(HttpResponse response) {
        if (response != null && response.getBody() != null) {
            byte[] bodyBytes = StreamUtils.readBytes(response.getBody());
            if (bodyBytes != null) {
                String body = new String(bodyBytes);
                Logger.info(getLogTag(), String.format(StringDecoder.decode(new byte[]{}, 186), new Object[]{body}));
                return body;
            }
        }
        return null;
    }

    public String appId;
    public String token;

    public abstract HttpRequest createRequest();

    public abstract T parse(String json);

    public abstract String getTagPrefix();

    /**
     * Each call gives a fresh random id, so the value differs from one request to the next.
     */
    public final String buildUserAgent() {
        return IdGenerator.randomId();
    }

    /**
     * Signing is skipped, with only a warning logged, when the request is null or the app id or
     * token is empty.
     */
    public final void addAuthHeaders(HttpRequest request) {
        if (request == null) {
            Logger.warn(getLogTag(), StringDecoder.decode(new byte[]{}, 147));
            return;
        }
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(token)) {
            Logger.warn(getLogTag(), TextDecoder.decode(new byte[]{}, 230));
            return;
        }

        // The app id is added before the signature is computed, so the signature covers it.
        request.addParam(TextDecoder.decode(new byte[]{}, 220), appId);
        // Signature over the request's host, path and params, keyed with the token
        String sign = UrlBuilder.buildUrl(request.getHost(), request.getPath(), request.getParams(), token);
        request.addParam(TextDecoder.decode(new byte[]{}, 65), sign);
    }
}
