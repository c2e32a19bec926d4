/*
 * Service that defers creation and binding to BaseService, rejecting a null bind intent before
 * delegating.
 */
package app.tracking;

import android.content.Intent;
import android.os.IBinder;

public class BoundService extends BaseService {
    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        Checks.checkParameterNotNull(intent, StringDecoder.decode("C10VXFZB"));
        return super.onBind(intent);
    }
}
