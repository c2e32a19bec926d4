/*
 * Singleton factory that adapts a one-method Logger9.LogListener into the five-method LogSink
 * interface. Each sink method checks that tag and content are non-null. It then forwards both to
 * the listener with the matching LogLevel: V, D, I, W or E. A sink made here can be passed to
 * Logger9.registerListener.
 */
package app.tracking;

public final class LogFactory {

    public static final LogFactory INSTANCE = new LogFactory();


    private LogFactory() {

    }


    /**
     * Checks the listener once, and the returned anonymous sink captures it. Each call creates a
     * new sink, so two calls with the same listener give two distinct sinks. Logger9's contains
     * check does not merge them, and every message then reaches the listener twice.
     */
    public final LogSink createListener(final Logger9.LogListener listener) {
        Preconditions.checkNotNullParameter(listener, StringDecoder.decode(""));

        return new LogSink() {
            @Override
            public void verbose(String tag, String content) {
                Preconditions.checkNotNullParameter(tag, StringDecoder.decode("FlIG"));
                Preconditions.checkNotNullParameter(content, StringDecoder.decode("D0AG"));
                listener.onLog(LogLevel.V, tag, content);
            }

            @Override
            public void debug(String tag, String content) {
                Preconditions.checkNotNullParameter(tag, StringDecoder.decode("FlIG"));
                Preconditions.checkNotNullParameter(content, StringDecoder.decode("D0AG"));
                listener.onLog(LogLevel.D, tag, content);
            }

            @Override
            public void info(String tag, String content) {
                Preconditions.checkNotNullParameter(tag, StringDecoder.decode("FlIG"));
                Preconditions.checkNotNullParameter(content, StringDecoder.decode("D0AG"));
                listener.onLog(LogLevel.I, tag, content);
            }

            @Override
            public void warn(String tag, String content) {
                Preconditions.checkNotNullParameter(tag, StringDecoder.decode("FlIG"));
                Preconditions.checkNotNullParameter(content, StringDecoder.decode("D0AG"));
                listener.onLog(LogLevel.W, tag, content);
            }

            @Override
            public void error(String tag, String content) {
                Preconditions.checkNotNullParameter(tag, StringDecoder.decode("FlIG"));
                Preconditions.checkNotNullParameter(content, StringDecoder.decode("D0AG"));
                listener.onLog(LogLevel.E, tag, content);
            }
        };
    }
}
