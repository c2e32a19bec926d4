package app.tracking;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** String functions in the shape of Kotlin's StringsKt; a trailing (int, Object) pair only marks defaulted arguments. */
public final class TextUtils2 {

    private TextUtils2() {
    }

    private static int indexOf(CharSequence text, String other, int start, boolean ignoreCase) {
        String string = text.toString();
        if (!ignoreCase) {
            return string.indexOf(other, start);
        }
        for (int i = Math.max(start, 0); i <= string.length() - other.length(); i++) {
            if (string.regionMatches(true, i, other, 0, other.length())) {
                return i;
            }
        }
        return -1;
    }

    private static boolean isWhitespace(char c) {
        return Character.isWhitespace(c) || Character.isSpaceChar(c);
    }

    public static int indexOf(CharSequence text, String other, int start, boolean ignoreCase, int mask, Object marker) {
        return indexOf(text, other, start, ignoreCase);
    }

    public static int indexOf(CharSequence text, char c, int start, boolean ignoreCase, int mask, Object marker) {
        return indexOf(text, String.valueOf(c), start, ignoreCase);
    }

    public static int indexOf$default(CharSequence text, String other, int start, boolean ignoreCase, int mask, Object marker) {
        return indexOf(text, other, start, ignoreCase);
    }

    public static boolean contains(CharSequence text, CharSequence other, boolean ignoreCase) {
        return indexOf(text, other.toString(), 0, ignoreCase) >= 0;
    }

    public static boolean contains(CharSequence text, CharSequence other, boolean ignoreCase, int mask, Object marker) {
        return contains(text, other, ignoreCase);
    }

    public static boolean contains(CharSequence text, char c, boolean ignoreCase, int mask, Object marker) {
        return contains(text, String.valueOf(c), ignoreCase);
    }

    public static boolean contains$default(CharSequence text, CharSequence other, boolean ignoreCase, int mask, Object marker) {
        return contains(text, other, ignoreCase);
    }

    public static boolean startsWith(String text, String prefix, boolean ignoreCase, int mask, Object marker) {
        return ignoreCase ? text.regionMatches(true, 0, prefix, 0, prefix.length()) : text.startsWith(prefix);
    }

    public static boolean equals(String first, String second, boolean ignoreCase) {
        if (first == null) {
            return second == null;
        }
        return ignoreCase ? first.equalsIgnoreCase(second) : first.equals(second);
    }

    public static boolean equalsIgnoreCase(String first, String second, boolean ignoreCase) {
        return equals(first, second, ignoreCase);
    }

    public static String replace(String text, String oldValue, String newValue, boolean ignoreCase, int mask, Object marker) {
        if (!ignoreCase) {
            return text.replace(oldValue, newValue);
        }
        return Pattern.compile(Pattern.quote(oldValue), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE)
                .matcher(text).replaceAll(Matcher.quoteReplacement(newValue));
    }

    public static String substringBefore(String text, String delimiter, String missingDelimiterValue, boolean ignoreCase,
            int mask, Object marker) {
        int index = indexOf(text, delimiter, 0, ignoreCase);
        return index < 0 ? missingDelimiterValue : text.substring(0, index);
    }

    public static List<String> split(CharSequence text, String[] delimiters, boolean ignoreCase, int limit, int mask,
            Object marker) {
        StringBuilder regex = new StringBuilder();
        for (String delimiter : delimiters) {
            regex.append(regex.length() == 0 ? "" : "|").append(Pattern.quote(delimiter));
        }
        int flags = ignoreCase ? Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE : 0;
        return Arrays.asList(Pattern.compile(regex.toString(), flags).split(text, limit == 0 ? -1 : limit));
    }

    public static CharSequence trim(CharSequence text) {
        int start = 0;
        int end = text.length();
        while (start < end && isWhitespace(text.charAt(start))) {
            start++;
        }
        while (end > start && isWhitespace(text.charAt(end - 1))) {
            end--;
        }
        return text.subSequence(start, end);
    }

    public static boolean isBlank(CharSequence text) {
        return trim(text).length() == 0;
    }
}
