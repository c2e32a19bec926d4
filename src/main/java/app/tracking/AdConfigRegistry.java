/*
 * Holds allow/block ad-format configs keyed by loader description, by adapter source, and as a
 * default. applyConfig resolves one for a loader and hands its format list and allowed flag to the
 * presenter's onItemsLoaded. Registering again under the same description or source replaces the
 * earlier config.
 */
package app.tracking;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public final class AdConfigRegistry {
    private AdConfig2 defaultConfig;
    /**
     * Fallbacks for when nothing is registered: the allowing one has an empty format list, and the
     * blocking one lists every AdFormat.
     */
    private final AdConfig2 allowAllConfig = new AdConfig2(true, null);
    private final AdConfig2 blockAllConfig = new AdConfig2(false, null);

    private final HashMap<AdSource, AdConfig2> configsByType = new HashMap<>();
    private final  HashMap<String, AdConfig2> configsByKey = new HashMap<>();

    public final void setDefaultConfig(List<? extends AdFormat> formats, boolean allowed) {
        Checks.checkNotNullParameter(formats, StringDecoder.decode(""));
        this.defaultConfig = new AdConfig2(allowed, formats);
    }

    public final void putTypeConfig(AdSource adSource, List<? extends AdFormat> formats,
                                    boolean allowed) {
        Checks.checkNotNullParameter(adSource, StringDecoder.decode(""));
        Checks.checkNotNullParameter(formats, StringDecoder.decode(""));

        AdConfig2 adConfig = new AdConfig2(allowed, formats);
        configsByType.put(adSource, adConfig);
    }

    public final void putKeyConfig(AdLoader2 loader, List<? extends AdFormat> formats,
                                   boolean allowed) {
        Checks.checkNotNullParameter(loader, StringDecoder.decode(""));
        Checks.checkNotNullParameter(formats, StringDecoder.decode(""));

        // Keys by getDescription(), so loaders with equal descriptions share one config.
        String key = loader.getDescription();
        AdConfig2 adConfig = new AdConfig2(allowed, formats);
        configsByKey.put(key, adConfig);
    }

    public final void applyConfig(AdLoader2 loader, BaseAdPresenter presenter) {
        Checks.checkNotNullParameter(loader, StringDecoder.decode(""));
        Checks.checkNotNullParameter(presenter, StringDecoder.decode(""));

        AdConfig2 config = findConfig(loader);
        if (config != null) {
            presenter.onItemsLoaded(config.getFormats(), config.isAllowed());
        }
    }

    // key config first, then type config, then the default, then the built-in fallback
    private AdConfig2 findConfig(AdLoader2 loader) {
        String key = loader.getDescription();
        // A description match wins even when the loader's adapter also has a type config.
        if (configsByKey.containsKey(key)) {
            return configsByKey.get(key);
        } else if (configsByType.containsKey(loader.getAdapter())) {
            return configsByType.get(loader.getAdapter());
        } else if (defaultConfig != null) {
            return defaultConfig;
        }

        // Chooses the blocking fallback only when the adapter's type name equals the fixed name
        // compared here; every other adapter gets the allowing one, so findConfig never returns
        // null.
        return Checks.areEqual(loader.getAdapter().getTypeName(), StringDecoder.decode("")) ? blockAllConfig : allowAllConfig;
    }

    final class AdConfig2 {
        private boolean allowed;
        private ArrayList<AdFormat> formats = new ArrayList<AdFormat>();

        /**
         * Examples: (true, any list) keeps an empty list; (false, null or empty) lists all
         * AdFormat values; (false, [a, b]) keeps exactly [a, b] in order.
         */
        public AdConfig2(boolean allowed, List<? extends AdFormat> configFormats) {
            this.allowed = allowed;

            // only non-allowed configs carry a format list; without one, every format is listed
            if (!allowed) {
                if (configFormats == null || configFormats.isEmpty()) {
                    for (AdFormat format : AdFormat.values()) {
                        formats.add(format);
                    }
                } else {
                    formats.addAll((Collection<? extends AdFormat>) configFormats);
                }
            }
        }

        public boolean isAllowed() {
            return allowed;
        }

        /**
         * Returns the internal list itself, so changes made by a caller alter this config.
         */
        public ArrayList<AdFormat> getFormats() {
            return formats;
        }
    }
}
