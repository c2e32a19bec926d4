/*
 * Immutable server settings (base URL, API path, channel, version name, signature, debug flag and
 * a RangeConfig endpoint) plus decoded default host, path and scheme. The constructor copies every
 * argument as given, with no checks.
 */
package app.tracking;

public class ServerConfig {
	public static final String DEFAULT_HOST = StringDecoder.decode("");
	public static final String DEFAULT_PATH = StringDecoder.decode("");
	public static final String DEFAULT_SCHEME = StringDecoder.decode("");

	public final String baseUrl;
	public final String apiPath;
	public final String channel;
	public final String versionName;
	public final String signature;
	public final boolean debug;
    public final RangeConfig endpoint;

	public ServerConfig(String baseUrl, String apiPath, String channel, String versionName,
			String signature, boolean debug, RangeConfig endpoint) {
		this.baseUrl = baseUrl;
		this.apiPath = apiPath;
		this.channel = channel;
		this.versionName = versionName;
		this.signature = signature;
		this.debug = debug;
		this.endpoint = endpoint;
	}
}
