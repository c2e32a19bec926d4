package app.tracking;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * An event queue's files: the working file that events are appended to, one per line, and the directory of closed
 * files that wait to be sent.
 */
class Storage {
    private final File workingFile;
    private final File targetDir;

    Storage(Context context, File baseDir, String workingFileName, String targetDirName) throws IOException {
        this.workingFile = new File(baseDir, workingFileName);
        this.targetDir = new File(baseDir, targetDirName);
        targetDir.mkdirs();
        new FileOutputStream(workingFile, true).close();
    }

    void append(byte[] bytes) throws IOException {
        try (FileOutputStream out = new FileOutputStream(workingFile, true)) {
            out.write(bytes);
            out.write('\n');
        }
    }

    long workingSize() {
        return workingFile.length();
    }

    /** Closes the working file under the given name; false when it holds nothing. */
    boolean moveWorkingTo(String name) {
        return workingSize() > 0 && workingFile.renameTo(new File(targetDir, name));
    }

    /** The closed files, oldest first. */
    List<File> closedFiles() {
        File[] files = targetDir.listFiles(File::isFile);
        if (files == null) {
            return new ArrayList<>();
        }
        List<File> list = new ArrayList<>(Arrays.asList(files));
        Collections.sort(list, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
        return list;
    }

    void delete(List<File> files) {
        for (File f : files) {
            f.delete();
        }
    }

    void clear() {
        delete(closedFiles());
        workingFile.delete();
    }
}
