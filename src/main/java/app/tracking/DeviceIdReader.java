package app.tracking;

import android.content.Context;

/** Reads the device's id; null when the device has none. */
class DeviceIdReader {
    String read(Context context) {
        return DeviceUtils2.getDeviceInfo(context);
    }

    String readId(Context context) {
        return read(context);
    }
}
