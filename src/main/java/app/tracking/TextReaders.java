package app.tracking;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

/** Reads text line by line, like Kotlin's Reader.forEachLine. */
public final class TextReaders {

    private TextReaders() {
    }

    public static void forEachLine(Reader reader, Callback<? super String, ?> action) throws IOException {
        try (BufferedReader lines = new BufferedReader(reader)) {
            for (String line = lines.readLine(); line != null; line = lines.readLine()) {
                action.invoke(line);
            }
        }
    }
}
