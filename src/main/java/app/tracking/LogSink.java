/*
 * Logging target with one method per level; Logger9 forwards each log call to every registered
 * sink.
 */
package app.tracking;

public interface LogSink {

    void verbose(String tag, String content);

    void debug(String tag, String content);

    void info(String tag, String content);

    void warn(String tag, String content);

    void error(String tag, String content);

}
