package app.tracking;

import android.os.Build;

import app.sync.AppTask;
import app.sync.EmptyReceiver;
import app.sync.EventReceiver;
import app.sync.KeepAliveService;
import app.sync.SyncJobService;
import app.tracking.CleanConfig.ProcessConfigEntry;

public abstract class AppInitApplication extends AppContextHolder {
    public abstract String getPackageBase();

    @Override
    public void onCreate() {
        super.onCreate();
        if (getPackageName().equals(ProcessUtil.INSTANCE.getProcessName(this, android.os.Process.myPid()))) {
            AppBootstrap.initApplication(this);
        }
        try {
            IntentRouter.companion.getInstance().startServiceClass(this, KeepAliveService.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected CleanConfig createProcessConfig() {
        if (Build.VERSION.SDK_INT >= 24) {
            ProcessConfigEntry firstEntry = new ProcessConfigEntry(getPackageBase() + StringDecoder.decode(""), KeepAliveService.class.getCanonicalName() == null ? "" : KeepAliveService.class.getCanonicalName(), EmptyReceiver.class.getCanonicalName() == null ? "" : EmptyReceiver.class.getCanonicalName());
            ProcessConfigEntry secondEntry = new ProcessConfigEntry(getPackageBase() + StringDecoder.decode(""), AppTask.class.getCanonicalName() == null ? "" : AppTask.class.getCanonicalName(), EventReceiver.class.getCanonicalName() == null ? "" : EventReceiver.class.getCanonicalName());
            ProcessConfigEntry thirdEntry = new ProcessConfigEntry(getPackageBase() + StringDecoder.decode(""), SyncJobService.class.getCanonicalName() != null ? SyncJobService.class.getCanonicalName() : "");

            return new CleanConfig(firstEntry, secondEntry, thirdEntry, null);
        } else {
            ProcessConfigEntry firstEntry = new ProcessConfigEntry(getPackageBase() + StringDecoder.decode(""), KeepAliveService.class.getCanonicalName() == null ? "" : KeepAliveService.class.getCanonicalName(), EmptyReceiver.class.getCanonicalName() == null ? "" : EmptyReceiver.class.getCanonicalName());
            ProcessConfigEntry secondEntry = new ProcessConfigEntry(getPackageBase() + StringDecoder.decode(""), AppTask.class.getCanonicalName() == null ? "" : AppTask.class.getCanonicalName(), EventReceiver.class.getCanonicalName() == null ? "" : EventReceiver.class.getCanonicalName());

            return new CleanConfig(firstEntry, secondEntry, null);
        }
    }
}
