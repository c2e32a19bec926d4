package app.tracking;

import android.util.Log;

public final class AppLogger {
    public static final AppLogger instance;
    public static final AppLogger Companion;
    private static String tag;

    private AppLogger() {}

    public final void info(String message) {
        NullChecks.checkParameter(message, StringDecoder.decode(""));
        Log.i(tag, message);
    }

    public final void debug(String message) {
        NullChecks.checkParameter(message, StringDecoder.decode(""));
        Log.d(tag, message);
    }

    public final void warn(String message) {
        NullChecks.checkParameter(message, StringDecoder.decode(""));
        Log.w(tag, message);
    }

    public final void error(String message) {
        NullChecks.checkParameter(message, StringDecoder.decode(""));
        Log.e(tag, message);
    }

    public final void infoEvent(PlacementParams campaign, String event) {
        NullChecks.checkParameter(campaign, StringDecoder.decode(""));
        NullChecks.checkParameter(event, StringDecoder.decode(""));
        Log.i(tag, logCampaignEvent(campaign, event));
    }

    public final void warnEvent(PlacementParams campaign, String event) {
        NullChecks.checkParameter(campaign, StringDecoder.decode(""));
        NullChecks.checkParameter(event, StringDecoder.decode(""));
        Log.w(tag, logCampaignEvent(campaign, event));
    }

    public final void errorEvent(PlacementParams campaign, String event) {
        NullChecks.checkParameter(campaign, StringDecoder.decode(""));
        NullChecks.checkParameter(event, StringDecoder.decode(""));
        Log.e(tag, logCampaignEvent(campaign, event));
    }

    static {
        tag = StringDecoder.decode("");
        instance = new AppLogger();
        Companion = instance;
        tag = StringDecoder.decode("");
    }

    public final void infoWithTag(String customTag, String message) {
        NullChecks.checkParameter(customTag, StringDecoder.decode(""));
        NullChecks.checkParameter(message, StringDecoder.decode(""));
        Log.i(customTag, message);
    }

    private final String logCampaignEvent(PlacementParams params, String event) {
        return StringDecoder.decode("") + params.getIndex() + StringDecoder.decode("") + event;
    }

    public final void debugWithTag(String customTag, String message) {
        NullChecks.checkParameter(customTag, StringDecoder.decode(""));
        NullChecks.checkParameter(message, StringDecoder.decode(""));
        Log.d(customTag, message);
    }
}
