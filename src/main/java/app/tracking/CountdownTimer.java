/*
 * Counts down whole seconds on a main-thread Handler and calls the listener once the count reaches
 * zero. setDuration sets both the saved and remaining counts, and start restarts ticking from the
 * saved count. reset stops ticking and saves the current remaining count, so a later start resumes
 * from it.
 */
package app.tracking;

import android.os.Handler;
import android.os.Looper;

public class CountdownTimer {
    private Handler handler;

    private Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            // Reaching zero ends the chain of posts, so the listener fires once per run of the
            // countdown.
            if (remainingSeconds <= 0) {
                listener.onFinished();
                return;
            }
            // The method reschedules before it decrements. With a duration of 3, runs at 0s, 1s
            // and 2s bring the count to 0, and the run at about 3s calls onFinished.
            handler.postDelayed(this, 1000);
            remainingSeconds--;
        }
    };

    private int savedSeconds;
    private int remainingSeconds;
    private OnFinishListener listener;

    public CountdownTimer() {
        handler = new Handler(Looper.getMainLooper());
    }

    public void reset() {
        savedSeconds = remainingSeconds;
        handler.removeCallbacks(tickRunnable);
    }

    public void start() {
        // Does nothing once the count has reached zero or the saved count is not positive, so a
        // finished timer needs setDuration before it can start again.
        if (remainingSeconds > 0 && savedSeconds > 0) {
            remainingSeconds = savedSeconds;
            // Removing pending ticks first keeps a repeated start from running two chains that
            // would each decrement the count.
            handler.removeCallbacks(tickRunnable);
            tickRunnable.run();
        }
    }

    public void setDuration(int duration) {
        savedSeconds = duration;
        remainingSeconds = duration;
    }

    public void setOnFinishListener(OnFinishListener listener) {
        this.listener = listener;
    }

    public interface OnFinishListener {
        void onFinished();
    }
}
