/*
 * Supplies the app's internal files directory through FileSupplier and creates the directory if it
 * is absent. The constructor throws IllegalStateException when the AppContext has no Context.
 */
package app.tracking;

import android.content.Context;

import java.io.File;

public class CacheDirectory implements FileSupplier {
    private final String appId;
    private final String baseDirName;
    private final Context context;

    public CacheDirectory(AppContext appContext) {
        if (appContext.getContext() == null) {
            throw new IllegalStateException(StringDecoder.decode(""));
        }

        this.context = appContext.getContext();
        this.appId = appContext.getAppId();
        this.baseDirName = StringDecoder.decode("") + this.context.getPackageName();
    }

    @Override
    public File getFile() {
        return ensureDirectory(this.context.getFilesDir());
    }

    /**
     * Returns the directory when it exists or mkdirs succeeds. It returns null after a warning
     * when creation fails, and after a log line when the file itself is null, so callers of
     * getFile must handle null.
     */
    File ensureDirectory(File file) {
        if (file != null) {
            if (!file.exists() && !file.mkdirs()) {
                Logger2.getInstance().warn(StringDecoder.decode(""), StringDecoder.decode(""));
            } else {
                return file;
            }
        } else {
            Logger2.getInstance().log(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        return null;
    }
}
