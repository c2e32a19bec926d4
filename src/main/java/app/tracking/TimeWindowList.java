/*
 * Builds a start-sorted list of daily TimeWindows from either an AdConfig4 or a RequestState, with
 * an enabled flag and an integer version, and finds the next range to act on. Specs that fail to
 * parse are printed and skipped, so one bad spec loses only its own window. Both lookups return
 * start and end epoch milliseconds as a two-element array, or null when the list is empty.
 */
package app.tracking;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class TimeWindowList {
    /**
     * Stays 0 when the config limit is empty or does not parse.
     */
    private int version;

    public final int getVersion() {
        return this.version;
    }

    private boolean enabled;
    private final ArrayList<TimeWindow> windows;

    public final boolean isEnabled() {
        return this.enabled;
    }


    public TimeWindowList(AdConfig4 config) {
        Checks.checkParameter(config, StringDecoder.decode(""));
        this.windows = new ArrayList<>();
        this.enabled = config.isAutoCache();
        String rbTime = config.getRbTime();
        if (rbTime != null) {
            List<String> list = new SplitPattern(StringDecoder.decode("")).split(rbTime, 0);
            // drop trailing empty entries
            int count = list.size();
            while (count > 0 && list.get(count - 1).length() == 0) {
                count--;
            }
            String[] specs = list.subList(0, count).toArray(new String[0]);
            for (String spec : specs) {
                try {
                    this.windows.add(new TimeWindow(spec));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Sorting by start lets the lookups treat the first match as the earliest window.
            Collections.sort((List) this.windows);
        }

        String rbLimit = config.getRbLimit();
        if (!TextUtils.isEmpty(rbLimit)) {
            try {
                Integer limit = Integer.valueOf(rbLimit);
                Checks.checkNotNull(limit, StringDecoder.decode(""));
                this.version = limit;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

    }

    public TimeWindowList(RequestState requestState) {
        Checks.checkParameter(requestState, StringDecoder.decode(""));
        this.windows = new ArrayList<>();
        this.enabled = requestState.getEnabled();
        String[] names = requestState.getNames();
        if (names != null) {
            for (String name : names) {
                try {
                    this.windows.add(new TimeWindow(name));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Collections.sort((List) this.windows);
        }

        // Taken as given, without parsing.
        this.version = requestState.getIndex();
    }

    public final long[] findRangeOrDefault(long timeStamp) {
        if (this.windows.isEmpty()) {
            return null;
        }
        long[] cal = new long[2];
        for (TimeWindow window : this.windows) {
            // Windows are checked in start order: one still ahead today gives today's start and
            // end, one in progress gives timeStamp up to today's end. Dates come from Time.now,
            // not from timeStamp.
            if (window.isBeforeStart(timeStamp)) {
                cal[0] = window.startMillis();
                cal[1] = window.endMillis();
                return cal;
            }
            if (window.isWithin(timeStamp)) {
                cal[0] = timeStamp;
                cal[1] = window.endMillis();
                return cal;
            }
        }

        // When every window is past, the earliest is shifted to tomorrow. Example with 08:00-10:00
        // and 14:00-16:00: 09:00 gives 09:00 to 10:00, 12:00 gives 14:00 to 16:00, 17:00 gives
        // tomorrow 08:00 to 10:00.
        TimeWindow first = this.windows.get(0);
        Checks.checkNotNull(first, StringDecoder.decode(""));
        long day = TimeUnit.DAYS.toMillis(1L);
        cal[0] = first.startMillis() + day;
        cal[1] = first.endMillis() + day;
        return cal;
    }

    public final long[] findRange(long timeStamp) {
        if (this.windows.isEmpty()) {
            return null;
        }
        long[] cal = new long[2];
        for (TimeWindow window : this.windows) {
            // A window in progress is skipped here: at 09:00 with 08:00-10:00 and 14:00-16:00 the
            // result is 14:00 to 16:00 today.
            if (window.isBeforeStart(timeStamp)) {
                cal[0] = window.startMillis();
                cal[1] = window.endMillis();
                return cal;
            }
        }

        TimeWindow first = this.windows.get(0);
        Checks.checkNotNull(first, StringDecoder.decode(""));
        long day = TimeUnit.DAYS.toMillis(1L);
        cal[0] = first.startMillis() + day;
        cal[1] = first.endMillis() + day;
        return cal;
    }
}
