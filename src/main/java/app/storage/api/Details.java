/*
 * Declares session details: a validity flag, a token, a numeric status, a message and headers.
 */
package app.storage.api;

import java.util.Map;

public interface Details {
    boolean isValid();

    String getToken();

    int getStatus();

    String getMessage();

    Map<String, String> getHeaders();
}
