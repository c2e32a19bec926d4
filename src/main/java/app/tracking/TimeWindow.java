/*
 * Parses a daily time window from a text spec into start and end hour and minute, then answers
 * questions about it in the default time zone: whether a time of day falls before its start or
 * inside it, and the epoch milliseconds of today's start and end. Windows order by start time of
 * day alone, which TimeWindowList uses when it sorts them.
 */
package app.tracking;

import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public final class TimeWindow implements Comparable {
    private final int endHour;

    @Override
    public int compareTo(Object other) {
        // The cast means a non-TimeWindow argument throws ClassCastException; end times never
        // affect the order.
        return this.diffMinutes((TimeWindow) other);
    }

    public TimeWindow(String spec) throws IllegalArgumentException {
        Checks.checkParameter(spec, StringDecoder.decode(""));
        List<String> partList = new SplitPattern(StringDecoder.decode("")).split(spec, 0);
        // drop trailing empty entries
        int partCount = partList.size();
        while (partCount > 0 && partList.get(partCount - 1).length() == 0) {
            partCount--;
        }
        String[] parts = partList.subList(0, partCount).toArray(new String[0]);
        // Exactly two pieces, start and end, must remain after trailing empties are dropped, or
        // the spec is rejected.
        if (parts.length != 2) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }

        List<String> startList = new SplitPattern(StringDecoder.decode("")).split(parts[0], 0);
        int startCount = startList.size();
        while (startCount > 0 && startList.get(startCount - 1).length() == 0) {
            startCount--;
        }
        String[] start = startList.subList(0, startCount).toArray(new String[0]);

        List<String> endList = new SplitPattern(StringDecoder.decode("")).split(parts[1], 0);
        int endCount = endList.size();
        while (endCount > 0 && endList.get(endCount - 1).length() == 0) {
            endCount--;
        }
        String[] end = endList.subList(0, endCount).toArray(new String[0]);

        // Each side must split into exactly hour and minute.
        if (start.length != 2 || end.length != 2) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }

        this.spec = spec;
        // Integer.valueOf throws NumberFormatException, itself an IllegalArgumentException, for a
        // non-numeric piece, so bad numbers also fail as the declared exception.
        Integer value = Integer.valueOf(start[0]);
        Checks.checkNotNull(value, StringDecoder.decode(""));
        this.startHour = value;
        value = Integer.valueOf(start[1]);
        Checks.checkNotNull(value, StringDecoder.decode(""));
        this.startMinute = value;
        value = Integer.valueOf(end[0]);
        Checks.checkNotNull(value, StringDecoder.decode(""));
        this.endHour = value;
        value = Integer.valueOf(end[1]);
        Checks.checkNotNull(value, StringDecoder.decode(""));
        this.endMinute = value;
    }

    public final long startMillis() {
        long now = Time.now();
        TimeZone zone = TimeZone.getDefault();
        Checks.checkNotNull(zone, StringDecoder.decode(""));
        // Adds the zone's raw offset, which excludes daylight saving, to get local milliseconds;
        // dropping the remainder of a day gives local midnight, then the start is added and the
        // offset removed. Example at +2h: now day 1 23:00 UTC is local day 2 01:00, so 08:00 gives
        // day 2 06:00 UTC.
        long local = now + zone.getRawOffset();
        long result = local - local % TimeUnit.DAYS.toMillis(1L) + (long) this.startHour * TimeUnit.HOURS.toMillis(1L) + (long) this.startMinute * TimeUnit.MINUTES.toMillis(1L);
        TimeZone zone1 = TimeZone.getDefault();
        Checks.checkNotNull(zone1, StringDecoder.decode(""));
        return result - zone1.getRawOffset();
    }


    public final long endMillis() {
        long now = Time.now();
        TimeZone zone = TimeZone.getDefault();
        Checks.checkNotNull(zone, StringDecoder.decode(""));
        long local = now + zone.getRawOffset();
        // Same calculation with the end time; the day comes from Time.now, so the result may
        // already be past.
        long result = local - local % TimeUnit.DAYS.toMillis(1L) + (long) this.endHour * TimeUnit.HOURS.toMillis(1L) + (long) this.endMinute * TimeUnit.MINUTES.toMillis(1L);
        TimeZone zone1 = TimeZone.getDefault();
        Checks.checkNotNull(zone1, StringDecoder.decode(""));
        return result - zone1.getRawOffset();
    }

    public final boolean isWithin(long time) {
        TimeZone zone = TimeZone.getDefault();
        Checks.checkNotNull(zone, StringDecoder.decode(""));
        long local = time + zone.getRawOffset();
        // Local hour of day and minute of hour from the same raw-offset shift.
        int hour = (int) (local / TimeUnit.HOURS.toMillis(1L) % 24);
        int minute = (int) (local / TimeUnit.MINUTES.toMillis(1L) % 60);
        // True for an hour strictly between the start and end hours, or the start hour from
        // startMinute on, or the end hour before endMinute.
        return hour > this.startHour && hour < this.endHour || hour == this.startHour && minute >= this.startMinute || hour == this.endHour && minute < this.endMinute;
    }

    public final boolean isBeforeStart(long time) {
        TimeZone zone = TimeZone.getDefault();
        Checks.checkNotNull(zone, StringDecoder.decode(""));
        long local = time + zone.getRawOffset();
        int hour = (int) (local / TimeUnit.HOURS.toMillis(1L) % 24);
        int minute = (int) (local / TimeUnit.MINUTES.toMillis(1L) % 60);
        // Compares only time of day, ignoring the date.
        return hour < this.startHour || hour == this.startHour && minute < this.startMinute;
    }

    private final int startHour;
    private final int startMinute;
    private final int endMinute;
    private final String spec;

    public int diffMinutes(TimeWindow other) {
        Checks.checkParameter(other, StringDecoder.decode(""));

        // Start minute of day difference: 09:30 against 08:45 gives 570 - 525 = 45.
        return startHour * 60 + this.startMinute - (other.startHour * 60 + other.startMinute);
    }

    @Override
    public String toString() {
        // Returns the spec text as given to the constructor.
        return this.spec;
    }
}
