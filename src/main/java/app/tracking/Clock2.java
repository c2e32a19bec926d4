package app.tracking;

/** The current time, in milliseconds and as text for file names. */
interface Clock2 {
    long now();

    String nowText();
}
