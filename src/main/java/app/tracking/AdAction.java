/*
 * Immutable value object holding one named set of integer limits and boolean switches. Every field
 * is public and final, so callers read the fields directly, and any change means building a new
 * instance.
 */
package app.tracking;

public class AdAction {
	public final String name;
	public final int flushIntervalSeconds;
	public final int fileSizeLimit;
	public final int writeTimeout;
	public final int fileCountLimit;
	public final boolean loggingEnabled;
	public final boolean verboseLogging;
	public final boolean customEventsEnabled;
	public final boolean predefinedEventsEnabled;
	public final int sampleModulus;
	public final boolean debounceEnabled;

    /**
     * Stores each argument unchanged in the field of the same name. No value is checked, so a null
     * name or a zero or negative limit or modulus is kept as given.
     */
    public AdAction(String name, int flushIntervalSeconds,
            int fileSizeLimit,
            int writeTimeout,
            int fileCountLimit,
            boolean loggingEnabled,
            boolean verboseLogging,
            boolean customEventsEnabled,
            boolean predefinedEventsEnabled,
            int sampleModulus,
            boolean debounceEnabled) {
        this.name = name;
        this.flushIntervalSeconds = flushIntervalSeconds;
        this.fileSizeLimit = fileSizeLimit;
        this.writeTimeout = writeTimeout;
        this.fileCountLimit = fileCountLimit;
        this.loggingEnabled = loggingEnabled;
        this.verboseLogging = verboseLogging;
        this.customEventsEnabled = customEventsEnabled;
        this.predefinedEventsEnabled = predefinedEventsEnabled;
        this.sampleModulus = sampleModulus;
        this.debounceEnabled = debounceEnabled;
    }
}
