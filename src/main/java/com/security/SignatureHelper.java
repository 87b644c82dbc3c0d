/*
 * Reads the app's signing certificates from PackageManager, hashes the first one's bytes with MD5
 * and returns the digest as lower-case hex.
 */
package com.security;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

import app.config3.AdManager;

/** The app's signing certificate as an MD5 hex string. */
public final class SignatureHelper {
    private SignatureHelper() {
    }

    @SuppressLint("PackageManagerGetSignatures")
    public static String getSignature() throws Exception {
        // The package is looked up through the context the SDK hub holds.
        Context context = AdManager.getManager().getContext();
        Signature[] signatures = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
        StringBuilder sb = new StringBuilder();
        // Only the first certificate is hashed; any others are ignored.
        for (byte b : MessageDigest.getInstance("MD5").digest(signatures[0].toByteArray())) {
            // Each byte becomes two hex digits, so the 16-byte MD5 digest gives 32 characters.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
