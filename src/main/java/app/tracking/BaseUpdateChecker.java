/*
 * Builds and sends an update-check request. checkUpdate takes a request from the inherited
 * createBuilder and adds the app id and device id. It then adds the UpdateInfo fields, an optional
 * patch file read from an Android raw resource, and two parameters for each UpdateItem. It logs
 * the URL, the patch, the built request and the status. It returns true only when HttpStatus.check
 * maps the status to 0, and the decoded key constants name the parameters.
 */
package app.tracking;

import android.content.res.Resources;

import java.io.InputStream;
import java.util.Locale;

abstract class BaseUpdateChecker extends BaseUpdateClient {

	/** 唯一性标识 */
    public static final String KEY_APP_ID = StringDecoder.decode("");
    /** 应用版本号 */
    public static final String KEY_APP_VERSION = StringDecoder.decode("");
    /** 渠道号 */
    public static final String KEY_CHANNEL = StringDecoder.decode("");
    /** 应用包名 */
    public static final String KEY_PACKAGE_NAME = StringDecoder.decode("");
    public static final String KEY_VERSION_CODE = StringDecoder.decode("");
    /** 应用版本描述 */
    public static final String KEY_DESCRIPTION = StringDecoder.decode("");
    /** 设备本地数据 */
    public static final String KEY_LOCALE = StringDecoder.decode("");
    public static final String KEY_EXTRA = StringDecoder.decode("");
    /** 热更新ID */
    public static final String KEY_PATCH_ID = StringDecoder.decode("");
    /** 热更新补丁文件 */
    public static final String KEY_PATCH_FILE = StringDecoder.decode("");
    /** 热更新补丁文件大小 */
    public static final String KEY_PATCH_SIZE = StringDecoder.decode("");
    /** 热更新补丁版本 */
    public static final String KEY_PATCH_VERSION = StringDecoder.decode("");
    public static final String KEY_STATUS = StringDecoder.decode("");
    public static final String KEY_REASON = StringDecoder.decode("");
    /**
     * Patterns that String.format combines with an item's key to name that item's two request
     * parameters.
     */
    public static final String ITEM_KEY_FORMAT = StringDecoder.decode("");
    public static final String ITEM_VALUE_FORMAT = StringDecoder.decode("");
    static final String PATCH_FILE_NAME = StringDecoder.decode("");
    /** MIME_TYPE */
    static final String PATCH_FILE_TYPE = StringDecoder.decode("");


	public BaseUpdateChecker(AppContext appContext, String baseUrl, String apiPath,
			AdEventSink requestExecutor, HttpMethod requestAction) {
		super(appContext, baseUrl, apiPath, requestExecutor, requestAction);
	}

	/**
	 * Check application for updates.
	 *
	 * @param updateInfo {@link UpdateInfo}
	 * @return true if {@link HttpStatus#check(int)} of the response status code is 0, false otherwise
	 */
	public boolean checkUpdate(UpdateInfo updateInfo) {

		HttpRequest httpRequest = createBuilder();

		// Each helper's return value replaces the reference, so the base parameters are in place
		// before the update parameters are added.
		httpRequest = addBaseParams(httpRequest, updateInfo);
		httpRequest = addUpdateParams(httpRequest, updateInfo);


		Logger2.getInstance().log(StringDecoder.decode(""), StringDecoder.decode("") + getBaseUrl());
		if (updateInfo.patch != null) {
			Logger2.getInstance().log(StringDecoder.decode(""), StringDecoder.decode("") + updateInfo.patch.id);
			Logger2.getInstance().log(StringDecoder.decode(""), StringDecoder.decode("") + updateInfo.patch.size + StringDecoder.decode("") + updateInfo.patch.version);
		}
		int statusCode = httpRequest.execute();
		// Picks one of two decoded labels by whether the request's method equals a decoded
		// constant; the label only feeds the log line below.
		String methodLabel = StringDecoder.decode(StringDecoder.decode("").equals(httpRequest.getMethod()) ? "" : "");
		Logger2.getInstance().log(StringDecoder.decode("")
				, methodLabel
				+ StringDecoder.decode("") + httpRequest.build(StringDecoder.decode("")));
		Logger2.getInstance().log(StringDecoder.decode(""), StringDecoder.decode("") + statusCode);
		return HttpStatus.check(statusCode) == 0;
	}

	private HttpRequest addBaseParams(HttpRequest httpRequest, UpdateInfo updateInfo) {
		return httpRequest
				.addParam(StringDecoder.decode(""), updateInfo.appId)
				.addParam(StringDecoder.decode(""), StringDecoder.decode(""))
				.addParam(StringDecoder.decode(""), appContext.getDeviceId());
	}

	/**
	 * extraData is added only when DeviceUtils2.isEmpty reports it non-empty; the other string
	 * fields go to putParam as they are.
	 */
	private HttpRequest addUpdateParams(HttpRequest httpRequest, UpdateInfo updateInfo) {

		httpRequest.putParam(KEY_APP_ID, updateInfo.appName)
				.putParam(KEY_APP_VERSION, updateInfo.versionName)
				.putParam(KEY_PACKAGE_NAME, updateInfo.packageName)
				.addParam(KEY_VERSION_CODE, updateInfo.versionCode)
				.putParam(KEY_DESCRIPTION, updateInfo.description)
				.putParam(KEY_LOCALE, updateInfo.locale)
				.putParam(KEY_CHANNEL, updateInfo.channel);

		if (!DeviceUtils2.isEmpty(updateInfo.extraData)) {
			httpRequest.putParam(KEY_EXTRA, updateInfo.extraData);
		}

		// Declared outside the try so that finally can reach it. It stays null when
		// openRawResource throws, and finally passes it to closeQuietly in every case.
		InputStream patchIs = null;
		if (updateInfo.patch != null) {
			try {
				patchIs = appContext.getContext().getResources().openRawResource(updateInfo.patch.resourceId);
				httpRequest.putParam(KEY_PATCH_ID, updateInfo.patch.id)
						.addFile(KEY_PATCH_FILE, PATCH_FILE_NAME, PATCH_FILE_TYPE, patchIs)
						.addParam(KEY_PATCH_SIZE, updateInfo.patch.size)
						.addParam(KEY_PATCH_VERSION, updateInfo.patch.version);
			} catch (Resources.NotFoundException e) {
				// A missing raw resource is logged with its id and swallowed. The request then
				// goes out with no patch parameter at all, because KEY_PATCH_ID is added only
				// after the stream opens.
				Logger2.getInstance().error(StringDecoder.decode(""),
						StringDecoder.decode("") + updateInfo.patch.resourceId, e);
			} finally {
				DeviceUtils2.closeQuietly(patchIs, StringDecoder.decode(""));
			}
		}

		// A null collection is skipped. Each item adds getValue() under the formatItemKey name and
		// getExtra() under the formatItemValue name.
		if (updateInfo.items != null) {
			for (UpdateItem item : updateInfo.items) {
				httpRequest.putParam(formatItemKey(item), item.getValue());
				httpRequest.putParam(formatItemValue(item), item.getExtra());
			}
		}

		return httpRequest;
	}


	/**
	 * Both formatters use the item's key, not its value. Locale.US keeps any locale-sensitive
	 * conversion in the patterns the same on every device.
	 */
	String formatItemKey(UpdateItem item) {
		return String.format(Locale.US, ITEM_KEY_FORMAT, item.getKey());
	}

	String formatItemValue(UpdateItem item) {
		return String.format(Locale.US, ITEM_VALUE_FORMAT, item.getKey());
	}
}
