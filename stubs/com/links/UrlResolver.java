// Stands in for the link service that maps a link key to its URL: with no server here, the key is the URL.
package com.links;

public final class UrlResolver {
    private UrlResolver() {
    }

    public static String resolve(String key) {
        return key;
    }
}
