/*
 * Decides which of Region.US, EU or AP applies, and maps a region to code and name strings, using
 * one static AbstractProvider set through setConfig. detectRegion tries, in order, the stored
 * region id from PrefsStore2, then the carrier string from readSimCountry, then the value from
 * readNetworkCountry, and finally defaults to US. Whenever the provider reports isEnabled, its
 * overrides (getToken, getChannel, resolveName, resolveUrl, getVersionCode) replace the computed
 * values if they are non-null. saveRegion writes a detected region's id back to PrefsStore2. Every
 * method that reads config raises through checkInitialized or Checks.throwNotInitialized until
 * setConfig has run.
 */
package app.tracking;

import android.text.TextUtils;

import java.util.Arrays;

/**
 * Determines the data region from the stored value, carrier information or the locale,
 * falling back to US.
 */
public final class RegionHelper {
    /**
     * config is shared static state. Each method reads the field again before each use, so a
     * concurrent setConfig can change the provider partway through a call.
     */
    private static AbstractProvider config;
    public static final RegionHelper INSTANCE = new RegionHelper();

    private RegionHelper() {
    }

    /**
     * This always passes true, so a stored region takes priority over carrier and locale
     * detection.
     */
    public static final  String getCountryCode() {
        return getCodeFor(detectRegion(true));
    }

    public static final  String getCountryName() {
        return getNameFor(detectRegion(true));
    }

    /**
     * Returns the network operator string from the provider's context. When the provider is
     * enabled, a non-null getToken value replaces it.
     */
    private final String readSimCountry() {
        checkInitialized();
        AbstractProvider provider = config;
        if (provider == null) {
            Checks.throwNotInitialized();
        }

        String locale = SimpleCarrierInfo.getNetworkOperator(provider.getContext());
        provider = config;
        if (provider == null) {
            Checks.throwNotInitialized();
        }

        // When the provider is disabled, the raw carrier value is returned even if it is null.
        // Only the enabled branch throws when both values are null.
        if (!provider.isEnabled()) {
            return locale;
        } else {
            provider = config;
            if (provider == null) {
                Checks.throwNotInitialized();
            }

            Object value = provider.getToken();
            if (value == null) {
                value = locale;
            }

            if (value == null) {
                throw new MissingServiceException(StringDecoder.decode(""));
            } else {
                return (String) value;
            }
        }
    }

    /**
     * Works the same way as readSimCountry, but starts from the locale tag and uses getChannel as
     * the override.
     */
    private final String readNetworkCountry() {
        checkInitialized();
        AbstractProvider provider = config;
        if (provider == null) {
            Checks.throwNotInitialized();
        }

        String locale = SimpleCarrierInfo.getLocaleTag(provider.getContext());
        provider = config;
        if (provider == null) {
            Checks.throwNotInitialized();
        }

        if (!provider.isEnabled()) {
            return locale;
        } else {
            provider = config;
            if (provider == null) {
                Checks.throwNotInitialized();
            }

            Object value = provider.getChannel();
            if (value == null) {
                value = locale;
            }

            if (value == null) {
                throw new MissingServiceException(StringDecoder.decode(""));
            } else {
                return (String) value;
            }
        }
    }

    /**
     * A value is used only if it is non-empty, matches the pattern, and is 5 or 6 characters long.
     * For a six-character value, only its first three characters are searched. readSimCountry is
     * called again at each step, so carrier info is re-read every time.
     */
    private final Region regionFromPhone() {
        Region result = (Region) null;
        if (!TextUtils.isEmpty((CharSequence) readSimCountry())) {
            PatternMatcher matcher = new PatternMatcher(StringDecoder.decode(""));
            if (matcher.matches((CharSequence) readSimCountry())) {
                int length = readSimCountry().length();
                if (5 <= length && 6 >= length) {
                    String simCountry = readSimCountry();
                    if (simCountry != null) {
                        String prefix = simCountry.substring(0, 3);
                        Checks.checkValue(prefix, StringDecoder.decode(""));
                        // binarySearch needs both prefix arrays to be sorted. EU is checked before
                        // AP, and any other prefix yields US, so a value that passes the checks
                        // never leaves result null.
                        result = Arrays.binarySearch(ConsentStrings.CountryCodeLists.getEuPrefixes(), prefix) >= 0
                                ? Region.EU : (Arrays.binarySearch(ConsentStrings.CountryCodeLists.getApPrefixes(), prefix) >= 0 ? Region.AP : Region.US);
                    } else {
                        throw new MissingServiceException(StringDecoder.decode(""));
                    }
                }
            }
        }

        // Null is returned when the value is empty, fails the pattern, or has the wrong length,
        // which lets detectRegion try the network source.
        return result;
    }

    private final Region regionFromNetwork() {
        Region result = (Region) null;
        // The whole string is searched, not a prefix. Any non-empty value missing from both lists
        // gives US, so this returns null only for an empty value.
        return !TextUtils.isEmpty((CharSequence) readNetworkCountry())
                ? Arrays.binarySearch(ConsentStrings.CountryCodeLists.getEuCodes(), readNetworkCountry()) >= 0
                ? Region.EU : (Arrays.binarySearch(ConsentStrings.CountryCodeLists.getApCodes(), readNetworkCountry()) >= 0 ? Region.AP : Region.US) : result;
    }

    /**
     * Sets default config used to resolve regions.
     */
    public static final void setConfig(AbstractProvider config) {
            // Rejects null and replaces any earlier provider. Nothing else guards the assignment.
            if (config == null) {
                throw new IllegalArgumentException(StringDecoder.decode(""));
            } else {
                RegionHelper.config = config;
            }
    }

    private final void checkInitialized() {
            if (config == null) {
                throw new IllegalArgumentException(StringDecoder.decode(""));
            }
    }

    public static final  String getCodeFor(Region region) {
        Checks.checkNotNull(region, StringDecoder.decode(""));
        AbstractProvider provider = config;
        if (provider == null) {
            Checks.throwNotInitialized();
        }

        // The session for the region supplies the default code. When the provider is enabled, a
        // non-null resolveName result replaces it.
        String locale = provider.createSession(region).getCode();
        provider = config;
        if (provider == null) {
            Checks.throwNotInitialized();
        }

        if (!provider.isEnabled()) {
            return locale;
        } else {
            RegionHelper helper = INSTANCE;
            provider = config;
            if (provider == null) {
                Checks.throwNotInitialized();
            }

            Object value = helper.orDefault(provider.resolveName(region), locale);
            if (value == null) {
                throw new MissingServiceException(StringDecoder.decode(""));
            } else {
                return (String) value;
            }
        }
    }

    public static final  String getNameFor(Region region) {
        Checks.checkNotNull(region, StringDecoder.decode(""));
        AbstractProvider provider = config;
        if (provider == null) {
            Checks.throwNotInitialized();
        }

        String locale = provider.createSession(region).getName();
        provider = config;
        if (provider == null) {
            Checks.throwNotInitialized();
        }

        if (!provider.isEnabled()) {
            return locale;
        } else {
            RegionHelper helper = INSTANCE;
            provider = config;
            if (provider == null) {
                Checks.throwNotInitialized();
            }

            // For names, the override comes from resolveUrl rather than resolveName.
            Object value = helper.orDefault(provider.resolveUrl(region), locale);
            if (value == null) {
                throw new MissingServiceException(StringDecoder.decode(""));
            } else {
                return (String) value;
            }
        }
    }

    public static final  Region detectRegion(boolean useStored) {
        INSTANCE.checkInitialized();
        Region storedRegion = (Region) null;
        // With useStored false, the stored preference is ignored and detection starts from the
        // carrier value.
        if (useStored) {
            AbstractProvider storeProvider = config;
            if (storeProvider == null) {
                Checks.throwNotInitialized();
            }

            // Ids that match none of the three regions map to null, so detection continues.
            storedRegion = INSTANCE.regionById(PrefsStore2.load(storeProvider.getContext(), 0));
        }

        if (storedRegion == null) {
            storedRegion = INSTANCE.regionFromPhone();
        }

        if (storedRegion == null) {
            storedRegion = INSTANCE.regionFromNetwork();
        }

        // US is the final fallback, so the region is never null before the provider override.
        if (storedRegion == null) {
            storedRegion = Region.US;
        }

        AbstractProvider provider = config;
        if (provider == null) {
            Checks.throwNotInitialized();
        }

        if (!provider.isEnabled()) {
            return storedRegion;
        } else {
            RegionHelper helper = INSTANCE;
            provider = config;
            if (provider == null) {
                Checks.throwNotInitialized();
            }

            // When the provider is enabled, a non-null getVersionCode value is cast to Region and
            // returned in place of the detected region.
            Object value = helper.orDefault(provider.getVersionCode(), storedRegion);
            if (value == null) {
                throw new MissingServiceException(StringDecoder.decode(""));
            } else {
                return (Region) value;
            }
        }
    }

    public static final void saveRegion(boolean reset) {
        INSTANCE.checkInitialized();
        AbstractProvider provider = config;
        if (provider == null) {
            Checks.throwNotInitialized();
        }

        // With reset false, detectRegion(false) runs and its result is always saved. With reset
        // true, saving happens only when the stored value equals 0, and the stored value is
        // consulted first.
        if (0 == PrefsStore2.load(provider.getContext(), 0) || !reset) {
            int region = detectRegion(reset).getRegion();
            provider = config;
            if (provider == null) {
                Checks.throwNotInitialized();
            }

            PrefsStore2.save(provider.getContext(), region);
        }

    }

    /**
     * Maps a stored id back to a Region by comparing it with each region's getRegion value. Any
     * other id gives null.
     */
    private final Region regionById(int id) {
        return id == Region.US.getRegion() ? Region.US : (id == Region.EU.getRegion() ? Region.EU : (id == Region.AP.getRegion() ? Region.AP : null));
    }

    private final Object orDefault(Object value, Object defaultValue) {
        return value == null ? defaultValue : value;
    }
}
