package app.tracking;

/**
 * How a cms ad is shown: its size, how its view plays, times out and opens links. ConfigParser reads it; the
 * values it reads under numbered names (value1..) have no reader under those names.
 */
public class AdConfig2 {
    public int width;
    public int height;
    public int sizeType;
    public int displayMode;
    public int count;
    public int kind;
    public int delay;
    public int delayPlay;
    public int delayWhenHidden;
    public int keepAlive;
    public int autoPlay;
    public int labelType;
    public int playMode;
    public int mode;
    public int timeoutMs;
    public boolean fullScreen;
    public Mode version;

    public int value1;
    public int value2;
    public int value3;
    public int value5;
    public int value6;
    public int value7;
    public int value8;
    public int value9;
    public int value10;
    public int value11;
    public int value12;
    public int value13;
    public int value14;
    public int value15;

    /** How a click opens the ad's link: APP opens it in the app that handles it. */
    public enum Mode {
        APP
    }

    public static final class Mapper {
        /** The mode the ad server sends as a number counted from 1; null for 0 or an unknown number. */
        public static Mode map(int code) {
            Mode[] modes = Mode.values();
            return code > 0 && code <= modes.length ? modes[code - 1] : null;
        }
    }
}
