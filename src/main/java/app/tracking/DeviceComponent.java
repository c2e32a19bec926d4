package app.tracking;

import android.content.Context;

/** The device's part of the hub: its id, made on {@code init()} and logged with the tag it is set up with. */
public final class DeviceComponent {
    private String deviceId;

    public void init() {
        Context context = SdkHost.INSTANCE.getApplication();
        deviceId = DeviceIdProvider.getDeviceId(context);
    }

    public void setup(String tag) {
        SdkHost.INSTANCE.log(DeviceComponent.class.getSimpleName(), deviceId + " " + tag);
    }
}
