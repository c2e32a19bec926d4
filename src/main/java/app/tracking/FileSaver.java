/*
 * Writes a string to a named file under the external storage root, replacing any previous content.
 * Any failure is logged rather than thrown, and the writer is closed in every case.
 */
package app.tracking;

import android.os.Environment;

import java.io.Closeable;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * 文件保存工具
 * 将文本写入外部存储根目录下的指定文件
 */
public class FileSaver {

    public static void writeTextFile(String html, String name) {
        FileWriter writer = null;
        try {
            File file = new File(Environment.getExternalStorageDirectory(), name);
            writer = new FileWriter(file);
            writer.write(html);
        } catch (Exception ex) {
            AdLogger2.printError(ex);
        } finally {
            // Runs even when the write fails. The writer is still null if opening the file threw,
            // which closeQuietly tolerates.
            closeQuietly(writer);
        }
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ioe) {
                AdLogger2.printError(ioe);
            }
        }
    }

}
