package app.tracking;

import java.io.File;
import java.io.IOException;

/** A marker file in the kit's directory: made when a step begins, removed when it ends. */
class ReportTask {
    private final String name;
    private final FileSupplier directory;

    ReportTask(String name, FileSupplier directory) {
        this.name = name;
        this.directory = directory;
    }

    boolean prepare() {
        try {
            return file().createNewFile();
        } catch (IOException e) {
            Logger2.getLogger().error(StringDecoder.decode(""), StringDecoder.decode(""), e);
            return false;
        }
    }

    boolean isPending() {
        return file().exists();
    }

    boolean finish() {
        return file().delete();
    }

    private File file() {
        return new File(directory.getFile(), name);
    }
}
