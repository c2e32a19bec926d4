/*
 * Turns clicks on views and dialogs into tracking events sent through a Tracker3 instance. For a
 * view, the key is its view path and the default name is the class name plus any part of the path
 * from the first '#'; the first rule in ignoredViewRules that matches the path replaces that name.
 * A click repeating the last logged key and name within 50 ms is dropped, and view and dialog
 * clicks share the same last-click fields. One instance is created lazily by
 * Companion.getInstance, and both handlers do nothing until TrackerConfig reports it is
 * initialized.
 */
package app.tracking;

import android.content.DialogInterface;
import android.view.View;

import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public final class ClickTracker {
    /**
     * Volatile so a thread reading it outside the lock sees a fully constructed tracker published
     * by Companion.getInstance.
     */
    private static volatile ClickTracker instance;
    public static final Companion Companion = new Companion(null);
    private final Tracker3 tracker;
    /**
     * Maps a rule key, matched against the view path, to the name reported for matching views; the
     * constructor fills it with a single entry.
     */
    private Map<String, String> ignoredViewRules;
    /**
     * lastKey, lastTarget and lastClickTime describe the last logged click only; dropped repeats
     * do not update them.
     */
    private String lastKey;
    private String lastTarget;
    private long lastClickTime;

    public static final ClickTracker getInstance() {
        return instance;
    }

    public static final void setInstance(ClickTracker instance) {
        ClickTracker.instance = instance;
    }

    public final void onViewClick(View view) {
        Checks.checkParameter(view, StringDecoder.decode(""));
        // Before initialization nothing happens, not even an update of the repeat-filter state.
        if (TrackerConfig.isInitialized()) {
            String key = ViewPath.getViewPath(view);
            Logger9.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + key);
            Checks.checkExpressionValueIsNotNull(key, StringDecoder.decode(""));
            String label = getViewName(view.getClass());
            String id = "";
            // For a key "a/b#c" the index of the first '#' is 3 and id becomes "#c", so the
            // default name is the view's class name followed by "#c"; a key without '#' keeps id
            // empty.
            if (TextUtils2.contains(key, '#', false, 2, null)) {
                int fragmentIdx = TextUtils2.indexOf(key, '#', 0, false, 6, null);
                id = key.substring(fragmentIdx);
                Checks.checkExpressionValueIsNotNull(id, StringDecoder.decode(""));
            }

            String defaultIdName = label + id;
            String clickName = defaultIdName;
            Iterator<Map.Entry<String, String>> iterator = this.ignoredViewRules.entrySet().iterator();

            // the first rule whose key equals or matches the view path names the click
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                String rawKey = entry.getKey();
                // A null key or value in the rule map throws and aborts this click report.
                if (rawKey == null) {
                    throw new MissingServiceException(StringDecoder.decode(""));
                }

                String isMatchExact = TextUtils2.trim(rawKey).toString();
                String rawValue = entry.getValue();
                if (rawValue == null) {
                    throw new MissingServiceException(StringDecoder.decode(""));
                }

                String name = TextUtils2.trim(rawValue).toString();
                boolean maxLen;
                // Case-insensitive equality is tried first; only if it fails is the normalized
                // rule key compiled as a case-insensitive regex and searched anywhere in the path,
                // so a pattern matching part of the path is enough.
                if (!(maxLen = TextUtils2.equals(isMatchExact, key, true))) {
                    Regex regex = new Regex(this.normalizeName(isMatchExact), RegexOption.IGNORE_CASE);
                    maxLen = regex.containsMatchIn(key);
                }

                if (maxLen) {
                    clickName = name;
                    break;
                }
            }

            long name = System.currentTimeMillis();
            // Repeat filter: with the same key and name, a click at 1030 ms after one logged at
            // 1000 ms differs by 30 and is dropped, while one at 1060 ms is logged; Math.abs keeps
            // a backward clock step inside the window too.
            if (Checks.areEqual((Object)key, (Object)this.lastKey) && Checks.areEqual((Object)clickName, (Object)this.lastTarget) && Math.abs(name - this.lastClickTime) < 50L) {
                return;
            }

            this.lastKey = key;
            this.lastTarget = clickName;
            this.lastClickTime = name;
            Logger9.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + clickName);
            EventSink.EventSinkDefaults.logEventDefaults(this.tracker, clickName, key, (String)null, 4, (Object)null);
        }
    }

    public final void onDialogClick(DialogInterface dialog, int which) {
        Checks.checkParameter(dialog, StringDecoder.decode(""));
        if (TrackerConfig.isInitialized()) {
            String label = this.getViewName(dialog.getClass());
            // The dialog key is its class name, a decoded separator and the button index, so two
            // buttons on one dialog never look like repeats of each other.
            String key = this.getViewName(dialog.getClass()).concat(StringDecoder.decode("")) + String.valueOf(which);
            long name = System.currentTimeMillis();
            if (Checks.areEqual((Object)key, (Object)this.lastKey) && Checks.areEqual((Object)label, (Object)this.lastTarget) && Math.abs(name - this.lastClickTime) < 50L) {
                return;
            }

            this.lastKey = key;
            this.lastTarget = label;
            this.lastClickTime = name;
            EventSink.EventSinkDefaults.logEventDefaults(this.tracker, label, key, (String)null, 4, (Object)null);
        }
    }

    /**
     * A TrackPage annotation value wins; otherwise the canonical name is split by a decoded regex,
     * trailing empty pieces are dropped, and the last piece is used when more than one remains,
     * else the whole canonical name.
     */
    public final String getViewName(Class<?> clazz) {
        Checks.checkParameter(clazz, StringDecoder.decode(""));
        if (clazz.isAnnotationPresent(TrackPage.class)) {
            return clazz.getAnnotation(TrackPage.class).value();
        }

        String name = clazz.getCanonicalName();
        Checks.checkExpressionValueIsNotNull(name, StringDecoder.decode(""));
        List<String> parts = new Regex(StringDecoder.decode("")).split(name, 0);

        // drop trailing empty segments
        List<String> trimmedParts = null;
        if (!parts.isEmpty()) {
            // Walks backwards to the last non-empty piece: for pieces [a, b, "", ""] previous()
            // reaches "b" at index 1, nextIndex() is 1, and take keeps the first 2.
            ListIterator<String> iterator = parts.listIterator(parts.size());
            while (iterator.hasPrevious()) {
                if (iterator.previous().length() != 0) {
                    trimmedParts = ListUtils.take(parts, iterator.nextIndex() + 1);
                    break;
                }
            }
        }
        // Reached when every piece is empty, giving an empty list and so the full canonical name
        // below.
        if (trimmedParts == null) {
            trimmedParts = ListUtils.emptyList();
        }

        String[] segments = trimmedParts.toArray(new String[0]);
        String simpleName;
        if (segments.length > 1) {
            simpleName = segments[segments.length - 1];
        } else {
            simpleName = clazz.getCanonicalName();
        }
        Checks.checkExpressionValueIsNotNull(simpleName, StringDecoder.decode(""));
        return simpleName;
    }

    /**
     * Applies four literal, case-sensitive replacements in sequence, each on the previous result,
     * before a rule key is compiled as a regex; reordering them can change the pattern.
     */
    public final String normalizeName(String name) {
        Checks.checkParameter(name, StringDecoder.decode(""));
        String result = TextUtils2.replace(name, StringDecoder.decode(""), StringDecoder.decode(""), false, 4, null);
        result = TextUtils2.replace(result, StringDecoder.decode(""), StringDecoder.decode(""), false, 4, null);
        result = TextUtils2.replace(result, StringDecoder.decode(""), StringDecoder.decode(""), false, 4, null);
        result = TextUtils2.replace(result, StringDecoder.decode(""), StringDecoder.decode(""), false, 4, null);
        return result;
    }

    public ClickTracker() {
        this.tracker = Tracker3.holder.getInstance();
        this.ignoredViewRules = MapUtils.mapOf(PairUtils.to(StringDecoder.decode(""), StringDecoder.decode("")));
        this.lastKey = "";
        this.lastTarget = "";
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Unlocked fast path first, then a second check under the lock so concurrent first calls
         * still create only one ClickTracker.
         */
        public final ClickTracker getInstance() {
            ClickTracker tracker = ClickTracker.getInstance();
            if (tracker == null) {
                synchronized(this) {
                    tracker = ClickTracker.getInstance();
                    if (tracker == null) {
                        tracker = new ClickTracker();
                        ClickTracker.setInstance(tracker);
                    }
                }
            }

            return tracker;
        }

        public Companion(ConstructorMarker constructorMarker) {
            this();
        }
    }
}
