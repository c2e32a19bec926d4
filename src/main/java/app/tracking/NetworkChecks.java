package app.tracking;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.UUID;

/** The device's network state and mobile operator. */
public final class NetworkChecks {
    public static final NetworkChecks INSTANCE = new NetworkChecks();
    public static final NetworkChecks instance = INSTANCE;

    private NetworkChecks() {
    }

    public static boolean isNetworkAvailable(Context context) {
        return ProcessUtil.INSTANCE.isNetworkAvailable(context);
    }

    public static boolean isAvailable(Context context) {
        return isNetworkAvailable(context);
    }

    public int getNetworkType(Context context) {
        return NetworkUtils.INSTANCE.getNetworkType(context);
    }

    public String getNetworkOperator(Context context) {
        return ProcessUtil.INSTANCE.getNetworkOperator(context);
    }

    public String getCarrierCode(Context context) {
        return getNetworkOperator(context);
    }

    public String getOperatorName(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager == null ? "" : manager.getNetworkOperatorName();
    }

    public String getCarrierName(Context context) {
        return getOperatorName(context);
    }

    /** A fresh key for one request of a slot, which the stats of its ads carry. */
    public String buildCacheKey(int slot) {
        return slot + UUID.randomUUID().toString();
    }

    /** The network a request goes out on: its type and the operator. */
    public Pair<Integer, String> getPlatformInfo(String platformName) {
        Context context = SdkHost.Companion.getContext();
        return new Pair<>(getNetworkType(context), getOperatorName(context));
    }

    public boolean isEmulator(Context context) {
        return Build.FINGERPRINT.startsWith("generic") || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu");
    }

    public boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public boolean isPhone(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager != null && manager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
    }
}
