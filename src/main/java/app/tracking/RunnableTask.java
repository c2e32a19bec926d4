/*
 * Wraps a plain Runnable as an AdBaseTask; the two-argument constructor passes retry as false.
 */
package app.tracking;

public class RunnableTask extends AdBaseTask {
    private final Runnable task;

    public RunnableTask(SdkController sdk, Runnable task) {
        this(sdk, false, task);
    }

    public RunnableTask(SdkController sdk, boolean retry, Runnable task) {
        super(StringDecoder.decode(""), sdk, retry);
        this.task = task;
    }

    @Override
    public void run() {
        task.run();
    }
}
