/*
 * Declares typed configuration keys as static constants, each created by the inherited register
 * call from a name and a default value. The keys are built in declaration order when the class is
 * first initialized. Defaults written with TimeUnit.toMillis are in milliseconds, while sizes,
 * counts and the remaining longs are plain literals. Several keys share the same default value but
 * remain separate keys, so changing one default leaves the others alone.
 */
package app.tracking;

import com.applovin.mediation.adapters.AppLovinMediationAdapter;

import java.util.concurrent.TimeUnit;

/**
 * Setting keys with their default values.
 */
public class DefaultSettings<T> extends ConfigKey<T> {

    public static final ConfigKey<String> apiKeyDefault = register(StringDecoder.decode(""), "");
    /**
     * TimeUnit.SECONDS.toMillis(5) evaluates to 5000, so this Long default is in milliseconds.
     */
    public static final ConfigKey<Long> timeoutDefault = register(StringDecoder.decode(""), TimeUnit.SECONDS.toMillis(5));
    public static final ConfigKey<String> versionDefault = register(StringDecoder.decode(""), StringDecoder.decode(""));
    public static final ConfigKey<String> nameDefault = register(StringDecoder.decode(""), StringDecoder.decode(""));

    /**
     * These three defaults come to 2000, 5000 and 7000 milliseconds.
     */
    public static final ConfigKey<Long> delayShortDefault = register(StringDecoder.decode(""), TimeUnit.SECONDS.toMillis(2));
    public static final ConfigKey<Long> delayMediumDefault = register(StringDecoder.decode(""), TimeUnit.SECONDS.toMillis(5));
    public static final ConfigKey<Long> delayLongDefault = register(StringDecoder.decode(""), TimeUnit.SECONDS.toMillis(7));

    public static final ConfigKey<Boolean> enabledDefault = register(StringDecoder.decode(""), true);
    public static final ConfigKey<String> mediatorDefault = register(StringDecoder.decode(""), StringDecoder.decode(""));
    public static final ConfigKey<Boolean> debugDefault = register(StringDecoder.decode(""), false);

    /**
     * 30 seconds becomes 30000 here.
     */
    public static final ConfigKey<Long> cacheTtlDefault = register(StringDecoder.decode(""), TimeUnit.SECONDS.toMillis(30));
    /**
     * Integer keys take plain int literals such as 20, which box to Integer and match the declared
     * type; batchSizeDefault and queueSizeDefault share 20 but are independent keys.
     */
    public static final ConfigKey<Integer> batchSizeDefault = register(StringDecoder.decode(""), 20);
    public static final ConfigKey<Integer> queueSizeDefault = register(StringDecoder.decode(""), 20);
    /**
     * 5 * 1024 is a constant expression that evaluates to 5120.
     */
    public static final ConfigKey<Integer> bufferSizeDefault = register(StringDecoder.decode(""), 5 * 1024);

    /**
     * 10000 milliseconds here, followed by two 30000 millisecond defaults.
     */
    public static final ConfigKey<Long> connectTimeoutDefault = register(StringDecoder.decode(""), TimeUnit.SECONDS.toMillis(10));
    public static final ConfigKey<Long> readTimeoutDefault = register(StringDecoder.decode(""), TimeUnit.SECONDS.toMillis(30));
    public static final ConfigKey<Long> requestTimeoutDefault = register(StringDecoder.decode(""), TimeUnit.SECONDS.toMillis(30));
    public static final ConfigKey<String> endpointDefault = register(StringDecoder.decode(""), StringDecoder.decode(""));

    public static final ConfigKey<Long> initialDelayDefault = register(StringDecoder.decode(""), 0L);

    public static final ConfigKey<Boolean> analyticsEnabledDefault = register(StringDecoder.decode(""), true);
    public static final ConfigKey<Boolean> loggingEnabledDefault = register(StringDecoder.decode(""), true);
    public static final ConfigKey<Boolean> verboseLoggingDefault = register(StringDecoder.decode(""), false);

    /**
     * These four Long defaults are plain literals rather than TimeUnit conversions: 150, 150, 600
     * and 500.
     */
    public static final ConfigKey<Long> splashDelayDefault = register(StringDecoder.decode(""), 150L);
    public static final ConfigKey<Long> throttleMillisDefault = register(StringDecoder.decode(""), 150L);
    public static final ConfigKey<Long> animationDurationDefault = register(StringDecoder.decode(""), 600L);
    public static final ConfigKey<Long> debounceMillisDefault = register(StringDecoder.decode(""), 500L);

    public static final ConfigKey<Long> retryOnStatusDefault = register(StringDecoder.decode(""), 502L);

    /**
     * 2000, the same value as delayShortDefault, though declared as its own key.
     */
    public static final ConfigKey<Long> hideDelayDefault = register(StringDecoder.decode(""), TimeUnit.SECONDS.toMillis(2));
    public static final ConfigKey<Boolean> autoRefreshDefault = register(StringDecoder.decode(""), true);
    public static final ConfigKey<Boolean> autoPlayDefault = register(StringDecoder.decode(""), true);
    public static final ConfigKey<Boolean> muteDefault = register(StringDecoder.decode(""), false);

    /**
     * TimeUnit.HOURS.toMillis(4) is 4 × 3600 × 1000 = 14,400,000; maxAgeDefault below uses the
     * same value.
     */
    public static final ConfigKey<Long> cacheExpiryDefault = register(StringDecoder.decode(""), TimeUnit.HOURS.toMillis(4));
    public static final ConfigKey<Boolean> fallbackTimerDefault = register(StringDecoder.decode(""), false);

    public static final ConfigKey<Long> maxAdsDefault = register(StringDecoder.decode(""), -1L);
    public static final ConfigKey<Boolean> prefetchDefault = register(StringDecoder.decode(""), false);
    public static final ConfigKey<Long> pollDelayDefault = register(StringDecoder.decode(""), TimeUnit.SECONDS.toMillis(1));

    public static final ConfigKey<Boolean> fullscreenDefault = register(StringDecoder.decode(""), false);

    public static final ConfigKey<String> userAgentDefault = register(StringDecoder.decode(""), "");
    public static final ConfigKey<String> localeDefault = register(StringDecoder.decode(""), "");

    /**
     * The default is the fully qualified name read from the AppLovinMediationAdapter class object,
     * so it matches that class as built instead of a hand-typed string.
     */
    public static final ConfigKey<String> adapterClassDefault = register(StringDecoder.decode(""), AppLovinMediationAdapter.class.getName());
    public static final ConfigKey<Long> maxFailuresDefault = register(StringDecoder.decode(""), 3L);

    public static final ConfigKey<Integer> maxThreadsDefault = register(StringDecoder.decode(""), 2);

    public static final ConfigKey<Boolean> trackingEnabledDefault = register(StringDecoder.decode(""), true);

    /**
     * 10L is a plain literal, unlike retryDelayDefault, whose 10-second default becomes 10000.
     */
    public static final ConfigKey<Long> retryDelayKey = register(StringDecoder.decode(""), 10L);
    public static final ConfigKey<String> interstitialAdUnitKey = register(StringDecoder.decode(""), "");
    public static final ConfigKey<String> rewardedAdUnitKey = register(StringDecoder.decode(""), "");
    public static final ConfigKey<Long> longSettingDefault = register(StringDecoder.decode(""), 0L);
    public static final ConfigKey<Integer> ageModeDefault = register(StringDecoder.decode(""), 0);
    public static final ConfigKey<Boolean> debugEnabledDefault = register(StringDecoder.decode(""), false);
    public static final ConfigKey<Long> timeoutMillisDefault = register(StringDecoder.decode(""), TimeUnit.SECONDS.toMillis(30));
    public static final ConfigKey<Long> retryDelayDefault = register(StringDecoder.decode(""), TimeUnit.SECONDS.toMillis(10));
    public static final ConfigKey<Long> fetchDelayDefault = register(StringDecoder.decode(""), 0L);
    public static final ConfigKey<Long> maxAgeDefault = register(StringDecoder.decode(""), TimeUnit.HOURS.toMillis(4));
    public static final ConfigKey<Long> waitMillisDefault = register(StringDecoder.decode(""), 0L);
    public static final ConfigKey<Boolean> refreshEnabledDefault = register(StringDecoder.decode(""), true);
    public static final ConfigKey<Boolean> receiverKeepAliveDefault = register(StringDecoder.decode(""), false);
    public static final ConfigKey<Boolean> refreshOnConnectivityDefault = register(StringDecoder.decode(""), true);
    public static final ConfigKey<Long> refreshMinIntervalDefault = register(StringDecoder.decode(""), TimeUnit.SECONDS.toMillis(10));
    public static final ConfigKey<Long> timeoutMsDefault = register(StringDecoder.decode(""), TimeUnit.SECONDS.toMillis(10));
    public static final ConfigKey<Integer> percentDefault = register(StringDecoder.decode(""), 50);
    public static final ConfigKey<Long> delayMsDefault = register(StringDecoder.decode(""), TimeUnit.SECONDS.toMillis(1));
    public static final ConfigKey<String> allowedIdsDefault = register(StringDecoder.decode(""), "");
    /**
     * These Integer limits are 2048, 256 and 32768, the last being 32 × 1024.
     */
    public static final ConfigKey<Integer> valueLimitDefault = register(StringDecoder.decode(""), 2048);
    public static final ConfigKey<Integer> nameLimitDefault = register(StringDecoder.decode(""), 256);
    public static final ConfigKey<Integer> dataLimitDefault = register(StringDecoder.decode(""), 32768);

    /**
     * Passes null for both ConfigKey constructor arguments; the keys above are built by register,
     * not through this constructor.
     */
    protected DefaultSettings() {
        super(null, null);
    }
}
