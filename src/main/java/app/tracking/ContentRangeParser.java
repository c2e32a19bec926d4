/*
 * Matches a string against one precompiled pattern and builds a ContentRange from its four groups,
 * returning null instead of throwing.
 */
package app.tracking;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class ContentRangeParser {
    private static final Pattern pattern = Pattern.compile(StringDecoder.decode(""));

    public static ContentRange parse(String contentRange) {
        Matcher matcher = pattern.matcher(contentRange);
        if (!matcher.matches()) {
            return null;
        }
        try {
            // Groups 1 and 2 are parsed as hex. For example "a" and "1e" give a start of 10 and a
            // length of 30 - 10 = 20.
            long start = Long.valueOf(matcher.group(1), 16).longValue();
            // the second hex group is the end, so the length is end - start
            long length = Long.valueOf(matcher.group(2), 16).longValue() - start;
            String type = matcher.group(3);
            String value = matcher.group(4);

            return new ContentRange(start, length, type, value);
        } catch (Exception exception) {
            Logger2.getLogger().log(StringDecoder.decode(""), StringDecoder.decode("") + contentRange);
            return null;
        }
    }
}
