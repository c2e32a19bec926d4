/*
 * Reports the device's first non-loopback IPv4 address and classifies the current connection as an
 * integer code: 0 none, 1 Wi-Fi, 2, 3 and 4 for those generations, 5 other. getNetworkType checks
 * connectivity through the context's system service. Wi-Fi (network type 1) wins when it is
 * connected or connecting; otherwise, when mobile (type 0) is connected or connecting, the active
 * network's subtype is mapped to a generation. getNetworkTypeName and isWifi build on
 * getNetworkType, so they throw the same exception when the service is missing.
 */
package app.tracking;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

public final class NetworkUtils {
    /**
     * Compile-time constant 0; the other codes are assigned in the static block before INSTANCE is
     * created.
     */
    private static final int TYPE_NONE = 0;
    private static int TYPE_2G;
    private static int TYPE_4G;
    private static int TYPE_3G;
    private static int TYPE_OTHER;
    private static int TYPE_WIFI;
    public static final NetworkUtils INSTANCE;

    static {
        TYPE_2G = 2;
        TYPE_OTHER = 5;
        TYPE_4G = 4;
        TYPE_3G = 3;
        TYPE_WIFI = 1;
        INSTANCE = new NetworkUtils();
    }

    private NetworkUtils() {
    }

    @NotNull
    public final String getLocalIpAddress() {
        // Interfaces are walked in the order the system returns them; the first match wins, and an
        // empty string is returned when nothing matches or any error occurs.
        try {
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            while (networkInterfaces.hasMoreElements()) {
                NetworkInterface networkInterface = networkInterfaces.nextElement();
                Intrinsics.checkNotNullExpressionValue(networkInterface, StringDecoder.decode(""));
                Enumeration<InetAddress> inetAddresses = networkInterface.getInetAddresses();
                while (inetAddresses.hasMoreElements()) {
                    InetAddress address = inetAddresses.nextElement();
                    if ((address instanceof Inet4Address) && !address.isLoopbackAddress()) {
                        String locals = address.getHostAddress();
                        Intrinsics.checkNotNullExpressionValue(locals, StringDecoder.decode(""));
                        return locals;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public final int getNetworkType(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, StringDecoder.decode(""));
        // A null service result skips the whole classification and ends in
        // MissingServiceException.
        Object system = context.getSystemService(StringDecoder.decode(""));
        if (system != null) {
            ConnectivityManager networks = (ConnectivityManager) system;
            NetworkInfo wifi = networks.getActiveNetworkInfo();
            // No active network, or one that is not available, gives 0 right away.
            if (!(wifi == null || !wifi.isAvailable())) {
                NetworkInfo activeNetwork = networks.getNetworkInfo(1);
                if (activeNetwork != null) {
                    NetworkInfo.State states = activeNetwork.getState();
                    // Wi-Fi is checked before mobile, so a device connected to both reports 1.
                    if (!(states == null || (states != NetworkInfo.State.CONNECTED && states != NetworkInfo.State.CONNECTING))) {
                        return TYPE_WIFI;
                    }
                }
                NetworkInfo cellular = networks.getNetworkInfo(0);
                if (cellular != null) {
                    NetworkInfo.State cellularState = cellular.getState();
                    String isCellular = cellular.getSubtypeName();
                    if (cellularState != null) {
                        if (cellularState == NetworkInfo.State.CONNECTED || cellularState == NetworkInfo.State.CONNECTING) {
                            // Subtype values are TelephonyManager network type codes
                            switch (wifi.getSubtype()) {
                                // Examples: 1 (GPRS), 2 (EDGE) and 13 (LTE) map to 2, 2 and 4; 3
                                // (UMTS) maps to 3.
                                case 1:
                                case 2:
                                case 4:
                                case 7:
                                case 11:
                                    return TYPE_2G;
                                case 3:
                                case 5:
                                case 6:
                                case 8:
                                case 9:
                                case 10:
                                case 12:
                                case 14:
                                case 15:
                                    return TYPE_3G;
                                case 13:
                                    return TYPE_4G;
                                default:
                                    // An unknown subtype counts as 3G when its subtype name equals
                                    // any of three decoded names, ignoring case; otherwise it is
                                    // 5.
                                    if (TextUtils2.equalsIgnoreCase(isCellular, StringDecoder.decode(""), true) || TextUtils2.equalsIgnoreCase(isCellular, StringDecoder.decode(""), true) || TextUtils2.equalsIgnoreCase(isCellular, StringDecoder.decode(""), true)) {
                                        return TYPE_3G;
                                    }
                                    return TYPE_OTHER;
                            }
                        }
                    }
                }
                // Mobile info missing, or mobile not connected or connecting, gives 0.
                return TYPE_NONE;
            }
            return TYPE_NONE;
        }
        throw new MissingServiceException(StringDecoder.decode(""));
    }

    @NotNull
    public final String getNetworkTypeName(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, StringDecoder.decode(""));
        int networks = getNetworkType(context);
        // Each code maps to its own decoded name; codes outside 0 to 5 take the last decoded name,
        // though getNetworkType returns only those six codes.
        return networks == TYPE_2G ? StringDecoder.decode("") : networks == TYPE_3G ? StringDecoder.decode("") : networks == TYPE_4G ? StringDecoder.decode("") : networks == TYPE_WIFI ? StringDecoder.decode("") : networks == TYPE_OTHER ? StringDecoder.decode("") : networks == TYPE_NONE ? StringDecoder.decode("") : StringDecoder.decode("");
    }

    public final boolean isWifi(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, StringDecoder.decode(""));
        return getNetworkType(context) == TYPE_WIFI;
    }
}
