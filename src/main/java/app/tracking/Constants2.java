/*
 * Shared decoded string constants plus a global debug switch that starts off.
 */
package app.tracking;

public class Constants2 {
    public static final String PREFIX = StringDecoder.decode("");
    public static final String SEPARATOR = StringDecoder.decode("");
    public static final String SUFFIX = StringDecoder.decode("");
    public static boolean debugEnabled = false;
}
