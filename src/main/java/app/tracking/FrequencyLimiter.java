/*
 * Keeps timestamps of calls per integer code and per name and counts how many fall inside a time
 * window. record stamps both maps with one time; checkCode and checkName prune entries older than
 * their window and return what is left. Code timestamps are loaded from DiskStore in the
 * constructor and written back after each checkCode on a background thread; name timestamps live
 * only in memory. A single shared instance comes from getInstance.
 */
package app.tracking;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class FrequencyLimiter {

    public static final String TAG = StringDecoder.decode("");
    /**
     * Volatile so the double-checked lazy creation in getInstance publishes a fully built object.
     */
    private static volatile FrequencyLimiter instance;

    private static final String STORE_KEY = StringDecoder.decode("");
    //30分钟
    private int longWindowMillis = 30 * 60 * 1000;
    //15秒
    private int shortWindowMillis = 15 * 1000;

    // 缓存各键与记录时间的关系
    private ConcurrentHashMap<Integer, CopyOnWriteArrayList<Long>> countsByCode;
    /**
     * Name timestamps start empty on each construction because only the code map is read back from
     * disk.
     */
    private ConcurrentHashMap<String, CopyOnWriteArrayList<Long>> countsByName;

    public FrequencyLimiter() {
        Logger7.log(StringDecoder.decode(""), StringDecoder.decode(""));
        // Restores the code map saved by persist; if nothing is stored or the cast fails, an empty
        // map is used.
        Object o = DiskStore.read(StringDecoder.decode(""));
        if (o != null) {
            try {
                this.countsByCode = (ConcurrentHashMap<Integer, CopyOnWriteArrayList<Long>>) o;
                Logger7.log(StringDecoder.decode(""), StringDecoder.decode("") + countsByCode.toString());
            } catch (Exception e) {
                this.countsByCode = new ConcurrentHashMap<>();
            }
        } else {
            countsByCode = new ConcurrentHashMap<>();
        }
        countsByName = new ConcurrentHashMap<>();
    }

    /**
     * Double-checked locking: the second null check inside the lock stops two threads that both
     * saw null from each building an instance.
     */
    public static FrequencyLimiter getInstance() {
        if (instance == null) {
            synchronized (FrequencyLimiter.class) {
                if (instance == null) {
                    instance = new FrequencyLimiter();
                }
            }
        }
        return instance;
    }

    /**
     * Both maps receive the same timestamp, so a code entry and a name entry from one call match
     * exactly.
     */
    public void record(int code, String name) {
        final Long aLong = System.currentTimeMillis();
        recordCode(aLong, code);
        recordName(aLong, name);
    }

    private void recordCode(Long aLong, int code) {
        CopyOnWriteArrayList<Long> red;

        // A new list is created only for a first sighting; later calls append to the existing
        // list.
        if (countsByCode.containsKey(code)) {
            red = countsByCode.get(code);
            if (red != null)
                red.add(aLong);
        } else {
            red = new CopyOnWriteArrayList<>();
            red.add(aLong);
            countsByCode.put(code, red);
        }
        Logger7.log(TAG, StringDecoder.decode("") + code + StringDecoder.decode("") + (red == null ? null : red.toString()));
    }

    private void recordName(Long aLong, String name) {
        CopyOnWriteArrayList<Long> red;
        // Null or empty names are not recorded at all.
        if (TextUtils.isEmpty(name))
            return;
        if (countsByName.containsKey(name)) {
            red = countsByName.get(name);
            if (red != null)
                red.add(aLong);
        } else {
            red = new CopyOnWriteArrayList<>();
            red.add(aLong);
            countsByName.put(name, red);
        }
        Logger7.log(TAG, StringDecoder.decode("") + name + StringDecoder.decode("") + (red == null ? null : red.toString()));
    }

    /**
     * Returns 1 when the code has never been recorded, otherwise the number of its timestamps
     * within the 30-minute window after pruning. For example, entries at 0, 10 and 40 minutes
     * checked at 45 minutes leave only the 40-minute one, so the result is 1. The pruned map is
     * then saved.
     */
    public int checkCode(int code) {
        int sum = 1;
        CopyOnWriteArrayList<Long> longs;
        if (countsByCode.containsKey(code)) {
            longs = countsByCode.get(code);
            sum = prune(longs, longWindowMillis);
            Logger7.log(TAG, StringDecoder.decode("") + sum);
            persist();
        }
        return sum;
    }

    /**
     * Same as checkCode but uses the 15-second window and is not saved to disk; a null name
     * returns 1.
     */
    public int checkName(String name) {
        int sum = 1;
        CopyOnWriteArrayList<Long> longs;
        if (name != null && countsByName.containsKey(name)) {
            longs = countsByName.get(name);
            sum = prune(longs, shortWindowMillis);
            Logger7.log(TAG, StringDecoder.decode("") + sum);
        }
        return sum;
    }


    /**
     * Writes the whole code map on a new thread so the caller does not wait for disk I/O.
     */
    private void persist() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                DiskStore.write(StringDecoder.decode(""), countsByCode);
            }
        }).start();
    }

    /**
     * Removes timestamps more than windowMillis from now and returns the count left. A null or
     * empty list returns 1; a list whose entries all expire returns 0.
     */
    private int prune(CopyOnWriteArrayList<Long> longs, int windowMillis) {
        if (longs == null || longs.size() <= 0)
            return 1;
        ArrayList<Long> expired = new ArrayList<>();
        try {
            for (Long aLong : longs) {
                // The absolute difference also expires timestamps that lie more than one window in
                // the future.
                if (Math.abs(System.currentTimeMillis() - aLong) > windowMillis) {
                    expired.add(aLong);
                }
            }
        } catch (Exception ignored) {
        }
        Logger7.log(TAG, StringDecoder.decode("") + expired.size() + StringDecoder.decode("") + expired.toString());
        // Expired entries are gathered first and removed afterwards in a single removeAll call.
        longs.removeAll(expired);
        return longs.size();
    }
}
