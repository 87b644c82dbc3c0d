/*
 * Name-value pair used both for request headers and for POST form parameters; neither part may be
 * null.
 */
package app.net.http2;

import android.util.Pair;

public class HttpHeader extends Pair<String, String> {
    public HttpHeader(String name,
                String value) {
        super(name, value);

        // The pair is built first, but a null name or value then aborts construction with
        // IllegalArgumentException.
        if (name == null)
            throw new IllegalArgumentException(i1iiII1I.iIi1ii1i.iIi1ii1i.ii1IiiI.ii1IiiI.ii1IiiI.ii1IiiI(new byte[]{}, 186));

        if (value == null)
            throw new IllegalArgumentException(i1iiII1I.iIi1ii1i.iIi1ii1i.ii1IiiI.ii1IiiI.iIi1ii1i_2.ii1IiiI(new byte[]{}, 167));
    }

    public String getValue() {
        return second;
    }

    public String getName() {
        return first;
    }
}
