/*
 * Disk cache for downloaded media, kept in a subfolder of the app's files directory. cacheUri
 * turns a URI into a key from its last path segment and an optional prefix, and getFileForKey maps
 * that key to a File. fetchToFile then reuses an existing file, or downloads the URI with
 * downloadStream and writes it with saveStream. trimCache first deletes expired files, then clears
 * the whole folder if the remaining size exceeds a limit in MiB. Expiry, size limit, timeouts and
 * the cache switch all come from SdkController settings. A single lock object guards the file
 * operations, and since Java monitors are reentrant, the nested calls made under trimCache do not
 * deadlock.
 */
package app.tracking;

import android.content.Context;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class FileCache2 {
    private final String tag;
    private final SdkLogger logger;
    private final SdkController sdk;
    /**
     * Shared monitor for every file read, write, delete and listing in this class.
     */
    private final Object lock;

    FileCache2(SdkController sdk) {
        this.tag = StringDecoder.decode("");
        this.lock = new Object();
        this.sdk = sdk;
        this.logger = sdk.getLogTrace();
    }

    private boolean isCacheEnabled() {
        return this.sdk.getSetting(ConfigKey.prefFlag089).booleanValue();
    }

    private boolean writeToFile(ByteArrayOutputStream byteArrayOutputStream, File file) {
        this.logger.printDebug(this.tag, StringDecoder.decode("") + file.getName());
        synchronized (this.lock) {
            FileOutputStream fileOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(file);
                // writeTo copies the whole buffer, and the finally block still closes the file
                // after the return true.
                byteArrayOutputStream.writeTo(fileOutputStream);
                return true;
            } catch (IOException e) {
                this.logger.printErrorWithCause(this.tag, StringDecoder.decode(""), e);
            } catch (Throwable th) {
                this.logger.printErrorWithCause(this.tag, StringDecoder.decode(""), th);
            } finally {
                AdUtils.closeQuietly(fileOutputStream, this.sdk);
            }
            return false;
        }
    }

    private boolean deleteFile(File file) {
        this.logger.printDebug(this.tag, StringDecoder.decode("") + file.getName() + StringDecoder.decode(""));
        synchronized (this.lock) {
            try {
                // Returns false rather than throwing when the file is already gone or cannot be
                // deleted.
                return file.delete();
            } catch (Exception e) {
                this.logger.printErrorWithCause(this.tag, StringDecoder.decode("") + file.getName() + StringDecoder.decode(""), e);
                return false;
            }
        }
    }

    private List<File> listCacheFiles(Context context) {
        File cacheDir = getCacheDir(context);
        // A missing cache folder gives an empty list, so trimming before anything is cached does
        // nothing.
        if (!cacheDir.isDirectory()) {
            return Collections.emptyList();
        }
        List<File> listFiles;
        synchronized (this.lock) {
            listFiles = Arrays.asList(cacheDir.listFiles());
        }
        return listFiles;
    }

    private File getCacheDir(Context context) {
        return new File(context.getFilesDir(), StringDecoder.decode(""));
    }

    private long deleteExpiredFiles(Context context) {
        long timeRemaining = getExpirySeconds();
        // An expiry of -1 means no file is deleted here, but every file's size is still summed for
        // the size check.
        boolean trimEnabled = timeRemaining != -1;
        long nowSeconds = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
        long deletedBytes = 0;
        synchronized (this.lock) {
            List<String> excludedFiles = this.sdk.getStringList(ConfigKey.prefText097);
            for (File each : listCacheFiles(context)) {
                boolean deleted = false;
                // Ages are compared in whole seconds. Example: now 10000 s, modified at 9000 s,
                // expiry 600 gives an age of 1000, which is over 600, so the file is deleted
                // unless its name is in the excluded list.
                if (trimEnabled && !excludedFiles.contains(each.getName()) && nowSeconds - TimeUnit.MILLISECONDS.toSeconds(each.lastModified()) > timeRemaining) {
                    this.logger.printDebug(this.tag, StringDecoder.decode("") + each.getName() + StringDecoder.decode(""));
                    deleted = deleteFile(each);
                }
                if (deleted) {
                    this.sdk.getAdMonitor().increment(EventCategory.type05);
                } else {
                    // The total counts the sizes of kept files, including those whose deletion
                    // failed, so enforceSizeLimit sees what is still on disk.
                    deletedBytes += each.length();
                }
            }
        }
        return deletedBytes;
    }

    private long getExpirySeconds() {
        long jVal = this.sdk.getSetting(ConfigKey.prefNumber090).longValue();
        // Returns -1 both for a negative setting and when the cache is switched off.
        if (jVal >= 0 && isCacheEnabled()) {
            return jVal;
        }
        return -1;
    }

    private long toMegabytes(long bytes) {
        // Integer division by 1 MiB rounds down, so 1572864 bytes counts as 1.
        return bytes / 1048576;
    }

    private void enforceSizeLimit(long byteCount, Context context) {
        if (isCacheEnabled()) {
            long maxMb = (long) this.sdk.getSetting(ConfigKey.prefCount091).intValue();

            // A limit of -1 disables the size check.
            if (maxMb == -1) {
                this.logger.printDebug(this.tag, StringDecoder.decode(""));
                return;
            }
            // Example: with a limit of 100, a total of 100.9 MiB counts as 100 and passes, while
            // 101 MiB deletes every file in the folder at once, without choosing which files go
            // first.
            if (toMegabytes(byteCount) > maxMb) {
                this.logger.printDebug(this.tag, StringDecoder.decode(""));
                for (File each : listCacheFiles(context)) {
                    deleteFile(each);
                }
                this.sdk.getAdMonitor().increment(EventCategory.type06);
                return;
            }
            this.logger.printDebug(this.tag, StringDecoder.decode(""));
        }
    }

    private boolean fetchToFile(File file, String uriString, List<String> whitelist, boolean requireWhitelisted, AdPlaybackStats playbackStats) {
        ByteArrayOutputStream outputStream = null;
        // A null, missing or directory target triggers a download; if the file is null, saveStream
        // later returns false, so the download is discarded.
        if (file == null || !file.exists() || file.isDirectory()) {
            outputStream = downloadStream(uriString, whitelist, requireWhitelisted);
            if (!(playbackStats == null || outputStream == null)) {
                // The downloaded byte count is recorded through addBufferTime, while a cache hit
                // records the file's length through addPlayTime.
                playbackStats.addBufferTime((long) outputStream.size());
            }
        } else {
            this.logger.printDebug(this.tag, StringDecoder.decode("") + uriString);
            if (playbackStats != null) {
                playbackStats.addPlayTime(file.length());
            }
            // An existing regular file counts as success without any network request or check of
            // its content.
            return true;
        }
        return saveStream(outputStream, file);
    }

    public void ensureMarkerFile(Context context) {
        try {
            // Called for its side effect: getFileForKey creates the cache folder, so the marker
            // file below can be created inside it.
            getFileForKey(StringDecoder.decode(""), context);
            File marker = new File(getCacheDir(context), StringDecoder.decode(""));
            if (!marker.exists()) {
                this.logger.printDebug(this.tag, StringDecoder.decode("") + marker.getAbsolutePath());
                // createNewFile returns false if the file appeared in the meantime; that case is
                // logged but not treated as a failure.
                if (!marker.createNewFile()) {
                    this.logger.printError(this.tag, StringDecoder.decode(""));
                }
            }
        } catch (IOException e) {
            this.logger.printErrorWithCause(this.tag, StringDecoder.decode(""), e);
        }
    }

    public boolean isCached(String filePath, Context context) {
        boolean z = false;
        synchronized (this.lock) {
            // An empty key makes getFileForKey return null, so the result stays false.
            File file = getFileForKey(filePath, context);
            if (file != null && file.exists() && !file.isDirectory()) {
                z = true;
            }
        }
        return z;
    }

    public ByteArrayOutputStream readFile(File file) {
        if (file == null) {
            return null;
        }
        this.logger.printDebug(this.tag, StringDecoder.decode("") + file.getName());
        synchronized (this.lock) {
            FileInputStream fileInputStream = null;
            try {
                fileInputStream = new FileInputStream(file);
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                // Reads in 1 KiB chunks until end of stream; an empty file yields an empty buffer,
                // not null.
                while (true) {
                    int len = fileInputStream.read(buf, 0, buf.length);
                    if (len < 0) {
                        // Returning inside the try still runs the finally block, which closes the
                        // input file.
                        return byteArrayOutputStream;
                    }
                    try {
                        byteArrayOutputStream.write(buf, 0, len);
                    } catch (Exception e) {
                        AdUtils.closeQuietly(byteArrayOutputStream, this.sdk);
                        return null;
                    }
                }
            } catch (FileNotFoundException e2) {
                this.logger.printInfo(this.tag, StringDecoder.decode("") + e2);
            } catch (IOException e3) {
                this.logger.printDebug(this.tag, StringDecoder.decode("") + file.getName() + e3);
            } catch (Throwable th) {
                this.logger.printErrorWithCause(this.tag, StringDecoder.decode(""), th);
            } finally {
                AdUtils.closeQuietly(fileInputStream, this.sdk);
            }
            // Reached after a missing file, a read error or any other failure; each is logged at a
            // different level.
            return null;
        }
    }

    public ByteArrayOutputStream downloadStream(String uriString, List<String> whitelist, boolean requireWhitelisted) {
        InputStream inputStream = null;
        // The whitelist is checked only when requireWhitelisted is true; in that case the URI must
        // start with one of its entries.
        if (!(!requireWhitelisted || AdUtils.startsWithAny(uriString, whitelist))) {
            this.logger.printDebug(this.tag, StringDecoder.decode("") + uriString);
            return null;
        }
        if (this.sdk.getSetting(ConfigKey.prefFlag186).booleanValue() && !uriString.contains(StringDecoder.decode(""))) {
            this.logger.printLong(this.tag, StringDecoder.decode(""));
            uriString = uriString.replace(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        this.logger.printDebug(this.tag, StringDecoder.decode("") + uriString + StringDecoder.decode(""));
        HttpURLConnection connection = null;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            connection = (HttpURLConnection) new URL(uriString).openConnection();
            // Both timeouts are in milliseconds and are read from settings on each call.
            connection.setConnectTimeout(this.sdk.getSetting(ConfigKey.prefCount184).intValue());
            connection.setReadTimeout(this.sdk.getSetting(ConfigKey.prefCount185).intValue());
            connection.setDefaultUseCaches(true);
            connection.setUseCaches(true);
            connection.setAllowUserInteraction(false);
            connection.setInstanceFollowRedirects(true);
            int responseCode = connection.getResponseCode();
            // Only 2xx codes are read. A 304 returns null, while a 204 returns an empty buffer,
            // which saveStream then refuses to write.
            if (responseCode < 200 || responseCode >= 300) {
                AdUtils.closeQuietly(inputStream, this.sdk);
                AdUtils.closeQuietly(byteArrayOutputStream, this.sdk);
                AdUtils.disconnectQuietly(connection, this.sdk);
                return null;
            }
            inputStream = connection.getInputStream();
            byte[] buf = new byte[1024];
            while (true) {
                int len = inputStream.read(buf, 0, buf.length);
                if (len < 0) {
                    this.logger.printDebug(this.tag, StringDecoder.decode("") + uriString);
                    break;
                }
                try {
                    byteArrayOutputStream.write(buf, 0, len);
                } catch (Exception e) {
                    AdUtils.closeQuietly(byteArrayOutputStream, this.sdk);
                    AdUtils.closeQuietly(inputStream, this.sdk);
                    AdUtils.closeQuietly(byteArrayOutputStream, this.sdk);
                    AdUtils.disconnectQuietly(connection, this.sdk);
                    return null;
                }
            }
            AdUtils.closeQuietly(inputStream, this.sdk);
            // Closing a ByteArrayOutputStream has no effect in Java, so the returned buffer is
            // still readable.
            AdUtils.closeQuietly(byteArrayOutputStream, this.sdk);
            AdUtils.disconnectQuietly(connection, this.sdk);
            return byteArrayOutputStream;
        } catch (IOException e2) {
            this.logger.printErrorWithCause(this.tag, StringDecoder.decode("") + uriString, e2);
            AdUtils.closeQuietly(inputStream, this.sdk);
            AdUtils.closeQuietly(byteArrayOutputStream, this.sdk);
            AdUtils.disconnectQuietly(connection, this.sdk);
            return null;
        } catch (Throwable th) {
            AdUtils.closeQuietly(inputStream, this.sdk);
            AdUtils.closeQuietly(byteArrayOutputStream, this.sdk);
            AdUtils.disconnectQuietly(connection, this.sdk);
            // Errors other than IOException are rethrown after cleanup, so callers such as
            // fetchToFile and cacheUri do not catch them.
            throw th;
        }
    }

    public File getFileForKey(String key, Context context) {
        // Null or empty keys give null, which callers treat as no cache entry.
        if (!StringUtils.isNotEmpty(key)) {
            this.logger.printDebug(this.tag, StringDecoder.decode(""));
            return null;
        }
        this.logger.printDebug(this.tag, StringDecoder.decode("") + key);
        if (key.contains(StringDecoder.decode(""))) {
            key = key.replace(StringDecoder.decode(""), StringDecoder.decode("")).replace(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        File cacheDir;
        synchronized (this.lock) {
            cacheDir = getCacheDir(context);
            File file = new File(cacheDir, key);
            try {
                // mkdirs runs on every lookup so the folder exists before any write. Its boolean
                // result is not checked, so only a thrown error gives null.
                cacheDir.mkdirs();
                return file;
            } catch (Throwable th) {
                this.logger.printErrorWithCause(this.tag, StringDecoder.decode("") + cacheDir, th);
                return null;
            }
        }
    }

    public String cacheUri(Context context, String uriString, String prefix, List<String> whitelist, boolean strictWhitelist, AdPlaybackStats stats) {
        // Returns the cache key, not a file URI, on success.
        return cacheUri(context, uriString, prefix, whitelist, strictWhitelist, false, stats);
    }

    public String cacheUri(Context context, String uriString, String prefix, List<String> whitelist, boolean strictWhitelist, boolean resolveToFileUri, AdPlaybackStats stats) {
        if (!StringUtils.isNotEmpty(uriString)) {
            this.logger.printDebug(this.tag, StringDecoder.decode(""));
            return null;
        }
        String uriString2;
        // Example: a URI whose last path segment is clip.mp4, with prefix ad_, gives the key
        // ad_clip.mp4. The prefix is skipped when the segment is empty, and an empty key then ends
        // in null.
        String cacheKey = Uri.parse(uriString).getLastPathSegment();
        if (StringUtils.isNotEmpty(cacheKey) && StringUtils.isNotEmpty(prefix)) {
            cacheKey = prefix + cacheKey;
        }
        File fileForKey = getFileForKey(cacheKey, context);
        if (fetchToFile(fileForKey, uriString, whitelist, strictWhitelist, stats)) {
            this.logger.printDebug(this.tag, StringDecoder.decode("") + cacheKey);
            if (resolveToFileUri) {
                // Returns a file URI for the cached file when the caller needs an absolute
                // location, and the bare key otherwise.
                uriString2 = Uri.fromFile(fileForKey).toString();
            } else {
                uriString2 = cacheKey;
            }
            return uriString2;
        }
        return null;
    }

    public void trimCache(Context context) {
        // Does nothing until the SDK is initialized and the cache is switched on.
        if (isCacheEnabled() && this.sdk.isInitialized()) {
            this.logger.printDebug(this.tag, StringDecoder.decode(""));
            // Holding the lock across both steps means no other file operation in this class can
            // run between measuring the folder and trimming it.
            synchronized (this.lock) {
                long remainingBytes = deleteExpiredFiles(context);
                enforceSizeLimit(remainingBytes, context);
            }
        }
    }

    public boolean saveStream(ByteArrayOutputStream byteArrayOutputStream, File outputFile) {
        if (outputFile == null) {
            return false;
        }
        this.logger.printDebug(this.tag, StringDecoder.decode("") + outputFile.getAbsolutePath() + StringDecoder.decode(""));
        // A null or empty buffer is rejected before any file is opened, so a failed or empty
        // download never creates an empty cache file.
        if (byteArrayOutputStream != null && byteArrayOutputStream.size() > 0) {
            if (writeToFile(byteArrayOutputStream, outputFile)) {
                this.logger.printDebug(this.tag, StringDecoder.decode("") + outputFile);
                return true;
            }
            this.logger.printError(this.tag, StringDecoder.decode("") + outputFile.getAbsolutePath());
            return false;
        } else {
            this.logger.printLong(this.tag, StringDecoder.decode("") + outputFile.getAbsolutePath());
            return false;
        }
    }

    public boolean fetchToFile(File file, String uriString, List<String> whitelist, AdPlaybackStats stats) {
        // This public overload always enforces the whitelist.
        return fetchToFile(file, uriString, whitelist, true, stats);
    }
}
