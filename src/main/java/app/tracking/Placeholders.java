/*
 * Holds a fixed array of six decoded template tag strings, built once when the class loads.
 */
package app.tracking;

public class Placeholders {
    public static final String[] TEMPLATE_TAGS = {
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
    };
}
