/*
 * Any source of a long time value, read through getTime.
 */
package app.tracking;

public interface TimeSource {
    long getTime();
}
