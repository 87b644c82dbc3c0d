/*
 * Each query asks ConnectivityManager for the active network afresh through activeNetwork, and the
 * class keeps no state between calls. isWifi and isNetworkAllowed build on getNetworkTypeCode,
 * which maps the connection to the TYPE_ constants. The SIM operator code comes from
 * TelephonyManager. The local address comes from walking the network interfaces, apart from the
 * connectivity checks.
 */
package app.net.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Base64;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The device's current network: connected or not, its kind and its local address.
 */
public final class NetworkUtils {
    public static final int TYPE_NONE = 0;
    public static final int TYPE_WIFI = 1;
    public static final int TYPE_2G = 2;
    public static final int TYPE_3G = 3;
    public static final int TYPE_4G = 4;
    public static final int TYPE_5G = 5;

    /**
     * Returns null both when there is no ConnectivityManager and when there is no active network,
     * and every caller treats that null as not connected.
     */
    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean checkNetState(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifi(Context context) {
        return getNetworkTypeCode(context) == TYPE_WIFI;
    }

    public static String getNetStateName(Context context) {
        NetworkInfo info = activeNetwork(context);
        // A connected network yields the platform's type name, and no network or a disconnected
        // one yields an empty string rather than null.
        return info == null || !info.isConnected() ? "" : info.getTypeName();
    }

    /** TYPE_NONE, TYPE_WIFI or the mobile generation (TYPE_2G .. TYPE_5G). */
    public static int getNetworkTypeCode(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return TYPE_NONE;
        }
        // Any connected network that is not Wi-Fi reaches the subtype switch below, whether or not
        // it is mobile.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return TYPE_WIFI;
        }
        // The mobile subtype picks the generation. For example, NETWORK_TYPE_EDGE gives TYPE_2G
        // and NETWORK_TYPE_LTE gives TYPE_4G.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return TYPE_2G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return TYPE_4G;
            case TelephonyManager.NETWORK_TYPE_NR:
                return TYPE_5G;
            // Every subtype not listed above, including unknown ones, is counted as TYPE_3G.
            default:
                return TYPE_3G;
        }
    }

    /** Whether the current network is of the given kind (a getNetworkTypeCode value). */
    public static boolean isNetworkAllowed(Context context, int type) {
        // This is an exact match, so a TYPE_4G request is false on a 5G link, and a TYPE_NONE
        // request is true only while disconnected.
        return getNetworkTypeCode(context) == type;
    }

    /** The SIM's operator code (MCC and MNC). */
    public static String getImsiPrefix(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Returns an empty string when there is no TelephonyManager, and otherwise whatever
        // getSimOperator reports.
        return manager == null ? "" : manager.getSimOperator();
    }

    public static String getLocalIpBase64() {
        try {
            // Interfaces and their addresses are scanned in enumeration order, and the first
            // non-loopback IPv4 address found wins.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return Base64.encodeToString(address.getHostAddress().getBytes(), Base64.NO_WRAP);
                    }
                }
            }
        } catch (Exception ignored) {
        }
        // Reached when no interface has a non-loopback IPv4 address or when the enumeration
        // throws.
        return "";
    }
}
