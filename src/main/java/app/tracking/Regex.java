package app.tracking;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

/** A compiled regular expression, like Kotlin's Regex. */
public class Regex {
    private final Pattern pattern;

    public Regex(String pattern) {
        this.pattern = Pattern.compile(pattern);
    }

    public Regex(String pattern, RegexOption option) {
        this.pattern = Pattern.compile(pattern, option.flags);
    }

    public boolean containsMatchIn(CharSequence input) {
        return pattern.matcher(input).find();
    }

    public boolean matches(CharSequence input) {
        return pattern.matcher(input).matches();
    }

    public String replace(CharSequence input, String replacement) {
        return pattern.matcher(input).replaceAll(replacement);
    }

    public List<String> split(CharSequence input, int limit) {
        return Arrays.asList(pattern.split(input, limit == 0 ? -1 : limit));
    }
}
