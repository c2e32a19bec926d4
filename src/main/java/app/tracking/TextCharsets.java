package app.tracking;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** The charset LineReader reads its lines in. */
final class TextCharsets {
    static final Charset DEFAULT = StandardCharsets.US_ASCII;

    private TextCharsets() {
    }
}
