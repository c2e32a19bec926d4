package app.tracking;

import android.content.Context;

/** The device a crash report comes from, and the meta-data key of the kit's upload address. */
class ReportEnvironment {
    static final String META_DATA_KEY = StringDecoder.decode("");

    final String deviceId;
    final String metaDataKey;

    private ReportEnvironment(String deviceId, String metaDataKey) {
        this.deviceId = deviceId;
        this.metaDataKey = metaDataKey;
    }

    static ReportEnvironment create(Context context, AppInfo2 appInfo, String deviceId, String packageName) {
        return new ReportEnvironment(deviceId, META_DATA_KEY);
    }
}
