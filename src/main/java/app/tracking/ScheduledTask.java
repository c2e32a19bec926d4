package app.tracking;

final class ScheduledTask implements Runnable {
    public static final ScheduledTask instance = new ScheduledTask();

    ScheduledTask() {
    }

    @Override
    public final void run() {
        Scheduler.schedule(Scheduler.INSTANCE, Scheduler.Companion.CHECK_INTERVAL);
        Scheduler.setPendingTask(Scheduler.INSTANCE, (Runnable) null);
    }
}
