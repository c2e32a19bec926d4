/*
 * Callback with three no-argument hooks for start, finish and reset.
 */
package app.tracking;

public interface LoadCallback3<T>
{
    void onStart();

    void onFinish();

    void onReset();
}
