package app.tracking;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;

/** The diversions triggered on this device for the app and user, kept across runs; permanent experiments count as triggered. */
class PageCacheManager {
    private SharedPreferences prefs;
    private String key;
    private final HashSet<String> triggered = new HashSet<>();

    synchronized void refresh(Context context, String appId, String md5Token, ArrayList<String> permanentTags) {
        prefs = context.getSharedPreferences("ab_diversions", Context.MODE_PRIVATE);
        key = appId + ":" + md5Token;
        triggered.clear();
        triggered.addAll(prefs.getStringSet(key, new HashSet<String>()));
        triggered.addAll(permanentTags);
    }

    /** Records the given diversions; answers those not triggered before. */
    synchronized HashSet<String> loadPages(ArrayList<String> tags) {
        HashSet<String> added = new HashSet<>();
        for (String tag : tags) {
            if (triggered.add(tag)) {
                added.add(tag);
            }
        }
        if (!added.isEmpty() && prefs != null) {
            prefs.edit().putStringSet(key, new HashSet<>(triggered)).apply();
        }
        return added;
    }
}
