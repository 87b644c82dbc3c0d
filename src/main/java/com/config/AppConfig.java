package com.config;

import android.os.Build;

import com.dmozar.DeviceInfo;
import com.runtime.PropertyReader;

import app.config.loader.KeyValueStore;

/** The debug settings the debug screen edits (kept in the key-value store) and the facts it shows. */
public class AppConfig {
    public static String getName() { return KeyValueStore.getString("debug_name", ""); }
    public static void setName(String v) { KeyValueStore.putString("debug_name", v); }
    public static String getIdA() { return KeyValueStore.getString("debug_id_a", ""); }
    public static void setIdA(String v) { KeyValueStore.putString("debug_id_a", v); }
    public static String getEnvironment() { return KeyValueStore.getString("debug_environment", ""); }
    public static void setEnvironment(String v) { KeyValueStore.putString("debug_environment", v); }
    public static String getRegion() { return KeyValueStore.getString("debug_region", ""); }
    public static void setRegion(String v) { KeyValueStore.putString("debug_region", v); }
    public static String getPro() { return KeyValueStore.getString("debug_pro", ""); }
    public static void setPro(String v) { KeyValueStore.putString("debug_pro", v); }
    public static String getChannel() { return KeyValueStore.getString("debug_channel", ""); }
    public static void setChannel(String v) { KeyValueStore.putString("debug_channel", v); }
    public static String getServer() { return KeyValueStore.getString("debug_server", ""); }
    public static void setServer(String v) { KeyValueStore.putString("debug_server", v); }
    public static String getSwitchState() { return KeyValueStore.getString("debug_switch", ""); }
    public static void setSwitchState(String v) { KeyValueStore.putString("debug_switch", v); }
    public static String getCode() { return KeyValueStore.getString("debug_code", ""); }
    public static void setCode(String v) { KeyValueStore.putString("debug_code", v); }
    public static String getExtra() { return KeyValueStore.getString("debug_extra", ""); }
    public static void setExtra(String v) { KeyValueStore.putString("debug_extra", v); }
    public static int getMode() { return KeyValueStore.getInt("debug_mode", 0); }
    public static void setMode(int v) { KeyValueStore.putInt("debug_mode", v); }

    public static String getTitleText() { return DeviceInfo.getPackageName(); }
    public static String getSummaryText() { return DeviceInfo.getAppVersionName(); }
    public static String getDetailText() { return DeviceInfo.getChannelId(); }
    public static String getStatusText() { return DeviceInfo.getUniqueDeviceKey(); }
    public static String getNoteText() { return DeviceInfo.getOaid(); }
    public static String getLabelText() { return Build.MODEL; }
    public static String getHintText() { return Build.MANUFACTURER; }
    public static String getInfoText() { return Build.VERSION.RELEASE; }
    public static String getPrefixText() { return String.valueOf(Build.VERSION.SDK_INT); }
    public static String getSuffixText() { return Build.ID; }

    /** A system property, or the default when it is unset. */
    public static String getProperty(String key, String def) {
        String value = PropertyReader.getProperty(key);
        return value == null || value.isEmpty() ? def : value;
    }
}
