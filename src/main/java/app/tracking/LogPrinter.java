/*
 * Shared singleton log listener that writes each SDK log message to Android's verbose log, but
 * only while SdkHost reports debug mode. The tag is a fixed prefix followed by the level, and the
 * text is the tag, a separator, then the message.
 */
package app.tracking;

import android.util.Log;

final class LogPrinter implements Logger9.LogListener {

    public final static LogPrinter instance =
            new LogPrinter();

    @Override
    public final void onLog(LogLevel level, String tag, String message) {
        if (SdkHost.INSTANCE.isDebug()) {
            StringBuilder builder = new StringBuilder();
            builder.append(StringDecoder.decode(""));
            builder.append(level);
            String logTag = builder.toString();
            builder = new StringBuilder();
            builder.append(tag);
            builder.append(StringDecoder.decode(""));
            builder.append(message);
            Log.v(logTag, builder.toString());
        }
    }
}
