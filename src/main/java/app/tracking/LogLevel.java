package app.tracking;

/** The levels of Logger9's messages. */
public enum LogLevel {
    V, D, I, W, E
}
