package app.tracking;

import android.content.Context;

import java.io.File;

/**
 * Disk cache kept in a named folder under the app's cache directory.
 */
public class FileCache {

    private DiskCache diskCache;

    public FileCache(String cacheName) {
        // Open the cache directory
        openCache(AdsBridge.getContext(), cacheName);
    }

    // Create the cache directory file
    private File buildCacheFile(Context context, String cacheName) {
        File cacheDir = context.getCacheDir();
        if (cacheDir == null) {
            return null;
        }
        String dirPath = cacheDir.getPath();
        return new File(dirPath + File.separator + cacheName);
    }

    // Hash an item ID to a safe key for disk cache
    private String hashKey(String creativeId) {
        return HashUtil.digestHex(creativeId);
    }

    // Open (or create) the disk cache directory
    private void openCache(Context context, String cacheName) {
        if (context == null) {
            return;
        }
        File cacheDir = buildCacheFile(context, cacheName);
        if (cacheDir == null) {
            return;
        }

        try {
            diskCache = DiskCache.open(cacheDir, 1, 1, DeviceUtil.getCacheSize(cacheDir));
        } catch (Exception e) {
            AdLogger2.debug(StringDecoder.decode(""), StringDecoder.decode("") + e);
        }
    }

    public String getCachePath(String creativeId) {
        if (diskCache == null) {
            return null;
        }
        String key = hashKey(creativeId);
        return diskCache.getPath() + File.separator + key + StringDecoder.decode("") + "0";
    }

    public boolean isCached(String creativeId) {
        if (diskCache == null) {
            return false;
        }
        try {
            String key = hashKey(creativeId);
            return diskCache.get(key) != null;
        } catch (Exception e) {
            return false;
        }
    }
}
