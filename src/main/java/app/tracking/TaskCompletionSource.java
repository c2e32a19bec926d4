package app.tracking;

/**
 * Completes a task once: with a result or with an exception.
 */
public class TaskCompletionSource<T> {
    private boolean complete;
    private T result;
    private Exception exception;

    public synchronized void setResult(T result) {
        if (complete) {
            throw new IllegalStateException();
        }
        complete = true;
        this.result = result;
    }

    public void setException(Exception exception) {
        if (!trySetException(exception)) {
            throw new IllegalStateException();
        }
    }

    public synchronized boolean trySetException(Exception exception) {
        if (complete) {
            return false;
        }
        complete = true;
        this.exception = exception;
        return true;
    }
}
