/*
 * Singleton Runnable that reschedules EventScheduler at its check interval and then clears the
 * scheduler's pending task.
 */
package app.tracking;

final class ScheduledTask implements Runnable {
    public static final ScheduledTask instance = new ScheduledTask();

    ScheduledTask() {
    }

    @Override
    public final void run() {
        EventScheduler.schedule(EventScheduler.INSTANCE, EventScheduler.Companion.CHECK_INTERVAL);
        EventScheduler.setPendingTask(EventScheduler.INSTANCE, (Runnable) null);
    }
}
