/*
 * Holds one ad's type, texts, image URL, timestamps and free-form extras, and keeps one
 * process-wide list of such entries. Entries are added through registry.register and looked up
 * with registry.findByType, which returns the first registered entry of that type not yet shown.
 * toMap is what marks an entry shown: it copies the fields and extras into a new map and sets the
 * flag. After one toMap call, an entry is no longer returned by findByType.
 */
package app.tracking;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AdInfo {

    private int type;
    private long requestTime;
    private long showTime;
    private long expireTime;
    private long loadTime;
    private HashMap<String, Object> extras;
    private String title = "";
    private String description = "";
    private boolean shown;
    private boolean enabled;
    private String imageUrl = "";

    public AdInfo() {
        extras = new HashMap<>(0);
    }

    public static final class Registry {
        private Registry() {}

        /**
         * Appends to the shared list without a duplicate check, so registering the same object
         * twice makes it appear twice.
         */
        public final void register(AdInfo info) {
            Checks.checkNotNull(info, StringDecoder.decode(""));
            getAds().add(info);
        }

        /**
         * Scans in registration order and returns null when the list is empty or every entry of
         * this type is already shown. For example, with A then B registered as type 3, the first
         * call returns A; after A.toMap() it returns B.
         */
        public final AdInfo findByType(int type) {
            for (AdInfo info : getAds()) {
                if (info.getType() == type && !info.isShown()) {
                    return info;
                }
            }
            return null;
        }
    }

    /**
     * Static, so every AdInfo and the registry share this single list for the life of the class.
     */
    private static final List<AdInfo> ads;

    static {
        ads = new ArrayList<>();
    }

    public static final List<AdInfo> getAds() {
        return ads;
    }

    public static final Registry registry = new Registry();

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String value) {
        Checks.checkNotNull(value, StringDecoder.decode(""));
        this.title = value;
    }

    public final int getType() {
        return type;
    }

    public final void setType(int value) {
        type = value;
    }

    public final void setDescription(String value) {
        Checks.checkNotNull(value, StringDecoder.decode(""));
        this.description = value;
    }

    public final void setRequestTime(long value) {
        requestTime = value;
    }

    public final void setExpireTime(long value) {
        expireTime = value;
    }

    public final void setLoadTime(long value) {
        loadTime = value;
    }

    public final void setShowTime(long value) {
        showTime = value;
    }

    public final void setImageUrl(String value) {
        Checks.checkNotNull(value, StringDecoder.decode(""));
        this.imageUrl = value;
    }

    public final boolean isShown() {
        return shown;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final void setEnabled(boolean value) {
        enabled = value;
    }

    /**
     * Returns the live map, so callers add extras by mutating it; its contents are merged into the
     * result of toMap.
     */
    public final HashMap<String, Object> getExtras() {
        return extras;
    }

    /**
     * Extras are merged last with putAll, so an extras key equal to one of the field keys above
     * replaces that field's value in the result.
     */
    public final HashMap<String, Object> toMap() {
        HashMap<String, Object> map = new HashMap<>();
        map.put(StringDecoder.decode(""), Integer.valueOf(getType()));
        map.put(StringDecoder.decode(""), description);
        map.put(StringDecoder.decode(""), Long.valueOf(requestTime));
        map.put(StringDecoder.decode(""), Long.valueOf(expireTime));
        map.put(StringDecoder.decode(""), Long.valueOf(loadTime));
        map.put(StringDecoder.decode(""), Long.valueOf(showTime));
        map.put(StringDecoder.decode(""), imageUrl);
        map.putAll(extras);

        // Side effect: from here on findByType skips this entry.
        shown = true;

        return map;
    }
}
