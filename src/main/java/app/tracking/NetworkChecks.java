package app.tracking;

import android.content.Context;
import android.telephony.TelephonyManager;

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
}
