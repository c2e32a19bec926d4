package app.tracking;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/** The keep-alive processes: each names its process, its service and the receiver that wakes it (a job service has none). */
public final class CleanConfig {
    private static final int JOB_ID = 3600;
    private final List<ProcessConfigEntry> entries = new ArrayList<>();

    public CleanConfig(ProcessConfigEntry... entries) {
        for (ProcessConfigEntry entry : entries) {
            if (entry != null) {
                this.entries.add(entry);
            }
        }
    }

    /** Wakes every keep-alive process and starts its service; a job service is scheduled to run every hour. */
    void start(Context context) {
        for (ProcessConfigEntry entry : entries) {
            ComponentName service = new ComponentName(context, entry.serviceName);
            if (entry.receiverName == null) {
                JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
                scheduler.schedule(new JobInfo.Builder(JOB_ID, service).setPeriodic(3600000L).build());
            } else {
                context.sendBroadcast(new Intent().setComponent(new ComponentName(context, entry.receiverName)));
                IntentRouter.getInstance().startService(context, new Intent().setComponent(service));
            }
        }
    }

    public static final class ProcessConfigEntry {
        public final String processName;
        public final String serviceName;
        public final String receiverName;

        public ProcessConfigEntry(String processName, String serviceName, String receiverName) {
            this.processName = processName;
            this.serviceName = serviceName;
            this.receiverName = receiverName;
        }

        public ProcessConfigEntry(String processName, String serviceName) {
            this(processName, serviceName, null);
        }
    }
}
