/*
 * Immutable triple of host, port and priority held in public final fields, with no validation.
 */
package app.tracking;

class RangeConfig {

	public final String host;
	public final int port;
	public final int priority;

    public RangeConfig(String host, int port, int priority) {
        this.host = host;
        this.port = port;
        this.priority = priority;
    }
}
