/*
 * Exposes methods to JavaScript running in a WebView through @JavascriptInterface. Each method
 * answers from the wrapped Context, from platform Build and DisplayMetrics values, or from the
 * app.tracking helpers. Most getters return plain strings or numbers. getDeviceInfo and
 * getDisplayMetrics instead serialize their values into a JSON object string whose keys come from
 * StringDecoder.decode. Data also flows the other way: setKey writes into SettingsManager, record
 * forwards events to the SdkHost tracker, and the experiment methods add, read and remove tags on
 * the SdkHost experiments service.
 */
package com.dorvitec.business.webview

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Resources
import android.os.Build
import android.text.TextUtils
import android.util.DisplayMetrics
import android.webkit.JavascriptInterface
import android.widget.Toast
import app.tracking.AppLauncher
import app.tracking.ProcessUtil
import app.tracking.RegionHelper
import app.tracking.SdkHost
import app.tracking.SettingsManager
import app.tracking.StringDecoder
import org.json.JSONException
import org.json.JSONObject

/**
 * The only state held is the Context passed in, and every lookup reads it or the static helpers at
 * call time, so results follow the current configuration.
 */
class WKBaseJsInterface(private val mContext: Context) {

    @JavascriptInterface
    fun getAppName(): String {
        // labelRes is 0 when the label is not a string resource, and getString(0) then throws
        // Resources.NotFoundException to the caller.
        return mContext.getString(
            mContext.applicationInfo.labelRes
        )
    }

    @JavascriptInterface
    fun getAppVersion(): Int {
        // Stays -1 when the package manager cannot find this app's own package.
        var versionCode = -1
        try {
            // The package name comes from getPackageName, so this reads the integer versionCode of
            // the running app itself.
            versionCode = mContext.packageManager.getPackageInfo(
                getPackageName(),
                0
            ).versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return versionCode
    }

    @JavascriptInterface
    fun getChannelCode(): String {
        return SdkHost.getChannelCode()
    }

    @JavascriptInterface
    fun getWwkkToken(): String {
        return SdkHost.getWwkkToken()
    }

    @JavascriptInterface
    fun getCountryCode(): String {
        // The country is taken from the configuration locale: for en_US the result is "US", and it
        // is empty when the locale has no country.
        val res = mContext.resources
        if (res != null) {
            val locale = res.configuration.locale
            val countryCode = locale.country
            return countryCode
        }
        return ""
    }

    @JavascriptInterface
    fun getDeviceInfo(): String {
        // Build fields sit at the top level; the VERSION fields go into a nested object stored
        // under one more key, giving exactly one level of nesting.
        val root = JSONObject()
        try {
            root.put(StringDecoder.decode(""), Build.ID)
            root.put(StringDecoder.decode(""), Build.DISPLAY)
            root.put(StringDecoder.decode(""), Build.PRODUCT)
            root.put(StringDecoder.decode(""), Build.DEVICE)
            root.put(StringDecoder.decode(""), Build.BOARD)
            root.put(StringDecoder.decode(""), Build.CPU_ABI)
            root.put(StringDecoder.decode(""), Build.MANUFACTURER)
            root.put(StringDecoder.decode(""), Build.BRAND)
            root.put(StringDecoder.decode(""), Build.MODEL)
            root.put(StringDecoder.decode(""), Build.TYPE)
            root.put(StringDecoder.decode(""), Build.USER)
            root.put(StringDecoder.decode(""), Build.HOST)
            root.put(StringDecoder.decode(""), Build.TIME)
            val json = JSONObject()
            json.put(StringDecoder.decode(""), Build.VERSION.SDK_INT)
            json.put(StringDecoder.decode(""), Build.VERSION.INCREMENTAL)
            json.put(StringDecoder.decode(""), Build.VERSION.RELEASE)
            json.put(StringDecoder.decode(""), Build.VERSION.CODENAME)
            root.put(StringDecoder.decode(""), json)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return root.toString()
    }

    @JavascriptInterface
    fun getDisplayMetrics(): String {
        // The first five entries are DisplayMetrics density constants, such as DENSITY_MEDIUM =
        // 160, and are the same on every device; the entries after them are the live metrics of
        // this Context's resources.
        val root = JSONObject()
        try {
            root.put(StringDecoder.decode(""), DisplayMetrics.DENSITY_LOW)
            root.put(StringDecoder.decode(""), DisplayMetrics.DENSITY_MEDIUM)
            root.put(StringDecoder.decode(""), DisplayMetrics.DENSITY_HIGH)
            root.put(StringDecoder.decode(""), DisplayMetrics.DENSITY_XHIGH)
            root.put(StringDecoder.decode(""), DisplayMetrics.DENSITY_DEFAULT)
            val dm = mContext.resources.displayMetrics
            root.put(StringDecoder.decode(""), dm.widthPixels)
            root.put(StringDecoder.decode(""), dm.heightPixels)
            root.put(StringDecoder.decode(""), dm.density)
            root.put(StringDecoder.decode(""), dm.densityDpi)
            root.put(StringDecoder.decode(""), dm.scaledDensity)
            root.put(StringDecoder.decode(""), dm.xdpi)
            root.put(StringDecoder.decode(""), dm.ydpi)
            root.put(StringDecoder.decode(""), dm.scaledDensity)
            root.put(StringDecoder.decode(""), dm.scaledDensity)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return root.toString()
    }

    @JavascriptInterface
    fun getIdentifier(): String {
        val identifier = ProcessUtil.INSTANCE.getAppIdentifier(mContext)
        return identifier
    }

    @JavascriptInterface
    fun getLocaleString(): String {
        // Locale.toString joins language and country with an underscore, as in en_US; if any step
        // in the chain is null, the method returns an empty string.
        val res = mContext.resources
        if (res != null) {
            val config = res.configuration
            if (config != null) {
                val locale = config.locale
                if (locale != null) {
                    val localeString = locale.toString()
                    if (localeString != null) {
                        return localeString
                    }
                }
            }
        }
        return ""
    }

    @JavascriptInterface
    fun getMncNetwork(): String {
        val mncNetwork = ProcessUtil.INSTANCE.getNetworkOperator(mContext)
        return mncNetwork
    }

    @JavascriptInterface
    fun getNetworkType(): String {
        return ProcessUtil.INSTANCE.getActiveNetworkTypeName()
    }

    @JavascriptInterface
    fun getPackageName(): String {
        return mContext.packageName
    }

    @JavascriptInterface
    fun getPlatform(): String {
        // The result depends only on the decoded constant and not on any device state.
        val platform = StringDecoder.decode("")
        return platform
    }

    @JavascriptInterface
    fun isWifi(): Boolean {
        return ProcessUtil.INSTANCE.isWifiConnected()
    }

    @JavascriptInterface
    fun getRegion(): String {
        // detectRegion is called with true, and only the name of the returned enum constant is
        // passed back.
        val region = RegionHelper.detectRegion(true).name
        return region
    }

    @JavascriptInterface
    fun getServerAddress(): String {
        // The value comes from RegionHelper.getCountryCode; no address is built here.
        val countryCode = RegionHelper.getCountryCode()
        return countryCode
    }

    @JavascriptInterface
    fun getCDNServerAddress(): String {
        // The value comes from RegionHelper.getCountryName.
        val countryName = RegionHelper.getCountryName()
        return countryName
    }

    @JavascriptInterface
    fun getExperimentMark(): String {
        return SdkHost.ServiceHub.experiments.registrationId
    }

    @JavascriptInterface
    fun getKey(string: String): String {
        // A missing key and a stored null both come back as an empty string.
        return SettingsManager.FACTORY.getInstance().getString(string, "") ?: ""
    }

    @JavascriptInterface
    fun setKey(key: String, value: String) {
        // The page's key and value are written as given into the same SettingsManager store that
        // getKey reads.
        SettingsManager.FACTORY.getInstance().putString(key, value)
    }

    @JvmOverloads
    @JavascriptInterface
    fun getNativeString(k: String, packageName: String? = getPackageName()): String {
        try {
            // getIdentifier returns 0 when nothing matches. getString(0) then throws
            // Resources.NotFoundException, which is swallowed, so the method returns an empty
            // string.
            var id = mContext.resources.getIdentifier(k, StringDecoder.decode(""), packageName)
            var value = mContext.resources.getString(id)
            return value
        } catch (e: Resources.NotFoundException) {
        }
        return ""
    }

    @JavascriptInterface
    fun launchApp(packageName: String): Boolean {
        var result = false
        if (mContext == null) {
            return false
        }
        // getLaunchIntentForPackage gives null for a package that is not installed or has no
        // launcher activity. startActivity then throws, the exception is caught, and the method
        // returns false.
        val intent = mContext!!.packageManager.getLaunchIntentForPackage(packageName)
        try {
            mContext.startActivity(intent)
            result = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    @JavascriptInterface
    fun pasteBoard(content: String) {
        // as? yields null if the service is absent or of another type, and in that case nothing is
        // copied.
        val clipboard =
            mContext.getSystemService(StringDecoder.decode("")) as? ClipboardManager
        val clip = ClipData.newPlainText(StringDecoder.decode(""), content)
        clipboard?.setPrimaryClip(clip) // 这行代码执行后，复制的内容被保存在系统剪切板中
    }

    @JavascriptInterface
    fun showToast(message: String) {
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show()
    }

    @JavascriptInterface
    fun record(event: String, json: String) {
        // parseToMap runs first, so malformed JSON still logs the event, with the raw text kept as
        // a single parameter.
        val params = parseToMap(json)
        SdkHost.ServiceHub.tracker.logEvent(event, params)
    }

    @JavascriptInterface
    fun record(event: String, key: String, value: String) {
        // Builds a one-entry map, so this overload always logs exactly one parameter.
        val params = HashMap<String, Any>()
        params[key] = value
        SdkHost.ServiceHub.tracker.logEvent(event, params)
    }

    @JavascriptInterface
    fun openInNewTab(url: String) {
        SdkHost.ServiceHub.navigator.onSuccess(url)
    }

    @JavascriptInterface
    fun starToGooglePlay(url: String) {
        try {
            // Exceptions from opening the URL are caught and printed; the page gets no signal that
            // the call failed.
            AppLauncher.INSTANCE.openUrl(SdkHost.ServiceHub.context, url)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JavascriptInterface
    fun triggerDiversion(id: String) {
        SdkHost.ServiceHub.experiments.addTag(id)
    }

    @JavascriptInterface
    fun getParamStringValue(id: String, paramName: String): String {
        return SdkHost.ServiceHub.experiments.getStoredValue(id, paramName)
    }

    @JavascriptInterface
    fun belongsToExperiment(id: String): Boolean {
        // Returns the Boolean from experiments.removeTag(id), the counterpart of the addTag call
        // in triggerDiversion.
        return SdkHost.ServiceHub.experiments.removeTag(id)
    }

    companion object {
        /**
         * Copies each top-level key of a JSON object into a HashMap, keeping nested values as
         * JSONObject or JSONArray. For example, {"a":1,"b":{"c":2}} gives a to 1 and b to the
         * inner JSONObject. Empty input returns an empty map, and text that is not a JSON object,
         * such as [1], falls into the catch.
         */
        fun parseToMap(json: String): Map<String, Any> {
            val map = HashMap<String, Any>()
            if (TextUtils.isEmpty(json)) {
                return map
            }
            try {
                val obj = JSONObject(json)
                val keys = obj.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    val value = obj[key]
                    map[key] = value
                }
            } catch (e: JSONException) {
                // Not valid JSON: keep the raw text under a single entry
                map[StringDecoder.decode("")] = json
                e.printStackTrace()
            }
            return map
        }
    }
}
