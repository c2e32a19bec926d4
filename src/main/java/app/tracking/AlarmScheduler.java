package app.tracking;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Refills a slot: when its ad has been taken, and when a refill the slot asked for comes due. */
public final class AlarmScheduler {
    public static final AlarmScheduler INSTANCE = new AlarmScheduler();
    public static final AlarmScheduler Companion = INSTANCE;
    public static final AlarmScheduler holder = INSTANCE;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private AlarmScheduler() {
    }

    public AlarmScheduler getInstance() {
        return this;
    }

    public void onAlarmFired(Context context, int slot) {
        AdManager2.getInstance().loadAd(slot, null);
    }

    public void update(final Context context, final int slot, long delaySeconds) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onAlarmFired(context, slot);
            }
        }, delaySeconds * 1000L);
    }

    public void refresh(Context context, int slot, long delaySeconds) {
        update(context, slot, delaySeconds);
    }
}
