// Stands in for the game SDK's native (JNI) status callback type.
package com.pyzbrp.bridge;

public interface StatusCallback {
    void onStatus(int status, String category, String packageName);
}
