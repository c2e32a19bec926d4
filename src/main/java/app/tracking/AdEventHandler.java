/*
 * Declares a single-method callback that is notified when some operation completes.
 */
package app.tracking;

public interface AdEventHandler
{

    public static interface AdEventCallback
    {

        void onComplete();
    }

}
