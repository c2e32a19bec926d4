package app.tracking;

public class AdAction {
	public final String host;
	public final int connectTimeout;
	public final int readTimeout;
	public final int writeTimeout;
	public final int maxRetries;
	public final boolean verbose;
	public final boolean compressed;
	public final boolean followRedirects;
	public final boolean cacheEnabled;
	public final int threadCount;
	public final boolean secure;

    public AdAction(String host, int connectTimeout,
            int readTimeout,
            int writeTimeout,
            int maxRetries,
            boolean verbose,
            boolean compressed,
            boolean followRedirects,
            boolean cacheEnabled,
            int threadCount,
            boolean secure) {
        this.host = host;
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.writeTimeout = writeTimeout;
        this.maxRetries = maxRetries;
        this.verbose = verbose;
        this.compressed = compressed;
        this.followRedirects = followRedirects;
        this.cacheEnabled = cacheEnabled;
        this.threadCount = threadCount;
        this.secure = secure;
    }
}
