/*
 * Static helpers that join and split string lists, trim and filter them, and create synchronized
 * lists and single-entry maps.
 */
package app.tracking;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CollectionUtils2 {
    public static String joinLimited(final Collection<String> items, int max) {
        final String sep = StringDecoder.decode("");
        return joinWithSeparator(items, sep, max);
    }

    /**
     * Appends up to size items, each followed by sep, then cuts off the final separator. For
     * example, items a, b, c with sep "," and size 2 build "a,b," and return "a,b". A null sep
     * throws; null or empty items return an empty string.
     */
    static String joinWithSeparator(final Collection<String> items, String sep, int size) {
        if (sep == null) throw new IllegalArgumentException(StringDecoder.decode(""));
        if (items == null || items.size() < 1) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        int MAX_COUNT = 0;
        Iterator<String> it = items.iterator();
        while (it.hasNext() && MAX_COUNT < size) {
            MAX_COUNT++;
            sb.append(it.next()).append(sep);
        }

        if (sb.length() > sep.length()) {
            sb.setLength(sb.length() - sep.length());
        }

        return sb.toString();
    }
    public static <T> List<T> newSyncList() {
        return newSyncListWithCapacity(-1);
    }

    /**
     * A negative capacity falls back to ArrayList's default sizing.
     */
    public static <T> List<T> newSyncListWithCapacity(int capacity) {
        if (capacity >= 0) {
            return Collections.synchronizedList(new ArrayList<T>(capacity));
        }
        return Collections.synchronizedList(new ArrayList<T>());
    }

    public static List<String> splitDefault(String listValue) {
        return split(listValue, StringDecoder.decode(""));
    }

    /**
     * The separator is a regular expression because String.split is used, and trailing empty
     * pieces are dropped. The result of Arrays.asList is fixed-size, and empty or null input
     * returns an immutable empty list.
     */
    public static List<String> split(String listValue, String separator) {
        if (TextUtils.isEmpty(listValue)) return Collections.emptyList();
        String[] split = listValue.split(separator);
        return Arrays.asList(split);
    }

    /**
     * Null input returns null; otherwise each element is trimmed and blanks are dropped into a new
     * list.
     */
    public static List<String> trimNonEmpty(List<String> items) {
        if (items == null) return null;
        List<String> torrentUtils = new ArrayList<>();
        for (String str : items) {
            str = str.trim();
            if (!TextUtils.isEmpty(str)) torrentUtils.add(str);
        }
        return torrentUtils;
    }

    /**
     * Unlike Collections.singletonMap, the returned HashMap can be modified afterwards.
     */
    public static <K, V> Map<K, V> singletonMap(K key, V value) {
        Map<K, V> map = new HashMap<>(1);

        map.put(key, value);

        return map;
    }
}
