/*
 * Keeps a per-day counter for each integer code, caching one DailyRecord per code in memory and
 * persisting it as JSON through AdManager2.adConfigProvider. getRecord loads a record on first use
 * and rolls it over to today with a zero count whenever its stored date differs from the current
 * calendar day. increment then bumps the count and writes the JSON back. With no provider set,
 * records live only in memory and start from zero.
 */
package app.tracking;

import android.text.TextUtils;

import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class DailyCounter {

    /**
     * Maps a boxed Integer code to its DailyRecord; entries are only added, by getRecord.
     */
    private final HashMap counters;

    public final void increment(int code) {
        DailyCounter.DailyRecord record = this.getRecord(code);
        Calendar calendar = Calendar.getInstance();
        // getRecord has already rolled the record to today, so this check only matters if the day
        // changes between the two Calendar reads, e.g. just past midnight.
        if (record.getYear() != calendar.get(Calendar.YEAR) || record.getMonth() != calendar.get(Calendar.MONTH) || record.getDay() != calendar.get(Calendar.DAY_OF_MONTH))
            record.resetToToday();

        // Saved after every increment, so a count of 3 today becomes 4 both in memory and in the
        // store.
        record.setCount(record.getCount() + 1);
        String saved = record.toJson();
        if (saved != null) {
            SettingsStore store = AdManager2.adConfigProvider;
            if (store != null) {
                store.save(code, saved);
            }
        }
    }


    /**
     * Reading also applies the day rollover, so a code last counted yesterday reports 0.
     */
    public final int getCount(int code) {
        return this.getRecord(code).getCount();
    }

    private final DailyCounter.DailyRecord getRecord(int code) {
        DailyCounter.DailyRecord rec = (DailyCounter.DailyRecord)this.counters.get(code);
        if (rec == null) {
            rec = new DailyCounter.DailyRecord();
            SettingsStore store = AdManager2.adConfigProvider;
            // A missing store, or an empty or malformed stored value, makes parse return false,
            // and the record starts today at count zero.
            if (!rec.parse(store != null ? store.load(code) : null)) {
                rec.resetToToday();
            }

            this.counters.put(code, rec);
        }

        Calendar now = Calendar.getInstance();
        // Applies to cached records too, so a record kept in memory across midnight is reset on
        // its next access; that reset is only persisted when increment runs.
        if (rec.getYear() != now.get(Calendar.YEAR) || rec.getMonth() != now.get(Calendar.MONTH) || rec.getDay() != now.get(Calendar.DAY_OF_MONTH)) {
            rec.resetToToday();
        }

        return rec;
    }

    public DailyCounter() {
        this.counters = new HashMap();
    }


    // ---------------------------------------------------------------------
    // inner class DailyRecord
    // ---------------------------------------------------------------------

    final class DailyRecord {
        private int year;
        private int month;
        private int day;
        private int count;

        public DailyRecord() {}

        public final int getYear() {
            return this.year;
        }

        public final int getMonth() {
            return this.month;
        }

        public final int getDay() {
            return this.day;
        }

        public final int getCount() {
            return this.count;
        }

        public final void setCount(int count) {
            this.count = count;
        }

        /**
         * Calendar.MONTH is zero-based, so March is stored as 2; parse and every date comparison
         * use the same values, so they agree.
         */
        public final void resetToToday() {
            Calendar cal = Calendar.getInstance();
            this.year = cal.get(Calendar.YEAR);
            this.month = cal.get(Calendar.MONTH);
            this.day = cal.get(Calendar.DAY_OF_MONTH);
            this.count = 0;
        }

        /**
         * Returns true only when all four integer fields are read. On failure some fields may
         * already hold new values, but getRecord then resets the record anyway.
         */
        public final boolean parse(String json) {
            if (TextUtils.isEmpty((CharSequence)json)) {
                return false;
            } else {
                try {
                    JSONObject root = new JSONObject(json);
                    this.year = root.getInt(StringDecoder.decode(""));
                    this.month = root.getInt(StringDecoder.decode(""));
                    this.day = root.getInt(StringDecoder.decode(""));
                    this.count = root.getInt(StringDecoder.decode(""));
                    return true;
                } catch (JSONException | NullPointerException ex) {
                    return false;
                }
            }
        }

        /**
         * Produces the string parse reads back, using the same four keys; returns null only if put
         * throws, and increment then skips saving.
         */
        public final String toJson() {
            JSONObject json = new JSONObject();
            try {
                json.put(StringDecoder.decode(""), this.year);
                json.put(StringDecoder.decode(""), this.month);
                json.put(StringDecoder.decode(""), this.day);
                json.put(StringDecoder.decode(""), this.count);
                return json.toString();
            } catch (JSONException ex) {
                return null;
            }

        }

    }
}
