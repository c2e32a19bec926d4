/*
 * Application subclass that hands a DefaultFactory to BaseApplication and, after the base setup in
 * super.onCreate, starts billing in the app's main process only.
 */
package watermelon.studio.melon.hero.idle.arena.gp;

import app.tracking.BaseApplication;
import app.tracking.DefaultFactory;
import app.tracking.ProcessUtil;
import app.tracking.TouchDataSource;

public class MApplication extends BaseApplication {
    @Override
    public TouchDataSource createFactory() {
        return new DefaultFactory();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Android names an app's default process after its package, so this name equals
        // getPackageName() only in that process.
        String name = ProcessUtil.INSTANCE.getProcessName(this, android.os.Process.myPid());
        // billing is only set up in the main process
        if (getPackageName().equals(name)) {
            BillingHelper.initPay(getApplicationContext());
        }
    }
}
