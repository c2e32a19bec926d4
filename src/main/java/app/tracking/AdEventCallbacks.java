/*
 * Declares a listener told when an ad is shown, closed, or fails with an error code.
 */
package app.tracking;

public interface AdEventCallbacks
{

    public static interface AdEventListener
    {

        void onAdClosed();

        void onAdError(ErrorCode errorcode);

        void onAdShown();
    }

}
