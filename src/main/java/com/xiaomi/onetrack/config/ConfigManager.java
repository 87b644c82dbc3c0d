/*
 * Uploads stored event batches to a server and reacts to its reply. processPending reads batches
 * from EventDatabase and sends each one through uploadEvents. uploadEvents gzips the JSON text,
 * encrypts it with AES, posts it and passes the reply to handleResponse. A batch's records are
 * deleted only after a successful reply. Upload requests are queued on a RetryHandler that runs on
 * a HandlerThread started when the singleton is built.
 */
package com.xiaomi.onetrack.config;

import android.os.HandlerThread;
import android.text.TextUtils;

import obfuscation.runtime.strings.decoder.impl.StringDecoder;
import obfuscation.runtime.strings.decoder.impl.ByteStringDecoder;

import com.xiaomi.onetrack.config2.AesCipher;
import com.xiaomi.onetrack.config2.Base64Util;
import com.xiaomi.onetrack.database.CloudConfigSync;
import com.xiaomi.onetrack.network.HttpUtil;
import com.xiaomi.onetrack.util.IoUtils;
import com.xiaomi.onetrack.util.Logger;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigManager {
    private RetryHandler handler;

    /**
     * The JVM creates INSTANCE the first time the holder class is used, which happens on the first
     * getInstance call. Class initialization makes that creation thread-safe without locking.
     */
    public static class SingletonHolder {
        private static final ConfigManager INSTANCE = new ConfigManager();

        private SingletonHolder() {
        }

        public static ConfigManager getInstance() {
            return INSTANCE;
        }
    }

    public static ConfigManager getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * start must come before getLooper. On a thread that is not started, getLooper returns null
     * instead of waiting for the looper.
     */
    private void initHandler() {
        HandlerThread handlerThread = new HandlerThread(StringDecoder.decode(new byte[]{}, 249));
        handlerThread.start();
        this.handler = new RetryHandler(handlerThread.getLooper());
    }

    private ConfigManager() {
        initHandler();
    }

    /**
     * handler is set in the constructor, so it is normally non-null. If it is null, the request is
     * only logged and is dropped.
     */
    public synchronized void postRequest(int type, boolean delay) {
        if (this.handler != null) {
            this.handler.scheduleUpload(type, delay);
        } else {
            Logger.error(ByteStringDecoder.decode(new byte[]{}, 114), ByteStringDecoder.decode(new byte[]{}, 185));
        }
    }

    /**
     * Success is a reply code of 0: the whole reply goes to CloudConfigSync.reportAsync and the
     * method returns true. Because optInt yields 0 for a missing field, a reply without that field
     * also counts as success. Code -3 starts a new config fetch. It and every other code, or
     * unparseable JSON, return false.
     */
    private boolean handleResponse(String str) {
        boolean handled = false;
        try {
            JSONObject jSONObject = new JSONObject(str);
            int code = jSONObject.optInt(StringDecoder.decode(new byte[]{}, 97));
            if (code != 0) {
                if (code != -3) {
                    Logger.error(StringDecoder.decode(new byte[]{}, 230), ByteStringDecoder.decode(new byte[]{}, 84) + code);
                } else {
                    Logger.error(StringDecoder.decode(new byte[]{}, 4), StringDecoder.decode(new byte[]{}, 153));
                    com.xiaomi.onetrack.config2.ConfigManager.getInstance().fetchConfig();
                }
            } else {
                Logger.debug(StringDecoder.decode(new byte[]{}, 64), ByteStringDecoder.decode(new byte[]{}, 110));
                CloudConfigSync.reportAsync(jSONObject);
                handled = true;
            }
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(new byte[]{}, 120), StringDecoder.decode(new byte[]{}, 55), e);
        }
        return handled;
    }

    /**
     * Returns false only when an upload fails, which leaves that batch stored for a later attempt.
     * It returns true when no records remain, when every batch is sent, or when deletion fails.
     */
    public boolean processPending(int threshold) {
        PendingRequest pending;
        Logger.debug(ByteStringDecoder.decode(new byte[]{}, 201), StringDecoder.decode(new byte[]{}, 107));
        // Upload batch by batch until the last batch has been sent.
        do {
            pending = EventDatabase.getInstance().loadRecords(threshold);
            if (pending == null) {
                Logger.debug(StringDecoder.decode(new byte[]{}, 243), StringDecoder.decode(new byte[]{}, 8) + threshold);
                return true;
            }
            ArrayList<Long> arrayList = pending.ids;
            boolean uploaded = uploadEvents(pending.events);
            Logger.debug(StringDecoder.decode(new byte[]{}, 80), StringDecoder.decode(new byte[]{}, 61) + uploaded);
            if (!uploaded) {
                return false;
            }
            // If nothing was deleted, the next loadRecords would likely return the same rows
            // again. Stopping here prevents the loop from resending them endlessly. The new
            // Throwable records a stack trace in the log.
            if (EventDatabase.getInstance().deleteByIds(arrayList) == 0) {
                Logger.error(ByteStringDecoder.decode(new byte[]{}, 50), ByteStringDecoder.decode(new byte[]{}, 105), new Throwable());
                return true;
            }
        } while (!pending.isLast);
        Logger.debug(StringDecoder.decode(new byte[]{}, 240), ByteStringDecoder.decode(new byte[]{}, 144) + threshold);
        return true;
    }

    /**
     * A null or empty reply, or any exception on the way, yields false. The caller then keeps the
     * records.
     */
    private boolean uploadEvents(JSONArray jSONArray) {
        try {
            String url = com.xiaomi.onetrack.util.ConfigManager.getInstance().getUploadUrl();
            String string = jSONArray.toString();
            byte[] tag = new byte[]{80, 48, 56, 106, 84, 67, 49, 74, 76, 70, 52, 98, 100, 82, 74, 55, 70, 88, 65, 61, 10};
            Logger.debug(ByteStringDecoder.decode(tag, 106), ByteStringDecoder.decode(new byte[]{}, 71) + string);
            byte[] body = encrypt(compress(string));
            Logger.debug(StringDecoder.decode(new byte[]{}, 199), StringDecoder.decode(new byte[]{}, 57) + string.length() + ByteStringDecoder.decode(new byte[]{}, 184) + body.length);
            String response = HttpUtil.postBytes(url, body);
            Logger.debug(StringDecoder.decode(new byte[]{}, 115), ByteStringDecoder.decode(new byte[]{}, 143) + response);
            if (TextUtils.isEmpty(response)) {
                return false;
            }
            return handleResponse(response);
        } catch (Exception e) {
            Logger.error(ByteStringDecoder.decode(new byte[]{}, 201), StringDecoder.decode(new byte[]{}, 221), e);
            return false;
        }
    }

    /**
     * The buffer is presized to the encoded byte length of the text. finish writes the gzip
     * trailer, so it must run before toByteArray. On failure the error is logged and null is
     * returned.
     */
    private static byte[] compress(String str) {
        ByteArrayOutputStream byteArrayOutputStream = null;
        GZIPOutputStream gZIPOutputStream = null;
        try {
            byteArrayOutputStream = new ByteArrayOutputStream(str.getBytes(StringDecoder.decode(new byte[]{}, 38)).length);
            gZIPOutputStream = new GZIPOutputStream(byteArrayOutputStream);
            gZIPOutputStream.write(str.getBytes(ByteStringDecoder.decode(new byte[]{}, 109)));
            gZIPOutputStream.finish();
            return byteArrayOutputStream.toByteArray();
        } catch (Exception e) {
            Logger.error(ByteStringDecoder.decode(new byte[]{}, 84), ByteStringDecoder.decode(new byte[]{}, 64) + e.toString());
            return null;
        } finally {
            IoUtils.closeQuietly(byteArrayOutputStream);
            IoUtils.closeQuietly(gZIPOutputStream);
        }
    }

    /**
     * A null input, such as a failed compress, is logged and passed on as null. The AES key is the
     * Base64-decoded first entry of getIds from the config2 ConfigManager.
     */
    private byte[] encrypt(byte[] bArr) {
        if (bArr == null) {
            Logger.error(ByteStringDecoder.decode(new byte[]{}, 47), ByteStringDecoder.decode(new byte[]{}, 78));
            return null;
        }
        return AesCipher.encrypt(bArr, Base64Util.decode(com.xiaomi.onetrack.config2.ConfigManager.getInstance().getIds()[0]));
    }
}
