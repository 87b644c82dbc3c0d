/*
 * Maps small integer ids to KeyValueStore keys and persists values under them. Ids 12 and 23 hold
 * ints. Ids 19 to 22, 24 and 25 hold byte arrays, stored as strings through DeviceInfo.bytesToHex
 * and read back with hexStringToBytes. Unknown ids are ignored on save; on load they return 0 or a
 * zero-length array. Save and load resolve their keys through separate decode calls.
 */
package app.storage;

import android.content.Context;

import com.dmozar.DeviceInfo;

import app.config.loader.KeyValueStore;
import app.strings.ByteStringDecoder;
import app.strings.StringDecoder;

public final class PrefStore {

    public static void saveInt(int key, int value) {
        String keyStr;
        switch (key) {
            case 12:
                keyStr = StringDecoder.decode(new byte[]{}, 86);
                break;
            case 23:
                keyStr = StringDecoder.decode(new byte[]{}, 76);
                break;
            default:
                // An id not listed, such as 19, is dropped without writing anything.
                return;
        }
        KeyValueStore.putInt(keyStr, value);
    }

    public static void saveString(int key, byte[] value) {
        String keyStr;
        switch (key) {
            case 19:
                keyStr = ByteStringDecoder.decode(new byte[]{}, 132);
                break;
            case 20:
                keyStr = StringDecoder.decode(new byte[]{}, 144);
                break;
            case 21:
                keyStr = ByteStringDecoder.decode(new byte[]{}, 234);
                break;
            case 22:
                keyStr = ByteStringDecoder.decode(new byte[]{}, 45);
                break;
            case 24:
                keyStr = StringDecoder.decode(new byte[]{}, 250);
                break;
            case 25:
                keyStr = StringDecoder.decode(new byte[]{}, 94);
                break;
            default:
                return;
        }
        // The bytes are stored as a string through bytesToHex, and loadBytes turns that string
        // back into bytes.
        KeyValueStore.putString(keyStr, DeviceInfo.bytesToHex(value));
    }

    public static int loadInt(int key) {
        String keyStr;
        try {
            switch (key) {
                case 12:
                    keyStr = ByteStringDecoder.decode(new byte[]{}, 244);
                    break;
                case 23:
                    keyStr = StringDecoder.decode(new byte[]{}, 81);
                    break;
                default:
                    return 0;
            }
            // A missing entry yields the default 0, the same value returned for unknown ids and
            // for any exception.
            return KeyValueStore.getInt(keyStr, 0);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static byte[] loadBytes(int key) {
        String keyStr;
        switch (key) {
            case 19:
                keyStr = ByteStringDecoder.decode(new byte[]{}, 35);
                break;
            case 20:
                keyStr = StringDecoder.decode(new byte[]{}, 203);
                break;
            case 21:
                keyStr = ByteStringDecoder.decode(new byte[]{}, 85);
                break;
            case 22:
                keyStr = StringDecoder.decode(new byte[]{}, 178);
                break;
            case 24:
                keyStr = StringDecoder.decode(new byte[]{}, 57);
                break;
            case 25:
                keyStr = ByteStringDecoder.decode(new byte[]{}, 53);
                break;
            default:
                // An unlisted id gives a new zero-length array, never null.
                return "".getBytes();
        }
        // A missing entry passes the empty default string to hexStringToBytes.
        return DeviceInfo.hexStringToBytes(KeyValueStore.getString(keyStr, ""));
    }

    public static void init(Context context) {}
}
