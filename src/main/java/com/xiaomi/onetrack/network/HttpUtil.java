/*
 * Sends HTTP requests with HttpURLConnection and returns response bodies as strings, or null when
 * a request fails. The get and post overloads all funnel into request, which turns a parameter map
 * into an encoded query through buildQuery, optionally appending a signature from sign, then
 * either adds it to the URL or writes it as the body depending on the method name. postBytes sends
 * a raw byte body with headers drawn from ConfigManager, AppContext and NetworkUtils, while
 * resolveRedirects probes a URL by following 3xx responses by hand. Each call opens its own
 * connection and closes its streams and connection in a finally block.
 */
package com.xiaomi.onetrack.network;

import android.text.TextUtils;

import com.xiaomi.onetrack.event2.AppContext;
import com.xiaomi.onetrack.config2.ConfigManager;
import com.xiaomi.onetrack.config2.HashUtils;
import com.xiaomi.onetrack.util.IoUtils;
import com.xiaomi.onetrack.util.Logger;

import stringguard.runtime.internal.codec.text.ByteStringDecoder;
import stringguard.runtime.internal.codec.text.StringDecoder;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * HTTP 请求工具类
 *
 */
public class HttpUtil {
    private static String TAG = ByteStringDecoder.decode(new byte[]{}, 68);

    /**
     * Only static methods are offered, so instances are blocked.
     */
    private HttpUtil() {
    }

    private static final String RESERVED_NAME = ByteStringDecoder.decode(new byte[]{}, 59);
    private static final String RESERVED_VALUE = StringDecoder.decode(new byte[]{}, 248);
    private static final String RESERVED_FIELD = StringDecoder.decode(new byte[]{}, 104);
    private static final String RESERVED_ENTRY = StringDecoder.decode(new byte[]{}, 88);
    private static final String RESERVED_LABEL = ByteStringDecoder.decode(new byte[]{}, 1);
    private static final String RESERVED_TOKEN = StringDecoder.decode(new byte[]{}, 168);
    public static final String SHARED_NAME = ByteStringDecoder.decode(new byte[]{}, 50);
    public static final String SHARED_VALUE = ByteStringDecoder.decode(new byte[]{}, 4);
    public static final String SHARED_FIELD = ByteStringDecoder.decode(new byte[]{}, 6);
    // 最大重定向次数
    private static final int MAX_REDIRECTS = 3;
    /**
     * Timeouts are in milliseconds, as setConnectTimeout and setReadTimeout expect: 10 * 1000 =
     * 10000 ms to connect and 15 * 1000 = 15000 ms to wait on each read.
     */
    public static final int CONNECT_TIMEOUT = 10 * 1000;
    public static final int READ_TIMEOUT = 15 * 1000;

    public static final String SHARED_LABEL = StringDecoder.decode(new byte[]{}, 144);
    public static final String SHARED_TOKEN = StringDecoder.decode(new byte[]{}, 211);

    /**
     * Writes the whole array as the request body and returns the response decoded with a fixed
     * charset. bytes must be non-null because its length is read for logging before the try.
     * IOExceptions from connecting, writing or reading are logged and turned into a null return,
     * so callers must check for null.
     */
    public static String postBytes(String urlStr, byte[] bytes) throws IOException {
        Logger.debug(TAG, ByteStringDecoder.decode(new byte[]{}, 42) + urlStr + ByteStringDecoder.decode(new byte[]{}, 202) + bytes.length);
        HttpURLConnection connection = null;
        InputStream input = null;
        OutputStream output = null;

        try {
            URL url = new URL(urlStr);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            connection.setDoOutput(true);
            connection.setRequestMethod(StringDecoder.decode(new byte[]{}, 231));
            connection.setRequestProperty(StringDecoder.decode(new byte[]{}, 41),
                    ByteStringDecoder.decode(new byte[]{}, 217));
            // Takes the second element of the array from ConfigManager.getIds(); a shorter array
            // throws ArrayIndexOutOfBoundsException, which the IOException catch does not handle,
            // so it leaves the method after the finally block runs.
            String imei = ConfigManager.getInstance().getIds()[1];
            connection.setRequestProperty(StringDecoder.decode(new byte[]{}, 1), imei);
            connection.setRequestProperty(ByteStringDecoder.decode(new byte[]{}, 97), Long.toString(System.currentTimeMillis()));
            connection.setRequestProperty(StringDecoder.decode(new byte[]{}, 1), NetworkUtils.getNetworkType(AppContext.getContext()).toString());
            connection.setRequestProperty(StringDecoder.decode(new byte[]{}, 223), AppContext.getClientInfo());
            connection.setRequestProperty(StringDecoder.decode(new byte[]{}, 53), ByteStringDecoder.decode(new byte[]{}, 25));
            Logger.debug(TAG, StringDecoder.decode(new byte[]{}, 21) + imei);
            // getOutputStream connects implicitly, so every request property must already be set;
            // setting one afterwards throws IllegalStateException.
            output = connection.getOutputStream();
            output.write(bytes, 0, bytes.length);
            output.flush();

            // getInputStream throws an IOException for status codes of 400 and above, so such
            // responses reach the catch and give null; the code itself is only logged.
            final int code = connection.getResponseCode();
            input = connection.getInputStream();

            byte[] rawResult = IoUtils.toByteArray(input);
            Logger.debug(TAG, String.format(StringDecoder.decode(new byte[]{}, 187), urlStr, code));
            String result = new String(rawResult, ByteStringDecoder.decode(new byte[]{}, 190));
            return result;
        } catch (final IOException e) {
            Logger.error(TAG, String.format(StringDecoder.decode(new byte[]{}, 117), urlStr, e.getMessage()));
        } finally {
            IoUtils.closeQuietly(input);
            IoUtils.closeQuietly(output);
            IoUtils.closeQuietly(connection);
        }
        return null;
    }

    /**
     * Passes true for denyMobileReq, so buildQuery appends a signature pair to non-null params.
     */
    public static String post(String urlStr, Map<String, String> params) throws IOException {
        return post(urlStr, params, true);
    }

    /**
     * 发送请求
     *
     * @param urlStr 请求路径
     * @return 返回的字符串内容
     */
    public static String post(String urlStr, Map<String, String> params, boolean denyMobileReq) throws IOException {
        // The method name is a decoded constant that request compares against its own decoded
        // constants to choose how the parameters are sent.
        return request(ByteStringDecoder.decode(new byte[]{}, 81), urlStr, params, denyMobileReq);
    }

    /**
     * 解析重定向
     *
     * @param url 请求主机路径
     * @return 地址为空、达到最大重定向次数或响应码不是 3xx/5xx 时返回 true，其他返回 false
     */
    public static boolean resolveRedirects(String url) {
        // A null or empty URL counts as success without any network access.
        if (TextUtils.isEmpty(url)) {
            Logger.debug(TAG, ByteStringDecoder.decode(new byte[]{}, 161));
            return true;
        }

        int redirect = 0;
        HttpURLConnection connection = null;
        // Starting at 0 makes the first pass skip the redirect branch (0 / 100 is 0) and request
        // the original URL.
        int responseCode = 0;
        try {
            String tempUrl = url;
            URL uri = null;

            // Each pass checks the redirect budget first, then, if the previous answer was 3xx,
            // reads the target from a header of that previous connection before connection is
            // reassigned. With a server that always answers 302, requests are made with redirect
            // at 0, 1, 2 and 3, and the fifth pass returns true, so at most four requests go out.
            while (true) {
                if (redirect >= MAX_REDIRECTS) {
                    Logger.debug(TAG, ByteStringDecoder.decode(new byte[]{}, 36));
                    return true;
                }
                if ((responseCode / 100) == 3) {
                    redirect++;
                    // If the header is absent, tempUrl becomes null and new URL throws
                    // MalformedURLException, which the generic catch turns into false.
                    tempUrl = connection.getHeaderField(StringDecoder.decode(new byte[]{}, 23));
                    Logger.debug(TAG, ByteStringDecoder.decode(new byte[]{}, 110) + tempUrl);
                }
                uri = new URL(tempUrl);
                connection = (HttpURLConnection) uri.openConnection();
                // Automatic following is off so every 3xx response is seen here and counted
                // against MAX_REDIRECTS.
                connection.setInstanceFollowRedirects(false);
                connection.setRequestMethod(StringDecoder.decode(new byte[]{}, 156));
                connection.setConnectTimeout(CONNECT_TIMEOUT);
                connection.setReadTimeout(READ_TIMEOUT);
                responseCode = connection.getResponseCode();
                Logger.debug(TAG, StringDecoder.decode(new byte[]{}, 193) + tempUrl + StringDecoder.decode(new byte[]{}, 178) + responseCode);

                // Classified by the hundreds digit: 200 or 404 returns true, 503 returns false,
                // and 301 loops to follow the header.
                if ((responseCode / 100) != 5 && (responseCode / 100) != 3) {
                    return true;
                }
                // 5xx 直接失败，3xx 继续跟随重定向
                if ((responseCode / 100) != 3) {
                    return false;
                }
            }
        } catch (ProtocolException e) {
            // A ProtocolException whose message contains a decoded marker text counts as success;
            // any other ProtocolException falls through to the final return false.
            if (!TextUtils.isEmpty(e.getMessage()) &&
                    e.getMessage().contains(StringDecoder.decode(new byte[]{}, 249))) {
                Logger.debug(TAG, StringDecoder.decode(new byte[]{}, 219));
                return true;
            }
        } catch (Exception e) {
            Logger.error(TAG, ByteStringDecoder.decode(new byte[]{}, 63) + e.getMessage());
            return false;
        } finally {
            try {
                IoUtils.closeQuietly(connection);
            } catch (Exception e) {
            }
        }
        return false;
    }

    /**
     * 发送请求
     *
     * @param urlStr 请求路径
     * @return 返回的字符串内容
     */
    public static String get(String urlStr) throws IOException {
        // Passes null params and false, so no query and no signature are added and the URL is
        // requested as given.
        return get(urlStr, null, false);
    }

    public static String get(String urlStr, Map<String, String> params) throws IOException {
        // Defaults denyMobileReq to true, so non-null params are signed.
        return get(urlStr, params, true);
    }

    public static String get(String urlStr, Map<String, String> params, boolean denyMobileReq) throws IOException {
        return request(ByteStringDecoder.decode(new byte[]{}, 245), urlStr, params, denyMobileReq);
    }

    /**
     * Shared by all get and post overloads. The parameter string exists only when params is
     * non-null; the method argument, compared against decoded constants, decides whether it is
     * appended to the URL after a separator or written as the body. Any exception, including the
     * one getInputStream throws for an error status, is logged and gives null, so failure is
     * reported only through the return value.
     */
    private static String request(String method, String urlStr, Map<String, String> params, boolean denyMobileReq) {
        String strUrl = urlStr;
        String strParam = null;

        InputStream input = null;
        OutputStream output = null;
        HttpURLConnection connection = null;
        int code = 0;
        String result = null;
        try {
            if (params != null) {
                strParam = buildQuery(params, denyMobileReq);
            }

            if (ByteStringDecoder.decode(new byte[]{}, 68).equals(method) && strParam != null) {
                strUrl = strUrl + ByteStringDecoder.decode(new byte[]{}, 1) + strParam;
            }

            URL url = new URL(strUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            if (ByteStringDecoder.decode(new byte[]{}, 135).equals(method)) {
                connection.setRequestMethod(StringDecoder.decode(new byte[]{}, 49));
            } else if (StringDecoder.decode(new byte[]{}, 172).equals(method)) {
                // With no parameter string nothing is written and the request method stays at
                // HttpURLConnection's default of GET.
                if (strParam != null) {
                    connection.setRequestMethod(StringDecoder.decode(new byte[]{}, 145));
                    connection.setRequestProperty(StringDecoder.decode(new byte[]{}, 51),
                            StringDecoder.decode(new byte[]{}, 21));
                    connection.setDoOutput(true);

                    // The charset name is decoded; an unknown name throws
                    // UnsupportedEncodingException, which the generic catch turns into null.
                    byte[] paramsByte = strParam.getBytes(ByteStringDecoder.decode(new byte[]{}, 180));
                    output = connection.getOutputStream();
                    output.write(paramsByte, 0, paramsByte.length);
                    output.flush();
                }
            }

            code = connection.getResponseCode();
            input = connection.getInputStream();

            byte[] rawResult = IoUtils.toByteArray(input);
            Logger.debug(TAG, String.format(StringDecoder.decode(new byte[]{}, 176), urlStr, code));
            result = new String(rawResult, ByteStringDecoder.decode(new byte[]{}, 204));
        } catch (final Exception e) {
            Logger.error(TAG, StringDecoder.decode(new byte[]{}, 142), e);
            result = null;
        } finally {
            IoUtils.closeQuietly(input);
            IoUtils.closeQuietly(output);
            IoUtils.closeQuietly(connection);
        }
        return result;
    }

    /**
     * Each entry with a non-empty key becomes a URL-encoded key, a decoded separator and a
     * URL-encoded value, with a decoded delimiter between pairs but none before the first. A null
     * value is replaced by a decoded default before encoding. Pair order follows map iteration
     * order.
     */
    private static String buildQuery(Map<String, String> params, boolean denyMobileReq) {
        StringBuilder query = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (TextUtils.isEmpty(entry.getKey())) {
                    continue;
                }

                if (query.length() > 0) {
                    query.append(StringDecoder.decode(new byte[]{}, 137));
                }
                query.append(URLEncoder.encode(entry.getKey(), ByteStringDecoder.decode(new byte[]{}, 134)))
                        .append(ByteStringDecoder.decode(new byte[]{}, 205))
                        .append(URLEncoder.encode(entry.getValue() == null ? ByteStringDecoder.decode(new byte[]{}, 184) : entry.getValue(), ByteStringDecoder.decode(new byte[]{}, 140)));
            }
            // The signature is computed over the raw params rather than the encoded query; a null
            // value there adds the text null through StringBuilder.append. The signature pair
            // comes last, with a delimiter only if a pair precedes it, so an empty map yields just
            // this pair.
            if (denyMobileReq) {
                String signValue = sign(params);
                if (query.length() > 0) {
                    query.append(StringDecoder.decode(new byte[]{}, 32));
                }
                query.append(URLEncoder.encode(ByteStringDecoder.decode(new byte[]{}, 225), ByteStringDecoder.decode(new byte[]{}, 58)))
                        .append(StringDecoder.decode(new byte[]{}, 94))
                        .append(URLEncoder.encode(signValue, StringDecoder.decode(new byte[]{}, 166)));
            }
        } catch (UnsupportedEncodingException e) {
            Logger.error(TAG, StringDecoder.decode(new byte[]{}, 252));
        }
        return query.toString();
    }

    /**
     * Sorts keys in natural String order so the result does not depend on map iteration order,
     * appends each non-empty key directly followed by its value, adds a fixed decoded suffix and
     * returns HashUtils.md5Hex of that text. For {b=2, a=1} the hashed text is a1b2 plus the
     * suffix; with null params only the suffix is hashed.
     */
    public static String sign(Map<String, String> params) {
        StringBuilder stringBuilder = new StringBuilder();
        if (params != null) {
            List<String> paramsKey = new ArrayList<String>(params.keySet());
            Collections.sort(paramsKey);
            for (String key : paramsKey) {
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                stringBuilder.append(key).append(params.get(key));
            }
        }
        stringBuilder.append(ByteStringDecoder.decode(new byte[]{}, 93));
        return HashUtils.md5Hex(stringBuilder.toString());
    }
}
