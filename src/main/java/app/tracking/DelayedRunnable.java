/*
 * Wraps a TaskRunner2 and a delay as a Runnable whose run calls runDelayed with that stored delay.
 */
package app.tracking;

final class DelayedRunnable implements Runnable {

    private final long delay;
    private final TaskRunner2 task;

    public final void run() {
        this.task.runDelayed(this.delay);
    }

    DelayedRunnable(TaskRunner2 task, long delay) {
        this.task = task;
        this.delay = delay;
    }

}
