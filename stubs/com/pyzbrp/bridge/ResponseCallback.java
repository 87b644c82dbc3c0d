// Stands in for the game SDK's native (JNI) response callback type.
package com.pyzbrp.bridge;

public interface ResponseCallback {
    void onResponse(String data);
}
