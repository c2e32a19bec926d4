/*
 * Calls Reporter.setEnabled(true) on a java.util.Timer thread, first at once and then every
 * interval ms; SchedulerSelector uses it for intervals of up to one minute. start cancels the task
 * and marks it stopped, and startDelayed always builds a fresh Timer and task.
 */
package app.tracking;

import android.content.Context;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

class TimerScheduler implements ServiceController {
    private Timer timer;
    private TimerTask task;
    private boolean running = true;

    @Override
    public void start(Context context) {
        if (task != null) {
            task.cancel();
        }
        if (timer != null) {
            // purge only drops cancelled tasks from the queue; the Timer itself is not cancelled.
            timer.purge();
        }
        running = false;
    }

    @Override
    public void startDelayed(Context context, long interval) {
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                if (Reporter.isDebug()) {
                    Log.i(StringDecoder.decode(""), StringDecoder.decode(""));
                }
                Reporter.setEnabled(true);
            }
        };
        try {
            // An IllegalStateException here is printed and swallowed, and running is still set to
            // true afterwards.
            timer.schedule(task, 0, interval);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        running = true;
    }

    @Override
    public boolean isRunning() {
        return running;
    }
}
