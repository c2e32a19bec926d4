package app.tracking;

import java.io.File;

/** A folder of cached files, one per key, each named after its key and value index (key.0). */
public final class DiskCache {
    private final File directory;

    private DiskCache(File directory) {
        this.directory = directory;
    }

    public static DiskCache open(File directory, int appVersion, int valueCount, long maxSize) {
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IllegalStateException(directory.getPath());
        }
        return new DiskCache(directory);
    }

    public String getPath() {
        return directory.getPath();
    }

    /** The cached file of a key, or null when there is none. */
    public File get(String key) {
        File file = new File(directory, key + StringDecoder.decode("") + "0");
        return file.isFile() ? file : null;
    }
}
