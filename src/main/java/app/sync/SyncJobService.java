package app.sync;

import android.app.job.JobParameters;
import android.app.job.JobService;

import app.tracking.IntentRouter;

/** The keep-alive job (Android 7 and later): each run starts the keep-alive service again. */
public class SyncJobService extends JobService {
    @Override
    public boolean onStartJob(JobParameters params) {
        IntentRouter.companion.getInstance().startServiceClass(this, KeepAliveService.class);
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
