/*
 * Text helper whose isBlank treats null, empty and whitespace-only strings alike.
 */
package app.tracking;

import java.util.regex.Pattern;

public class TextUtil {

    /**
     * Matches ${...} placeholders non-greedily, so "${a}/${b}" gives two matches capturing a and
     * b.
     */
    private static final Pattern URL_PLACEHOLDER_PATTERN = Pattern.compile("\\$\\{(.*?)\\}");

    public static boolean isBlank(String obj) {
        return obj == null || obj.trim().isEmpty();
    }

}
