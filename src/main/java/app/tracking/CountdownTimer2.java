/*
 * Counts down whole seconds on the main looper, calling onTick with the remaining count once a
 * second and onFinish when the count reaches zero. With a duration of 3, start delivers ticks 3, 2
 * and 1 one second apart, and onFinish follows a second after the last. setDuration sets the
 * count, start restarts from it, and cancel zeroes it and removes the pending tick.
 */
package app.tracking;

import android.os.Handler;
import android.os.Looper;

public class CountdownTimer2
{
    public interface TickListener
    {

        public abstract void onFinish();

        public abstract void onTick(int i);
    }

    /**
     * Acts only when a duration is set; after cancel, start runs with zero and calls onFinish at
     * once.
     */
    public void cancel()
    {
        if (total > 0)
        {
            total = 0;
            remaining = 0;
            handler.removeCallbacks(tickRunnable);
        }
    }

    /**
     * Any pending tick is removed first so two tick chains never run together. A listener must be
     * set beforehand, because run calls it unconditionally.
     */
    public void start()
    {
        remaining = total;
        if (remaining > 0)
        {
            handler.removeCallbacks(tickRunnable);
        }
        tickRunnable.run();
    }

    public void setDuration(int i)
    {
        remaining = i;
        total = i;
    }

    public void setListener(TickListener ticklistener)
    {
        listener = ticklistener;
    }

    public CountdownTimer2()
    {
        tickRunnable = new Runnable() {

            @Override
            public void run()
            {
                if (remaining <= 0)
                {
                    listener.onFinish();
                    return;
                } else
                {
                    // The next tick is posted before onTick, and the listener sees the count
                    // before it is decremented.
                    handler.postDelayed(this, 1000L);
                    listener.onTick(remaining);
                    remaining = remaining - 1;
                    return;
                }
            }
        };
        handler = new Handler(Looper.getMainLooper());
    }

    private TickListener listener;
    private Handler handler;
    private int remaining;
    private int total;
    private Runnable tickRunnable;
}
