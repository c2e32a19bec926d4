package app.tracking;

import com.fenreto.p.TrustMeta;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Base configuration for Reporter.
 */
public abstract class ReportConfig2 {

    /**
     * Sub-directory name under the app's files directory.
     */
    private final String cacheDirName = StringDecoder.decode("");

    /**
     * Default name of the trust asset.
     */
    private final String defaultAssetName = StringDecoder.decode("");

    private final int httpPort;
    private final int httpsPort;
    private final String fallbackHost;
    private final int timeoutSeconds;
    private final int retryCount;
    private final int maxRecords;

    public ReportConfig2() {
        httpPort = 80;
        httpsPort = 443;
        fallbackHost = StringDecoder.decode("");
        timeoutSeconds = 30;
        retryCount = 3;
        maxRecords = -1;
    }

    /**
     * Address of the reporting server; either a host name or a full URL.
     *
     * @return String
     */
    protected abstract String getHost();

    /**
     * Application key.
     *
     * @return String
     */
    protected abstract String getAppKey();

    /**
     * Certificate info used for https connections.
     *
     * @return TrustMeta
     */
    protected abstract TrustMeta getTrustMeta();

    /**
     * Turn on debug to get log to console.
     *
     * @return boolean
     */
    protected abstract boolean isDebug();

    /**
     * Directory under the app's files directory; created when missing.
     *
     * @return File
     */
    protected File getCacheDir() {
        if (!ContextHolder.isAvailable()) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }
        File dir = new File(ContextHolder.getContext().getFilesDir(), cacheDirName);
        if (!dir.exists()) {
            dir.mkdir();
        }
        return dir;
    }

    /**
     * Default port for http connections.
     *
     * @return int
     */
    protected int getHttpPort() {
        return 80;
    }

    /**
     * Default port for https connections.
     *
     * @return int
     */
    protected int getHttpsPort() {
        return 443;
    }

    /**
     * Fallback host.
     *
     * @return String
     */
    protected String getFallbackHost() {
        return fallbackHost;
    }

    /**
     * Timeout value; must be at least 1.
     *
     * @return int
     */
    protected int getTimeoutSeconds() {
        return 30;
    }

    /**
     * Retry count; must be at least 1.
     *
     * @return int
     */
    protected int getRetryCount() {
        return 3;
    }

    protected abstract void onReady();

    /**
     * Whether reports are dispatched right after being queued.
     *
     * @return boolean
     */
    protected boolean isImmediate() {
        return false;
    }

    /**
     * Interval of the periodic dispatch scheduler; 0 disables it.
     *
     * @return long
     */
    protected long getIntervalMillis() {
        return 0;
    }

    /**
     * Address used for requests; defaults to getHost().
     *
     * @return String
     */
    protected String getServerAddress() {
        return getHost();
    }

    protected abstract void onTrigger(boolean device);

    /**
     * Error hook; does nothing by default.
     *
     * @param message String
     * @param e       Throwable
     */
    public void onError(String message, Throwable e) {
    }

    /**
     * Default timeout when trying to connect to server; millis
     *
     * @return int
     */
    protected int getConnectTimeout() {
        return 15000;
    }

    /**
     * Time to read data from server; millis
     *
     * @return int
     */
    protected int getReadTimeout() {
        return 15000;
    }

    /**
     * Refresh interval, one hour by default; must be positive or -1.
     *
     * @return long
     */
    protected long getRefreshInterval() {
        return TimeUnit.HOURS.toMillis(1);
    }

    /**
     * Custom certificate path; when null the asset named by getAssetName()
     * is required.
     *
     * @return String
     */
    protected String getCustomCertPath() {
        return null;
    }

    /**
     * Name of the trust asset checked when no custom certificate path is set.
     *
     * @return String
     */
    protected String getAssetName() {
        return defaultAssetName;
    }

    /**
     * Minimum time in milliseconds between two server time synchronizations.
     *
     * @return long
     */
    protected long getSyncIntervalMillis() {
        return 1000 * 60 * 60;
    }

    /**
     * Extra tags; must not be null.
     *
     * @return List-String
     */
    protected List<String> getExtraTags() {
        return new ArrayList<String>();
    }

    protected int getMaxRecords() {
        return -1;
    }

    /**
     * Whether server time synchronization runs.
     *
     * @return boolean
     */
    protected boolean isSyncEnabled() {
        return true;
    }
}
