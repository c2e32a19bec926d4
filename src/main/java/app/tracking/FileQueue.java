package app.tracking;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Queues items in files: each item is appended to the working file, which is closed under a new name when it would
 * grow past the size limit (the listener is told) or when the files are collected for sending.
 */
abstract class FileQueue<T> {
    private static final int DEFAULT_FILE_SIZE_LIMIT = 8000;

    protected final Context context;
    protected final ByteSerializer<T> serializer;
    protected final Clock2 timestamps;
    protected final Storage storage;
    private final int defaultFileCountLimit;
    private LifecycleListener2 listener;

    FileQueue(Context context, ByteSerializer<T> serializer, Clock2 timestamps, Storage storage,
              int defaultFileCountLimit) throws IOException {
        this.context = context;
        this.serializer = serializer;
        this.timestamps = timestamps;
        this.storage = storage;
        this.defaultFileCountLimit = defaultFileCountLimit;
    }

    protected abstract String nextFileName();

    /** The most closed files kept; older ones are dropped when nothing could be sent. */
    protected int getFileCountLimit() {
        return defaultFileCountLimit;
    }

    protected int getFileSizeLimit() {
        return DEFAULT_FILE_SIZE_LIMIT;
    }

    void setListener(LifecycleListener2 listener) {
        this.listener = listener;
    }

    void enqueue(T item) throws IOException {
        byte[] bytes = serializer.toBytes(item);
        if (storage.workingSize() + bytes.length > getFileSizeLimit()) {
            String name = nextFileName();
            if (storage.moveWorkingTo(name) && listener != null) {
                listener.onEvent(name);
            }
        }
        storage.append(bytes);
    }

    List<File> pendingFiles() {
        storage.moveWorkingTo(nextFileName());
        return storage.closedFiles();
    }

    void discardFiles(List<File> files) {
        storage.delete(files);
    }

    void cleanupEmpty() {
        List<File> files = storage.closedFiles();
        int over = files.size() - getFileCountLimit();
        if (over > 0) {
            storage.delete(files.subList(0, over));
        }
    }

    void clear() {
        storage.clear();
    }

    boolean hasEvents() throws IOException {
        return storage.workingSize() > 0 || !storage.closedFiles().isEmpty();
    }
}
