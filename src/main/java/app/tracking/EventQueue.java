package app.tracking;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

/**
 * Specialization of {@link FileQueue} for {@link AdCallbacks} values.
 * Uses file names with UUIDs to avoid name conflicts.
 */
class EventQueue extends FileQueue<AdCallbacks> {

    /** Attached to the start of all file names created. */
    private static final String FILE_PREFIX = StringDecoder.decode("");

    /** Attached to the end of all file names created. */
    private static final String FILE_SUFFIX = StringDecoder.decode("");

    /**
     * The configuration is used to get file size and count limits,
     * which override the defaults when set.
     */
    private AdAction config;

    EventQueue(Context context, ReportJsonSerializer serializer,
               Clock2 timestamps, Storage storage) throws IOException {
        super(context, serializer, timestamps, storage, 100);
    }

    @Override
    protected String nextFileName() {
        UUID id = UUID.randomUUID();
        return FILE_PREFIX + StringDecoder.decode("") + id.toString()
                + StringDecoder.decode("") + timestamps.nowText()
                + FILE_SUFFIX;
    }

    @Override
    protected int getFileCountLimit() {
        return config == null ? super.getFileCountLimit() : config.fileCountLimit;
    }

    @Override
    protected int getFileSizeLimit() {
        return config == null ? super.getFileSizeLimit() : config.fileSizeLimit;
    }

    /**
     * Stores the config to fetch limit information from.
     * @param config The configuration.
     */
    void setConfig(AdAction config) {
        this.config = config;
    }

}
