/*
 * Joins name/value pairs into a query string of the form a=1&b=2, URL-encoding each name and value
 * as UTF-8, so a space becomes "+".
 */
package iIi1ii1i.ii1IiiI.ii1IiiI.ii1IiiI.ii1IiiI.ii1iii11.i1I1IIII;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import app.net.http2.HttpHeader;

/** Builds the URL-encoded query string of a request's parameters. */
public final class iIii1I1I_2 {
    private iIii1I1I_2() {
    }

    public static String iIii1I1I(List<HttpHeader> params) {
        StringBuilder sb = new StringBuilder();
        try {
            for (HttpHeader param : params) {
                // The separator goes only before the second and later pairs, so an empty list
                // gives an empty string.
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(param.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(param.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 support is required of every Java platform, so this unchecked wrap is not
            // expected to run.
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}
