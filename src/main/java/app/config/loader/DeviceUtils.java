/*
 * Reads device and network details from Android system services and the network stack, returning
 * an empty or default value instead of throwing when a lookup fails. The screen, subscriber and
 * device-id readers each take a Context and query a system service whose name comes from the
 * string decoders. The telephony readers return early above SDK 28 or when the checked permission
 * is not granted. getMacAddress relies on getLocalAddress to choose the interface whose hardware
 * address it formats, and getScreenLabel leaves the size decision to DeviceInfo.
 */
package app.config.loader;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import app.util.strings.ByteStringDecoder;
import app.util.strings.StringDecoder;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;

/** 描述: 设备信息工具类 */
public final class DeviceUtils {

    /** 描述：获取屏幕分辨率 */
    public static ScreenSize getScreenSize(Context context) {
        // Starts at 0x0 so that a non-Activity context with no window service still yields a
        // non-null size.
        ScreenSize screenSize = new ScreenSize(0,0);
        if (context instanceof Activity) {
            Rect rectangle= new Rect();
            Window window= ((Activity)context).getWindow();
            // For an Activity the visible display frame is measured, which leaves out system bars,
            // so the result can be smaller than the full display metrics used in the other branch.
            window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
            screenSize = new ScreenSize(rectangle.width(),rectangle.height());
        } else {
            WindowManager wm = (WindowManager) context.getSystemService(ByteStringDecoder.decode(new byte[]{}, 64));
            if (wm != null) {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                wm.getDefaultDisplay().getMetrics(displayMetrics);
                screenSize = new ScreenSize(displayMetrics.widthPixels,displayMetrics.heightPixels);
            }
        }

        return screenSize;
    }

    /** 描述：获取IMSI */
    @SuppressLint("HardwareIds")
    public static String getSubscriberId(Context context) {
        String result = "";
        // Above SDK 28, or without the permission, the empty string is returned without touching
        // the telephony service.
        if (Build.VERSION.SDK_INT > 28) return result;
        else if (ContextCompat.checkSelfPermission(context, ByteStringDecoder.decode(new byte[]{}, 112)) != PackageManager.PERMISSION_GRANTED) return result;
        try {
            TelephonyManager tManager = (TelephonyManager)context.getSystemService(ByteStringDecoder.decode(new byte[]{}, 192));
            // If the first call returns null, result stays the empty string.
            if (tManager.getSubscriberId() != null) result = tManager.getSubscriberId();
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        return result;
    }

    /** 描述：获取IMEI码 */
    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        String result = "";
        if (Build.VERSION.SDK_INT > 28) return result;
        else if (ContextCompat.checkSelfPermission(context, ByteStringDecoder.decode(new byte[]{}, 225)) != PackageManager.PERMISSION_GRANTED) return result;
        try {
            TelephonyManager tManager = (TelephonyManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 100));
            if (tManager.getDeviceId() != null) result = tManager.getDeviceId();
            // Below O the getDeviceId value stands; from O on it is replaced by the IMEI, or the
            // MEID when the IMEI is null, and either may be null.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                if (tManager.getDeviceId() != null) result = tManager.getDeviceId();
            } else result = tManager.getImei() != null ? tManager.getImei() : tManager.getMeid();
        } catch (Exception e) {
            // 忽略
        }
        return result;
    }

    /** 描述：获取前两个卡槽的IMEI（为空时取MEID） */
    @SuppressLint("HardwareIds")
    public static ArrayList<String> getDeviceIds(Context context) {
        ArrayList<String> list = new ArrayList<>();
        int sdk = Build.VERSION.SDK_INT;
        // The list stays empty when SDK is above 28 or the permission is missing, and an exception
        // keeps only the entries added before it.
        if (sdk <= 28 && ContextCompat.checkSelfPermission(context, ByteStringDecoder.decode(new byte[]{}, 134)) == PackageManager.PERMISSION_GRANTED) {
            try {
                byte[] encoded = new byte[]{89, 81, 108, 109, 67, 71, 48, 61, 10};
                TelephonyManager tManager = (TelephonyManager) context.getSystemService(ByteStringDecoder.decode(encoded, 17));
                if (sdk < Build.VERSION_CODES.O) {
                    if (tManager.getDeviceId() != null) list.add(tManager.getDeviceId());
                } else {
                    // From O on, exactly two entries are added, for slots 0 and 1, and an entry is
                    // null when that slot has neither an IMEI nor a MEID.
                    for (int slot = 0; slot < 2; slot++) {
                        list.add(tManager.getImei(slot) != null ? tManager.getImei(slot) : tManager.getMeid(slot));
                    }
                }
            } catch (Exception e) {
                // 忽略
            }
        }
        return list;
    }

    /** 描述 获取IP地址信息 */
    public static InetAddress getLocalAddress() {
        InetAddress ip = null;
        try {
            Enumeration<NetworkInterface> en_netInterface = NetworkInterface.getNetworkInterfaces();
            // Interfaces are walked in enumeration order, and the first address that is not
            // loopback and lacks the decoded substring is returned.
            while (en_netInterface.hasMoreElements()) {
                NetworkInterface ni = en_netInterface.nextElement();
                Enumeration<InetAddress> en_ip = ni.getInetAddresses();
                while (en_ip.hasMoreElements()) {
                    ip = en_ip.nextElement();
                    // Setting ip back to null on a rejected address means an interface whose
                    // addresses are all rejected leaves ip null, so the outer loop moves on
                    // instead of returning it.
                    if (!ip.isLoopbackAddress()
                            && !ip.getHostAddress().contains(StringDecoder.decode(new byte[]{}, 180))) break;
                    else ip = null;
                }
                if (ip != null) return ip;
            }
        } catch (SocketException e) { e.printStackTrace(); }
        // Null when no address qualifies or the enumeration throws a SocketException.
        return ip;
    }

    /** 描述: 获取mac地址 */
    public static String getMacAddress() {
        // This default is kept when any later step throws, for example a null local address, no
        // matching interface or a null hardware address.
        String strMacAddr = ByteStringDecoder.decode(new byte[]{}, 203);
        try {
            byte[] b = NetworkInterface.getByInetAddress(getLocalAddress()).getHardwareAddress();
            StringBuilder buffer = new StringBuilder();
            for (int i = 0; i < b.length; i++) {
                if (i != 0) buffer.append(':');
                String str = Integer.toHexString(b[i] & 0xFF);
                // Each byte is masked to 0..255 and zero-padded to two hex digits, so bytes 0x0A
                // and 0xFF give "0a:ff", which becomes "0A:FF" after uppercasing.
                buffer.append(str.length() == 1 ? 0 + str : str);
            }
            strMacAddr = buffer.toString().toUpperCase();
        } catch (Exception e) {
            //ignore
        }
        return strMacAddr;
    }

    /** 读取系统安全设置项 */
    @SuppressLint("HardwareIds")
    public static String getSecureSetting(Context context) {
        // Returns whatever Settings.Secure holds for the decoded key, which may be null.
        return Settings.Secure.getString(context.getContentResolver(), StringDecoder.decode(new byte[]{}, 89));
    }

    /** 描述: 按是否大屏返回对应标识 */
    public static String getScreenLabel(Context context) {
        String NT;
        // Picks one of two decoded labels based only on DeviceInfo.isLargeScreen.
        if (DeviceInfo.isLargeScreen(context)) NT = StringDecoder.decode(new byte[]{}, 174);
        else NT = StringDecoder.decode(new byte[]{}, 17);
        return NT;
    }
}
