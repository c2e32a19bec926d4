/*
 * Plain holder for total, maximum and minimum durations, printed with decoded labels by toString.
 */
package app.tracking;

public class TimingSnapshot {
    public long totalDuration;
    public long maxDuration;
    public long minDuration;

    @Override
    public String toString() {
        return StringDecoder.decode("") + totalDuration +
                StringDecoder.decode("") + maxDuration +
                StringDecoder.decode("") + minDuration +
                '}';
    }

}
