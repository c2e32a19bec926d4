/*
 * Wraps one ServiceController chosen by interval: above 60000 ms the alarm scheduler, otherwise
 * the timer, so exactly 60000 gets the timer. Calls are forwarded, except that startDelayed
 * ignores an interval of 0.
 */
package app.tracking;

import android.content.Context;

class SchedulerSelector implements ServiceController {
    private ServiceController scheduler;

    SchedulerSelector(long interval) {
        if (interval > 60000) {
            scheduler = new AlarmScheduler4();
        } else {
            scheduler = new TimerScheduler();
        }
    }

    @Override
    public void start(Context context) {
        if (scheduler != null) {
            scheduler.start(context);
        }
    }

    @Override
    public void startDelayed(Context context, long interval) {
        if (interval != 0) {
            scheduler.startDelayed(context, interval);
        }
    }

    @Override
    public boolean isRunning() {
        return scheduler != null && scheduler.isRunning();
    }
}
