/*
 * Holds one HTTP request. The constructor splits the URL into host and path, callers then add
 * params and headers and may change the method, and getFullUrl renders the final URL. For GET the
 * params are appended as a query string. For POST the URL comes back unchanged and the params are
 * not put into it. The params and headers lists are public and mutable, and the getters return
 * them directly, so changes made through either route are shared.
 */
package com.miui.zeus.mimo.sdk.server.http;

import app.net.http2.HttpHeader;
import app.ads.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class HttpRequest {
    public static final String TAG = "HttpRequest";

    public enum Method {POST, GET}

    /**
     * Defaults to GET, so getFullUrl appends params unless setMethod is called with POST.
     */
    public Method method = Method.GET;
    public String url;
    public String host;
    public String path;
    public List<HttpHeader> params = new ArrayList<HttpHeader>();
    public List<HttpHeader> headers = new ArrayList<HttpHeader>();

    /**
     * With no "://" in the URL, host and path stay null. A null url throws NullPointerException,
     * which parse catches.
     */
    public HttpRequest(String url) {
        this.url = url;
        int i = this.url.indexOf("://");
        if (i >= 0) {
            String tmpUrl = this.url.substring(i + 3, url.length());
            int j = tmpUrl.indexOf("/");
            int k = tmpUrl.contains("?") ? tmpUrl.indexOf("?") : tmpUrl.length();
            // A "/" that appears only after the "?", as in "a.com?r=/p", belongs to the query, so
            // it is not taken as the start of a path.
            if (j < 0 || j > k) {
                // no path: the host runs to the query, and the path is empty
                j = k;
            }
            host = tmpUrl.substring(0, j);
            path = tmpUrl.substring(j, k);
        }
    }

    /**
     * Logs the failure and returns null instead of throwing, so callers must check for null.
     */
    public static HttpRequest parse(String url) {
        try {
            return new HttpRequest(url);
        } catch (Exception e) {
            Logger.errorWithThrowable(TAG, "Exception when building http request for " + url, e);
            return null;
        }
    }

    public String getFullUrl() {
        if (method == Method.GET) {
            String queryString = iIi1ii1i.ii1IiiI.ii1IiiI.ii1IiiI.ii1IiiI.ii1iii11.i1I1IIII.iIii1I1I_2.iIii1I1I(params);
            String newUrl = url;
            // With no "?" one is added. With an existing query that does not end in "?", a "&" is
            // added only if there is something to append. For example "h/p?a=1" with query "b=2"
            // gives "h/p?a=1&b=2", and a URL without "?" and with no params still gains a trailing
            // "?".
            if (!newUrl.contains("?")) {
                newUrl = newUrl + "?";
            } else if (!newUrl.endsWith("?") && !queryString.isEmpty()) {
                newUrl = newUrl + "&";
            }
            newUrl = newUrl + queryString;
            return newUrl;
        } else {
            return url;
        }
    }

    public void setMethod(Method method) {
        this.method = method;
    }

    public void addHeader(String k, String v) {
        headers.add(new HttpHeader(k, v));
    }

    public List<HttpHeader> getHeaders() {
        return headers;
    }

    /**
     * Only url changes here; host and path keep the values parsed in the constructor.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public void addParam(String k, String v) {
        params.add(new HttpHeader(k, v));
    }

    public String getHost() {
        return host;
    }

    public Method getMethod() {
        return method;
    }

    public String getPath() {
        return path;
    }

    public List<HttpHeader> getParams() {
        return params;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        try {
            String desc = "";
            boolean first = true;
            for (HttpHeader header : params) {
                if (first) {
                    first = false;
                } else {
                    desc += "&";
                }
                desc += header.getName();
                desc += "=";
                desc += header.getValue();
            }
            String newUrl = url;
            if (!newUrl.contains("?")) {
                newUrl = newUrl + "?";
            }
            newUrl = newUrl + desc;
            return newUrl;
        } catch (Exception e) {
            return url;
        }
    }
}
