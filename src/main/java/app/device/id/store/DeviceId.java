/*
 * Derives, caches and persists a per-device identifier in MMKV-backed storage. getDeviceId reads
 * the stored value and, once the ad manager is initialized, retries saving after a 1500 ms wait.
 * saveDeviceId hashes a supplied ID into a name-based UUID or falls back to generateDeviceId,
 * which walks a chain of hardware and system sources. All methods share the singleton's fields, so
 * deviceId and idSource reflect the last read or derivation. getEncodedId returns the Base64 form
 * of the recorded source label.
 */
package app.device.id.store;

import android.os.Build;
import android.text.TextUtils;

import com.dmozar.DeviceInfo;
import com.tencent.mmkv.MMKV;

import app.config3.AdManager;
import app.config.loader.Base64Codec;
import app.config.loader.KeyValueStore;
import app.config.loader.LogUtils;

import app.strings.decoder.StringDecoder;
import app.strings.decoder.ByteStringDecoder;

import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceId {
    public static DeviceId instance;
    /**
     * Set on the first empty read after initialization and not moved afterwards, so every later
     * read past the 1500 ms window retries.
     */
    public long lastRetryTime;
    /**
     * Label recording which source produced deviceId; it is stored alongside the ID and
     * Base64-encoded by getEncodedId.
     */
    public String idSource;
    /**
     * Counts retries; saveDeviceId skips an empty-ID call only while this is zero or below.
     */
    public int retryCount;
    public String deviceId;

    /**
     * Lazily creates the single shared instance on first call.
     */
    public static DeviceId getInstance() {
        if (instance == null) {
            instance = new DeviceId();
        }
        return instance;
    }

    public String getDeviceId() {
        // The stored value replaces the field on every call, discarding anything derived earlier
        // but not persisted.
        deviceId = KeyValueStore.getString(ByteStringDecoder.decode(new byte[]{}, 119), "");
        if (TextUtils.isEmpty(deviceId) && AdManager.getManager().isInitialized()) {
            long t = lastRetryTime;
            long tc = System.currentTimeMillis();
            // Example: a first empty read at 10000 ms records the time, a read at 11000 ms does
            // nothing, and one at 12000 ms (2000 > 1500) retries with the cached ID.
            if (t == 0) {
                lastRetryTime = tc;
            } else if (tc - lastRetryTime > 1500) {
                retryCount++;
                saveDeviceId(DeviceInfo.getStoredCachedId(), true);
            }
        }
        return deviceId;
    }

    public void updateDeviceId(String id) {
        saveDeviceId(id, false);
    }

    public void saveDeviceId(String id, boolean isRetry) {
        // Only acts when the stored ID is missing or fails isValidId; a valid stored ID leaves
        // everything unchanged.
        deviceId = KeyValueStore.getString(StringDecoder.decode(new byte[]{}, 198), "");
        if (!isValidId(deviceId)) {
            // With no ID supplied and no retry yet, the first call just bumps retryCount and
            // returns, so the next empty call proceeds.
            if (retryCount <= 0 && TextUtils.isEmpty(id)) {
                retryCount++;
                return;
            }
            String s = StringDecoder.decode(new byte[]{}, 135);
            // A null id concatenates as the text null; isValidId still rejects the null id itself
            // below.
            String pid = s + id;
            LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 50), pid);
            if (isValidId(id)) {
                idSource = StringDecoder.decode(new byte[]{}, 67);
                // nameUUIDFromBytes is deterministic and MD5-based, so the same source ID always
                // maps to the same UUID.
                deviceId = UUID.nameUUIDFromBytes(id.getBytes()).toString();
                KeyValueStore.getMMKV().putString(ByteStringDecoder.decode(new byte[]{}, 97), deviceId);
                KeyValueStore.getMMKV().putString(StringDecoder.decode(new byte[]{}, 48), idSource);
            } else if (AdManager.getManager().getCurrentActivity() != null || isRetry) {
                generateDeviceId();
            }
        }
    }

    /**
     * Valid means non-empty and not fully matching the decoded pattern, so the pattern describes
     * the rejected forms.
     */
    public boolean isValidId(String id) {
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        Pattern pattern = Pattern.compile(ByteStringDecoder.decode(new byte[]{}, 215));
        Matcher matcher = pattern.matcher(id);
        return !matcher.matches();
    }

    // Tries one identifier source after another until a valid ID has been derived.
    public final void generateDeviceId() {
        int sdkInt = Build.VERSION.SDK_INT;
        // Below API 26 this first source runs unconditionally; each later block runs only while
        // deviceId is still invalid.
        if (sdkInt < Build.VERSION_CODES.O) {
            String id1 = DeviceInfo.getAndroidIdOrUuid();
            String id2 = DeviceInfo.getHardware();
            // If both parts are null the string is nullnull, which is non-empty, so a UUID is
            // still derived.
            String id = id1 + id2;
            if (!TextUtils.isEmpty(id)) {
                idSource = DeviceInfo.getHardware() + StringDecoder.decode(new byte[]{}, 132);
                deviceId = UUID.nameUUIDFromBytes(id.getBytes()).toString();
            }
            String s = StringDecoder.decode(new byte[]{}, 215);
            String pid = id;
            pid = s + pid;
            LogUtils.logDebug(ByteStringDecoder.decode(new byte[]{}, 230), pid);

        }

        if (!isValidId(deviceId)) {
            String id = DeviceInfo.getNetworkIdentifier();
            if (!TextUtils.isEmpty(id)) {
                idSource = id + ByteStringDecoder.decode(new byte[]{}, 2);
                deviceId = UUID.nameUUIDFromBytes(id.getBytes()).toString();
            }
            String s = StringDecoder.decode(new byte[]{}, 211);
            String pid = id;
            pid = s + pid;
            LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 212), pid);

        }

        if (!isValidId(deviceId)) {
            String id = DeviceInfo.getDeviceIdentifier();
            if (!TextUtils.isEmpty(id)) {
                idSource = id + ByteStringDecoder.decode(new byte[]{}, 110);
                deviceId = UUID.nameUUIDFromBytes(id.getBytes()).toString();
            }
            String s = ByteStringDecoder.decode(new byte[]{}, 38);
            String pid = id;
            pid = s + pid;
            LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 15), pid);

        }

        if (!isValidId(deviceId)) {
            String id1 = DeviceInfo.getVendorName();
            // This source is used only when the lowercased vendor name equals one of two decoded
            // names.
            if (!TextUtils.isEmpty(id1) && (id1.toLowerCase().equals(ByteStringDecoder.decode(new byte[]{}, 211)) || id1.toLowerCase().equals(ByteStringDecoder.decode(new byte[]{}, 206)))) {
                String id2 = DeviceInfo.getIdOrDefault("");
                String id3 = DeviceInfo.getHardware();
                String id = id2 + id3;
                if (!TextUtils.isEmpty(id)) {
                    idSource = DeviceInfo.getHardware() + StringDecoder.decode(new byte[]{}, 28);
                    deviceId = UUID.nameUUIDFromBytes(id.getBytes()).toString();
                }
                String s = StringDecoder.decode(new byte[]{}, 95);
                String pid = id;
                pid = s + pid;
                LogUtils.logDebug(ByteStringDecoder.decode(new byte[]{}, 3), pid);

            }
        }

        // The serial-number source applies from API 26 on and is skipped when the serial equals a
        // decoded sentinel.
        if (!isValidId(deviceId) && sdkInt >= Build.VERSION_CODES.O) {
            String id1 = DeviceInfo.getSerialNumber();
            if (!TextUtils.isEmpty(id1) && !id1.equals(StringDecoder.decode(new byte[]{}, 44))) {
                String id2 = DeviceInfo.getSerialNumber();
                String id3 = DeviceInfo.getBuildId();
                String id = id2 + id3;
                if (!TextUtils.isEmpty(id)) {
                    idSource = DeviceInfo.getBuildId() + StringDecoder.decode(new byte[]{}, 212);
                    deviceId = UUID.nameUUIDFromBytes(id.getBytes()).toString();
                }
                String s = ByteStringDecoder.decode(new byte[]{}, 107);
                String pid = id;
                pid = s + pid;
                LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 241), pid);

            }

        }

        if (!isValidId(deviceId)) {
            String id = DeviceInfo.getBootTimeMillis() + DeviceInfo.getHardware();
            if (!TextUtils.isEmpty(id)) {
                idSource = DeviceInfo.getHardware() + StringDecoder.decode(new byte[]{}, 103);
                deviceId = UUID.nameUUIDFromBytes(id.getBytes()).toString();
            }
            String s = ByteStringDecoder.decode(new byte[]{}, 43);
            String pid = id;
            pid = s + pid;
            LogUtils.logDebug(ByteStringDecoder.decode(new byte[]{}, 192), pid);

        }

        if (!isValidId(deviceId)) {
            LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 141), ByteStringDecoder.decode(new byte[]{}, 204));
            // As a last resort a decoded constant becomes the ID; idSource keeps whatever an
            // earlier step set.
            deviceId = ByteStringDecoder.decode(new byte[]{}, 217);
        }

        // Persists ID and source unless the ID equals a decoded sentinel, so such a value stays in
        // memory only.
        if (!deviceId.equals(ByteStringDecoder.decode(new byte[]{}, 117))) {
            MMKV mmkv = KeyValueStore.getMMKV();
            mmkv.putString(StringDecoder.decode(new byte[]{}, 105), deviceId);
            MMKV mmkv1 = KeyValueStore.getMMKV();
            mmkv1.putString(ByteStringDecoder.decode(new byte[]{}, 98), idSource);
        }
    }

    public String getEncodedId() {
        // Loads the label lazily, first from storage and then from a decoded default, and keeps it
        // in the field for later calls.
        if (TextUtils.isEmpty(idSource)) {
            idSource = KeyValueStore.getMMKV().getString(StringDecoder.decode(new byte[]{}, 126), "");
            if (TextUtils.isEmpty(idSource)) {
                idSource = StringDecoder.decode(new byte[]{}, 3);
            }
        }
        byte[] encodeId = idSource.getBytes();
        // Encodes the label's default-charset bytes; the log line only records the result.
        String str = Base64Codec.encode(encodeId);
        String s = StringDecoder.decode(new byte[]{}, 57);
        String pid = str;
        pid = s + pid;
        LogUtils.logDebug(ByteStringDecoder.decode(new byte[]{}, 180), pid);

        return str;
    }
}
