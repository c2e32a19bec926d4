package app.tracking;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Whether the device has a network connection. */
class ConnectivityUtil {
    private final Context context;

    private ConnectivityUtil(Context context) {
        this.context = context;
    }

    static ConnectivityUtil get(Context context) {
        return new ConnectivityUtil(context);
    }

    static ConnectivityUtil getInstance(Context context) {
        return get(context);
    }

    boolean isOnline() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    boolean isEnabled() {
        return isOnline();
    }
}
