package app.tracking;

/**
 * Schedules and cancels an expiry timer for an ad.
 */
public class AdExpiryTimer
{
    private final SdkController sdk;
    private final SdkLogger logger;
    private final ExpiryListener listener;

    private TimedReceiver timer;

    public interface ExpiryListener
    {
        /**
         * Called by the {@link AdExpiryTimer} when the timer has expired.
         *
         * @param signals Ad that has expired.
         */
        void onExpired(final MutableSignals signals);
    }

    AdExpiryTimer(final SdkController sdk, final ExpiryListener listener)
    {
        this.sdk = sdk;
        this.logger = sdk.getLogTrace();
        this.listener = listener;
    }

    public void cancel()
    {
        this.logger.printDebug( StringDecoder.decode( "" ), StringDecoder.decode( "" ) );
        if ( this.timer != null )
        {
            this.timer.cancel();
            this.timer = null;
        }
    }

    /**
     * Schedules a new expiry timer.
     *
     * @param signals Ad to report when the timer fires.
     * @param delayMillis Delay for the timer.
     */
    public void schedule(final MutableSignals signals, final long delayMillis)
    {
        this.logger.printDebug( StringDecoder.decode( "" ), StringDecoder.decode( "" ) + delayMillis + StringDecoder.decode( "" ) );

        final Runnable target = new Runnable()
        {
            @Override
            public void run()
            {
                logger.printDebug( StringDecoder.decode( "" ), StringDecoder.decode( "" ) );

                listener.onExpired( signals );
            }
        };

        this.timer = TimedReceiver.create( delayMillis, this.sdk, target );
    }
}
