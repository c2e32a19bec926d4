package app.tracking;

import android.text.TextUtils;

/** The remote config under the name the hub holds it by (see RemoteConfig). */
public class SDKConfig extends RemoteConfig {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        public final boolean isValid(DavinciItem item) {
            return item != null && item.getDavinciId() != 0 && !TextUtils.isEmpty(item.getType());
        }
    }
}
