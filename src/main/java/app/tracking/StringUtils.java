/*
 * Static string helpers for URLs, numbers, hashing and hex output. Most methods treat null and the
 * empty string alike through TextUtils.isEmpty and return the input, an empty string or a default
 * instead of throwing. hashShort runs through hashPrefix and toHex to give a shortened hex digest.
 */
package app.tracking;

import android.net.Uri;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Map;

public class StringUtils
{
    /**
     * Lookup table indexed by a 4-bit value in toHex, so it needs at least 16 characters.
     */
    private static final char[] HEX_CHARS = StringDecoder.decode("").toCharArray();

    /**
     * Each entry is added through appendQueryParameter, which encodes keys and values; a null or
     * empty map returns baseUrl without parsing it.
     */
    public static String appendParams(String baseUrl, Map<String, String> params)
    {
        if (TextUtils.isEmpty(baseUrl))
        {
            return baseUrl;
        }

        if (params != null && !params.isEmpty())
        {
            Uri parsedUri = Uri.parse(baseUrl);
            Uri.Builder builder = parsedUri.buildUpon();

            for (Map.Entry<String, String> entry : params.entrySet())
            {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }

            baseUrl = builder.build().toString();
        }

        return baseUrl;
    }

    public static boolean isNotEmpty(String text)
    {
        return !TextUtils.isEmpty(text);
    }

    public static boolean isNumeric(String text)
    {
        if (TextUtils.isEmpty(text))
            return false;

        char first = text.charAt(0);
        int index = 0;
        // One leading sign is allowed, but a lone sign is rejected; -42 and +7 pass, while - and
        // 4-2 fail.
        boolean signed = (first == '-' || first == '+');
        if (signed)
            index++;

        int len = text.length();
        if (signed && len == 1)
            return false;

        for (int i = index; i < len; i++)
        {
            if (!Character.isDigit(text.charAt(i)))
            {
                return false;
            }
        }
        return true;
    }

    public static String hashShort(String input)
    {
        // 16 hex characters, which is the first 8 bytes of the digest.
        return hashPrefix(input, 16);
    }

    public static String urlEncode(String input)
    {
        // Null or empty input gives an empty string; a failed charset lookup is rethrown
        // unchecked.
        if (!TextUtils.isEmpty(input))
        {
            try
            {
                return URLEncoder.encode(input, StringDecoder.decode(""));
            }
            catch (UnsupportedEncodingException e)
            {
                throw new UnsupportedOperationException(e);
            }
        }
        else
        {
            return "";
        }
    }

    public static String nullToEmpty(String value)
    {
        return value == null ? "" : value;
    }

    public static int toInt(String input)
    {
        return toIntOrDefault(input, 0);
    }

    public static int toInt(boolean value)
    {
        return value ? 1 : 0;
    }

    public static int toIntOrDefault(String input, int defaultValue)
    {
        // isNumeric checks only the characters, not the range, so a string past int range such as
        // 99999999999 makes parseInt throw NumberFormatException instead of returning the default.
        return isNumeric(input) ? Integer.parseInt(input) : defaultValue;
    }

    public static String truncate(int maxLength, String input)
    {
        if (TextUtils.isEmpty(input))
            return input;

        // For example, maxLength 3 on hello gives hel; a negative maxLength makes substring throw.
        int endIndex = maxLength > input.length() ? input.length() : maxLength;
        return input.substring(0, endIndex);
    }

    /**
     * A prefixLength of zero or less returns the full hex digest. Any failure, such as an unknown
     * algorithm or charset, is wrapped in a RuntimeException whose message includes the input.
     */
    private static String hashPrefix(String input, Integer prefixLength)
    {
        if (TextUtils.isEmpty(input))
        {
            return "";
        }

        try
        {
            MessageDigest digest = MessageDigest.getInstance(StringDecoder.decode(""));
            digest.update(input.getBytes(StringDecoder.decode("")));
            byte[] hash = digest.digest();
            String hex = toHex(hash);

            if (prefixLength > 0)
            {
                int len = Math.min(prefixLength, hex.length());
                return hex.substring(0, len);
            }
            else
            {
                return hex;
            }
        }
        catch (Throwable t)
        {
            throw new RuntimeException(StringDecoder.decode("") + input + StringDecoder.decode(""), t);
        }
    }

    public static String appendParam(String url, String name, String value)
    {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(name))
            return url;

        Uri uri = Uri.parse(url);
        Uri.Builder builder = uri.buildUpon();
        builder.appendQueryParameter(name, value);
        return builder.build().toString();
    }

    public static String replaceAll(String text, Map<String, String> map)
    {
        // Replacements run in the map's iteration order, so with overlapping keys an earlier
        // replacement can change what a later key matches.
        if (text == null || map == null)
            return text;

        for (Map.Entry<String, String> entry : map.entrySet())
        {
            text = text.replace(entry.getKey(), entry.getValue());
        }
        return text;
    }

    public static String booleanToString(boolean value)
    {
        return StringDecoder.decode(value ? "" : "");
    }

    public static String toHex(byte[] bytes)
    {
        if (bytes == null)
            throw new IllegalArgumentException(StringDecoder.decode(""));

        // Each byte becomes two characters, high nibble first; masking with 0xFF maps negative
        // bytes into 0 to 255, so -1 becomes 255 and gives indexes 15 and 15.
        char[] hexChars = new char[2 * bytes.length];
        for (int i = 0; i < bytes.length; i++)
        {
            int v = (bytes[i] & 0xFF);
            hexChars[i * 2] = HEX_CHARS[v >>> 4];
            hexChars[i * 2 + 1] = HEX_CHARS[v & 0xF];
        }

        return new String(hexChars);
    }

    public static boolean containsIgnoreCase(String input, String query)
    {
        // Both sides are lower-cased with the default locale; an empty query returns false rather
        // than matching everything.
        return isNotEmpty(input) && isNotEmpty(query) && input.toLowerCase().contains((query.toLowerCase()));
    }
}
