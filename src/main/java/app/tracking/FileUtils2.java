/*
 * Small file helpers for one short text value: a quiet delete, a read of the first line, and a
 * whole-file overwrite. I/O failures are swallowed and become a null result or a no-op rather than
 * reaching the caller.
 */
package app.tracking;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;

public final class FileUtils2 {
    public static final FileUtils2 instance;

    private FileUtils2() {
    }

    static {
        FileUtils2 fileUtils = new FileUtils2();
        instance = fileUtils;
    }

    /**
     * A null or absent file is ignored, and the boolean returned by delete is discarded, so
     * callers cannot tell whether removal worked.
     */
    public final void deleteFile(File file) {
        if (file != null && file.exists()) {
            file.delete();
        }
    }

    public final String readFirstLine(String argFile) {
        NullChecks.checkParameter(argFile, StringDecoder.decode(""));
        BufferedReader bufferedReader = null;
        FileReader fileReader = null;
        File file = new File(argFile);
        // A missing path or a directory yields null without opening anything, the same result an
        // IOException gives below.
        if (!file.exists() || !file.isFile()) {
            return null;
        }
        try {
            fileReader = new FileReader(file);
            bufferedReader = new BufferedReader(fileReader);
            String firstLineReadString = bufferedReader.readLine();
            NullChecks.checkExpression(firstLineReadString, StringDecoder.decode(""));
            return firstLineReadString;
        } catch (IOException e) {
            return null;
        } finally {
            // Both readers are closed, and errors from either close are ignored; closing the
            // BufferedReader also closes the FileReader it wraps.
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e2) {
                }
            }
            if (fileReader != null) {
                try {
                    fileReader.close();
                } catch (IOException e3) {
                }
            }
        }
    }

    public final void writeText(String argFile, String stateText) {
        NullChecks.checkParameter(argFile, StringDecoder.decode(""));
        NullChecks.checkParameter(stateText, StringDecoder.decode(""));
        BufferedWriter bufferedWriter = null;
        try {
            // FileOutputStream without an append flag truncates, so the file ends up holding only
            // stateText, written in the platform default charset.
            bufferedWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(argFile)));
            bufferedWriter.write(stateText);
        } catch (IOException e) {
            if (bufferedWriter != null) {
                try {
                    bufferedWriter.close();
                } catch (IOException e2) {
                }
            }
            return;
        } catch (Throwable th) {
            if (bufferedWriter != null) {
                try {
                    bufferedWriter.close();
                } catch (IOException e2) {
                }
            }
            throw th;
        }
        // Text reaches the file only on close, which flushes the buffer; a failed close is
        // ignored.
        try {
            bufferedWriter.close();
        } catch (IOException e) {
        }
    }
}
