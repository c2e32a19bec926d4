package app.tracking;

import java.util.regex.Pattern;

/** Options of a {@link Regex}. */
public enum RegexOption {
    IGNORE_CASE(Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);

    final int flags;

    RegexOption(int flags) {
        this.flags = flags;
    }
}
