/*
 * Describes an ad placement, identified either by an ad unit id or by a size and type pair, and
 * keeps one shared instance per lowercased key in a static registry. Every factory goes through
 * getOrCreateWithId, which builds a candidate and then, under the lock, returns the registered
 * instance for that key or registers the candidate. Size and type can be filled in lazily from an
 * attached JSON spec, or overwritten on a registered instance by updateFromJson. Width, height,
 * priority and eligibility read the JSON spec first and then fall back to SdkController settings.
 * Equality and hashing use only the key.
 */
package app.tracking;

import android.text.TextUtils;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinAdType;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public final class AdSpec {
    /**
     * Guards every read and write of instances, which maps each key to the one AdSpec shared by
     * all callers.
     */
    private static final Object lock = new Object();
    private static final Map<String, AdSpec> instances = new HashMap();
    /**
     * Set once in the constructor and never changed; it drives registry lookup, equals and
     * hashCode.
     */
    private final String key;
    private AppLovinAdSize adSize;
    private AppLovinAdType adType;
    /**
     * Attached later by fromJson and null until then; while null, the getters fall back to
     * settings.
     */
    private JSONObject jsonSpec;
    private SdkController settings;
    private SdkLogger adSettings;
    private String adUnitId;

    private AdSpec(final AppLovinAdSize size, final AppLovinAdType type, final String id, final SdkController sdk) {
        // A non-empty id, or else both size and type, is required, because the else branch below
        // dereferences size and type.
        if (TextUtils.isEmpty(id) && (type == null || size == null)) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }
        this.settings = sdk;
        this.adSettings = (sdk != null) ? sdk.getLogTrace() : null;
        this.adSize = size;
        this.adType = type;
        if (!TextUtils.isEmpty(id)) {
            // Locale.ENGLISH keeps lowercasing independent of the device locale, so "ABC" and
            // "abc" map to the same registry entry.
            this.key = id.toLowerCase(Locale.ENGLISH);
            this.adUnitId = id.toLowerCase(Locale.ENGLISH);
        } else {
            this.key = (size.getLabel() + StringDecoder.decode("") + type.getLabel()).toLowerCase(Locale.ENGLISH);
        }
    }

    public static Collection<AdSpec> getDefaults(final SdkController sdk) {
        // LinkedHashSet keeps the order banner, MREC, leader, interstitial, rewarded, native for
        // callers that iterate, and the returned view cannot be modified.
        final Set<AdSpec> defaults = new LinkedHashSet<>(8);
        Collections.addAll(defaults, banner(sdk), mrec(sdk), leader(sdk), interstitial(sdk), incentivizedInterstitial(sdk), nativeAd(sdk));
        return Collections.unmodifiableSet(defaults);
    }

    public static AdSpec forUnitId(final String id, final SdkController sdk) {
        // A non-empty id sets the key, so size and type only take effect if this call creates the
        // instance; with an empty id the key matches incentivizedInterstitial().
        return getOrCreateWithId(AppLovinAdSize.INTERSTITIAL, AppLovinAdType.INCENTIVIZED, id, sdk);
    }

    public static AdSpec mrec(final SdkController sdk) {
        return getOrCreate(AppLovinAdSize.MREC, AppLovinAdType.REGULAR, sdk);
    }

    public static AdSpec incentivizedInterstitial(final SdkController sdk) {
        return getOrCreate(AppLovinAdSize.INTERSTITIAL, AppLovinAdType.INCENTIVIZED, sdk);
    }

    public static AdSpec interstitial(final SdkController sdk) {
        return getOrCreate(AppLovinAdSize.INTERSTITIAL, AppLovinAdType.REGULAR, sdk);
    }

    public static AdSpec nativeAd(final SdkController sdk) {
        return getOrCreate(AppLovinAdSize.NATIVE, AppLovinAdType.NATIVE, sdk);
    }

    public static AdSpec leader(final SdkController sdk) {
        return getOrCreate(AppLovinAdSize.LEADER, AppLovinAdType.REGULAR, sdk);
    }

    public static AdSpec banner(final SdkController sdk) {
        return getOrCreate(AppLovinAdSize.BANNER, AppLovinAdType.REGULAR, sdk);
    }

    public static AdSpec getOrCreateWithId(final AppLovinAdSize size, final AppLovinAdType type, final String adUnitId, final SdkController sdk) {
        // The candidate is built before taking the lock, so bad arguments throw without touching
        // the registry; when the key already exists the candidate is dropped and its size, type
        // and sdk are not applied.
        final AdSpec given = new AdSpec(size, type, adUnitId, sdk);
        synchronized (AdSpec.lock) {
            final String key = given.key;
            if (instances.containsKey(key)) {
                return instances.get(key);
            }
            instances.put(key, given);
            return given;
        }
    }

    public static AdSpec getOrCreate(final AppLovinAdSize size, final AppLovinAdType type, final SdkController sdk) {
        return getOrCreateWithId(size, type, null, sdk);
    }

    public static AdSpec fromJson(final String id, final JSONObject spec, final SdkController sdk) {
        final AdSpec existing = getByName(id, sdk);
        // This mutates the shared registered instance, so every holder of this spec sees the new
        // JSON; an empty id throws, since getByName passes no size or type.
        existing.jsonSpec = spec;
        return existing;
    }

    public static AdSpec getByName(final String adUnitId, final SdkController sdk) {
        return getOrCreateWithId(null, null, adUnitId, sdk);
    }

    private <ST> ConfigKey<ST> getSetting(final String prefix, final ConfigKey<ST> suffixPlcmnt) {
        // The setting name is the prefix followed by this spec's key, so each size and type pair
        // reads its own setting.
        final String fullName = prefix + this.key;
        return this.settings.findKey(fullName, suffixPlcmnt);
    }

    public static void updateFromJson(final JSONObject json, final SdkController sdk) {
        if (json != null && json.has(StringDecoder.decode(""))) {
            if (json.has(StringDecoder.decode(""))) {
                synchronized (AdSpec.lock) {
                    // The lookup uses the string from the JSON as is, and registry keys are
                    // lowercase, so mixed-case values find nothing; unknown keys create no
                    // instance.
                    final String conf = JsonReader.optString(json, StringDecoder.decode(""), "", sdk);
                    final AdSpec existing = AdSpec.instances.get(conf);
                    if (existing != null) {
                        existing.adSize = AppLovinAdSize.fromString(JsonReader.optString(json, StringDecoder.decode(""), "", sdk));
                        existing.adType = AppLovinAdType.fromString(JsonReader.optString(json, StringDecoder.decode(""), "", sdk));
                    }
                }
            }
        }
    }

    private boolean matchesSize(final ConfigKey<String> formatForPlcmnt, final AppLovinAdSize formatString) {
        // The configured text is upper-cased and then checked for the size label as a substring,
        // so the label also matches inside a longer word.
        return this.settings.get(formatForPlcmnt).toUpperCase(Locale.ENGLISH).contains(formatString.getLabel());
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null && this.getClass() == obj.getClass()) {
            final AdSpec adSpecnew = (AdSpec) obj;
            // Keys are already lowercase, so this agrees with hashCode on the same key.
            return this.key.equalsIgnoreCase(adSpecnew.key);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return this.key.hashCode();
    }

    @Override
    public String toString() {
        // A null JSON spec is printed as "null".
        return StringDecoder.decode("") + this.key + StringDecoder.decode("") + this.jsonSpec + "}";
    }

    public MaxAdFormat getAdFormat() {
        final AppLovinAdSize adSize = this.getAdSize();
        if (adSize == AppLovinAdSize.BANNER) {
            return MaxAdFormat.BANNER;
        }
        if (adSize == AppLovinAdSize.LEADER) {
            return MaxAdFormat.LEADER;
        }
        if (adSize == AppLovinAdSize.MREC) {
            return MaxAdFormat.MREC;
        }
        if (adSize == AppLovinAdSize.NATIVE) {
            return MaxAdFormat.NATIVE;
        }
        // Interstitial size splits on type: regular gives INTERSTITIAL and incentivized gives
        // REWARDED; any other type or size, including null, returns null.
        if (adSize == AppLovinAdSize.INTERSTITIAL) {
            if (this.getAdType() == AppLovinAdType.REGULAR) {
                return MaxAdFormat.INTERSTITIAL;
            }
            if (this.getAdType() == AppLovinAdType.INCENTIVIZED) {
                return MaxAdFormat.REWARDED;
            }
        }
        return null;
    }

    public AppLovinAdType getAdType() {
        // The type is parsed from JSON only while unset, so a type set at construction or by
        // updateFromJson takes precedence, and the parsed value is cached.
        if (this.adType == null && JsonReader.hasKey(this.jsonSpec, StringDecoder.decode(""))) {
            this.adType = AppLovinAdType.fromString(JsonReader.optString(this.jsonSpec, StringDecoder.decode(""), (String) null, this.settings));
        }
        return this.adType;
    }

    public int getWidth() {
        // A width in the JSON spec wins over any setting.
        if (JsonReader.hasKey(this.jsonSpec, StringDecoder.decode(""))) {
            return JsonReader.optInt(this.jsonSpec, StringDecoder.decode(""), 0, this.settings);
        }
        // Unit-id specs share one global width and native unit-id specs report 0, while size and
        // type specs read a setting named after their key.
        if (!TextUtils.isEmpty(this.adUnitId)) {
            if (this.isNative()) {
                return 0;
            }
            return this.settings.get(ConfigKey.prefCount081);
        } else {
            final ConfigKey<Integer> key = this.getSetting(StringDecoder.decode(""), ConfigKey.prefCount074);
            return this.settings.get(key);
        }
    }

    public int getHeight() {
        if (JsonReader.hasKey(this.jsonSpec, StringDecoder.decode(""))) {
            return JsonReader.optInt(this.jsonSpec, StringDecoder.decode(""), 0, this.settings);
        }
        // Same fallback order as getWidth, but native unit-id specs get their own height setting
        // instead of 0.
        if (!TextUtils.isEmpty(this.adUnitId)) {
            if (this.isNative()) {
                return this.settings.get(ConfigKey.prefCount080);
            }
            return this.settings.get(ConfigKey.prefCount079);
        } else {
            final ConfigKey<Integer> key = this.getSetting(StringDecoder.decode(""), ConfigKey.prefCount068);
            return this.settings.get(key);
        }
    }

    private boolean isSupported() {
        // Unit-id specs always pass; rewarded specs depend on one flag; the others need their size
        // label in the configured format list.
        if (StringUtils.isNotEmpty(this.adUnitId)) {
            return true;
        }
        if (AppLovinAdType.INCENTIVIZED.equals(this.getAdType())) {
            return this.settings.get(ConfigKey.prefFlag065);
        }
        return this.matchesSize(ConfigKey.prefText064, this.getAdSize());
    }

    public boolean isEligible() {
        // The global flag and the support check run before any per-spec rule.
        final boolean enabled = this.settings.get(ConfigKey.prefFlag063);
        if (!enabled) {
            return false;
        }
        if (!this.isSupported()) {
            return false;
        }
        if (!TextUtils.isEmpty(this.adUnitId)) {
            // A unit id whose JSON spec is present but gives priority 0 is excluded.
            if (this.jsonSpec != null && this.getPriority() == 0) {
                return false;
            }
            String formats = this.settings.get(ConfigKey.prefText064);
            formats = formats.toUpperCase(Locale.ENGLISH);
            // Ad unit ids are only queued when no standard size is configured for preloading
            if (!formats.contains(AppLovinAdSize.INTERSTITIAL.getLabel())
                    && !formats.contains(AppLovinAdSize.BANNER.getLabel())
                    && !formats.contains(AppLovinAdSize.MREC.getLabel())
                    && !formats.contains(AppLovinAdSize.LEADER.getLabel())) {
                // Only when none of the four standard sizes is listed does a unit id have to be
                // queued, have positive priority and have the extra flag set.
                return this.settings.getRequestQueue().containsAd(this)
                        && this.getPriority() > 0
                        && this.settings.get(ConfigKey.prefFlag197);
            }
            // If any standard size is listed, a single flag decides for every unit-id spec.
            return this.settings.get(ConfigKey.prefFlag088);
        } else {
            // A null findKey result means not eligible; otherwise the per-key flag must be set and
            // the height, possibly taken from JSON, must be positive.
            final ConfigKey<Boolean> enabledKey = this.getSetting(StringDecoder.decode(""), null);
            return enabledKey != null && this.settings.get(enabledKey) && this.getHeight() > 0;
        }
    }

    public int getPriority() {
        // Priority comes only from the JSON spec, with 0 when the field is absent.
        return JsonReader.optInt(this.jsonSpec, StringDecoder.decode(""), 0, this.settings);
    }

    public boolean isNative() {
        final boolean fmt = AppLovinAdSize.NATIVE.equals(this.getAdSize());
        final boolean type = AppLovinAdType.NATIVE.equals(this.getAdType());
        // Both size and type must be native; native size with regular type does not count.
        return fmt && type;
    }

    public boolean isDefault() {
        // The default set is rebuilt on each call, which registers any default not yet in the
        // registry, and membership compares keys.
        return getDefaults(this.settings).contains(this);
    }

    public AppLovinAdSize getAdSize() {
        // Same lazy rule as getAdType: the JSON fills the size only while it is unset.
        if (this.adSize == null && JsonReader.hasKey(this.jsonSpec, StringDecoder.decode(""))) {
            this.adSize = AppLovinAdSize.fromString(JsonReader.optString(this.jsonSpec, StringDecoder.decode(""), (String) null, this.settings));
        }
        return this.adSize;
    }

    public String getKey() {
        return this.key;
    }

    void setSettings(final SdkController sdk) {
        // Unlike the constructor, this requires a non-null sdk, because getLogTrace is called on
        // it directly.
        this.settings = sdk;
        this.adSettings = sdk.getLogTrace();
    }
}
