// Stands in for the MiMo ad SDK's request error kinds (only those the app's HTTP layer names).
package com.miui.zeus.mimo.sdk.server.http;

public enum Error {
    EXCEPTION, NULL_RESPONSE, INVALID_RESPONSE, SERVER, NO_CONTENT
}
