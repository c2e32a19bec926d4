package app.tracking;

import android.content.Context;
import android.os.Build;
import android.graphics.Rect;
import android.view.View;
import android.telephony.TelephonyManager;

import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executor;

import org.json.JSONObject;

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

    public static boolean isWifiConnected(Context context) {
        return NetworkUtils.INSTANCE.isWifi(context);
    }

    public static boolean isMobileConnected(Context context) {
        return isNetworkAvailable(context) && !isWifiConnected(context);
    }

    /** The executor the SDK's background database work runs on. */
    public static Executor getExecutor() {
        return ExecutorProvider.getExecutor();
    }

    /** The error code a config response carries: 0 when it is well-formed and says so, 8002 when it is not JSON. */
    public static int validate(String json) {
        try {
            return new JSONObject(json).optInt(StringDecoder.decode(""), 0);
        } catch (Exception e) {
            return 8002;
        }
    }

    public String getImei(Context context) {
        return DeviceIdProvider.getDeviceId(context);
    }

    public String getRegion(Context context) {
        return CarrierInfo.INSTANCE.getCountryCode(context);
    }

    public String getLanguage(Context context) {
        return Locale.getDefault().getLanguage();
    }

    /** Adds the device's and the app's description to the params of a request to the ad server. */
    public void appendCommonParams(Context context, Map<String, Object> params) {
        params.put(StringDecoder.decode(""), context.getPackageName());
        params.put(StringDecoder.decode(""), ProcessUtil.INSTANCE.getVersionCode(context));
        params.put(StringDecoder.decode(""), Build.VERSION.SDK_INT);
        params.put(StringDecoder.decode(""), Build.MODEL);
        params.put(StringDecoder.decode(""), getNetworkType(context));
    }

    public void fillDeviceInfo(Context context, Map<String, Object> params) {
        appendCommonParams(context, params);
    }

    public String sign(byte[] data) {
        return ProcessUtil.INSTANCE.md5(new String(data, Charsets.UTF_8));
    }

    public boolean isVisible(View view) {
        return view.isShown() && view.getGlobalVisibleRect(new Rect());
    }
}
