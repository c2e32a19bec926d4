package app.tracking;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

class DeviceInfoBuilder {

	private static final String KEY_APP_ID = Strings.decode("");
	private static final String KEY_APP_VERSION = Strings.decode("");
	private static final String KEY_FLAG = Strings.decode("");
	private static final String KEY_OS = Strings.decode("");
	private static final String KEY_OS_VERSION = Strings.decode("");
	private static final String KEY_MODEL = Strings.decode("");
	private static final String KEY_SESSION = Strings.decode("");
	private static final String KEY_USER = Strings.decode("");
	private static final String KEY_TOKEN = Strings.decode("");
	private static final String KEY_ACCOUNT = Strings.decode("");
	private static final String KEY_LOCALE = Strings.decode("");
	private static final String KEY_MANUFACTURER = Strings.decode("");
	private static final String KEY_SDK_VERSION = Strings.decode("");
	private static final String KEY_TIMESTAMP = Strings.decode("");
	private static final String KEY_SCREEN_SIZE = Strings.decode("");
	private static final String KEY_DENSITY = Strings.decode("");
	private static final String KEY_SCREEN_INCHES = Strings.decode("");
	private static final String KEY_CHANNEL = Strings.decode("");
	private static final String KEY_BUILD = Strings.decode("");
	private static final String KEY_SIGNATURE = Strings.decode("");
	private static final String KEY_PAYLOAD = Strings.decode("");

	private static int cachedVersionCode = -1;
	private static DisplayMetrics cachedMetrics = null;

	static JSONObject buildDeviceInfo(AppConfig2 config, int status) throws JSONException {
		JSONObject result = new JSONObject();

		Context ctx = config.getContext();
		result.put(KEY_APP_ID, config.getAppId());
		result.put(KEY_APP_VERSION, appVersionCode(ctx));
		if (status == 0) {
			result.put(KEY_FLAG, Strings.decode(""));
		} else if (status == 1) {
			result.put(KEY_FLAG, Strings.decode(""));
		}

		result.put(KEY_OS, Strings.decode(""));
		result.put(KEY_OS_VERSION, Build.VERSION.RELEASE);
		result.put(KEY_MANUFACTURER, Build.MANUFACTURER);
		result.put(KEY_MODEL, Build.MODEL);

		result.put(KEY_SDK_VERSION, String.valueOf(Build.VERSION.SDK_INT));
		result.put(KEY_LOCALE, currentLocale());

		result.put(KEY_TIMESTAMP, System.currentTimeMillis() / 1000);
		DisplayMetrics dm = displayMetrics(ctx);
		if ((dm.widthPixels > 0) && (dm.heightPixels > 0)) {
			result.put(KEY_SCREEN_INCHES, String.valueOf(screenInches(ctx)));
			result.put(KEY_DENSITY, String.valueOf(dm.densityDpi));
			result.put(KEY_SCREEN_SIZE, screenSize(ctx));
		}

		List<NamedValue2> extra = config.getExtraEvents();
		if (extra!=null) {
			for (NamedValue2 pair : extra) {
				result.put(pair.getName(), pair.getValue());
			}
		}

		putIfPresent(result, KEY_ACCOUNT, config.getUserToken());
		putIfPresent(result, KEY_SESSION, config.getDeviceId());
		putIfPresent(result, KEY_CHANNEL, config.getChannel());
		putIfPresent(result, KEY_BUILD, config.getAppSecret());

		result.put(KEY_SIGNATURE, DigestUtil2.sha1Hex(DigestUtil2.deriveSalt()));
		result.put(KEY_PAYLOAD, buildPayload(config));
		return result;
	}

	private static void putIfPresent(JSONObject result, String key, String value)
			throws JSONException {
		boolean valid = !TextUtils.isEmpty(key) && !TextUtils.isEmpty(value);
		if (valid) {
			result.put(key, value);
		}
	}

	private static String buildPayload(AppConfig2 config) throws JSONException {
		JSONObject obj = new JSONObject();
		putIfPresent(obj, reverse2(Strings.decode("")), config.getUserAgent());
		putIfPresent(obj, reverse2(Strings.decode("")), config.getPlatform());
		return DigestUtil2.saltedHash(obj.toString());
	}

	private static String currentLocale() {
		String lang = Locale.getDefault().getLanguage();
		String country = Locale.getDefault().getCountry();
		return String.format(Strings.decode(""), lang, country);
	}

	private static String appVersionCode(Context ctx) {
		String s = "";
		if (cachedVersionCode!=-1) {
			s += cachedVersionCode;
			return s;
		}
		try {
			cachedVersionCode = ctx.getPackageManager()
					.getPackageInfo(ctx.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		s += cachedVersionCode;
		return s;
	}

	private static DisplayMetrics displayMetrics(Context ctx) {
		if (cachedMetrics!=null) {
			return cachedMetrics;
		}
		cachedMetrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) ctx.getSystemService(Strings.decode(""));
		if (wm!=null) {
			wm.getDefaultDisplay().getMetrics(cachedMetrics);
		}
		return cachedMetrics;
	}

	private static double screenInches(Context ctx) {
		DisplayMetrics dm = displayMetrics(ctx);
		double x = Math.sqrt(Math.pow(dm.heightPixels, 2) + Math.pow(dm.widthPixels, 2));
		double y = dm.density * 160;
		return x/y;
	}

	private static String screenSize(Context ctx) {
		DisplayMetrics dm = displayMetrics(ctx);
		String v = "";
		v += dm.heightPixels;
		v += Strings.decode("");
		v += dm.widthPixels;
		return v;
	}

	private static String reverse2(String _input) {
		StringBuffer input1 = new StringBuffer(_input);
		return input1.reverse().toString();
	}
}
