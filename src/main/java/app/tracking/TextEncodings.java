package app.tracking;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** The charsets the code names, like Kotlin's Charsets. */
public final class TextEncodings {
    public static final Charset UTF_8 = StandardCharsets.UTF_8;

    private TextEncodings() {
    }
}
