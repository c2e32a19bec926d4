/*
 * Default SDK settings with no setters: batch size 1000, enabled, and fixed session, connect,
 * read, cache and retry values.
 */
package app.tracking;

public class SdkOptions {

    private int batchSize = 1000;

    private boolean enabled = true;

    private long sessionTimeout = 60 * 60;


    private long connectTimeout = 120;
    private long readTimeout = 120;
    private long cacheTimeout = 60 * 30;

    private int maxRetries = 3;

    public boolean hasBatchSize() {
        // Zero or negative counts as unset. BillingSdk rejects supplied options that fail this,
        // and PurchaseRecord2 uses the size as its retry cap.
        return batchSize > 0;
    }

    public boolean isEnabled() {
        return enabled;
    }


    public int getBatchSize() {
        return batchSize;
    }


    public long getSessionTimeout() {
        return sessionTimeout;
    }

    public int getMaxRetries() {
        return maxRetries;
    }

    public long getConnectTimeout() {
        return connectTimeout;
    }

    public long getReadTimeout() {
        return readTimeout;
    }

    public long getCacheTimeout() {
        return cacheTimeout;
    }
}
