/*
 * A callback that receives a millisecond value on each tick.
 */
package app.tracking;

public interface TickListener {
    void onTick(long ms);
}
