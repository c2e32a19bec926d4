package watermelon.studio.melon.hero.idle.arena.gp;

import android.content.Context;

/**
 * The tests' host: the application as Android starts it from the manifest. The app asks Android for
 * system services under hidden names, which come back empty; Android answers null for those, and the
 * start's process check (ProcessUtil.getProcessName) would then stop the app before anything runs.
 * So while the application starts, the host answers those lookups with the activity manager, which
 * is what that check reads; afterwards they get null, as on a device.
 */
public class HostApplication extends MApplication {
    private boolean starting;

    @Override
    public void onCreate() {
        starting = true;
        try {
            super.onCreate();
        } finally {
            starting = false;
        }
    }

    @Override
    public Object getSystemService(String name) {
        return super.getSystemService(starting && name.isEmpty() ? Context.ACTIVITY_SERVICE : name);
    }
}
