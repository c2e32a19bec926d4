/*
 * Wraps one shared JsonConverter, built once in the static initializer, for turning objects into
 * JSON text and back.
 */
package app.tracking;

import java.io.IOException;

public class JsonUtils {

    public static JsonConverter converter;

    static {
        if (converter == null) {
            converter = new JsonConverterBuilder().create();
        }
    }

    /**
     * A null object raises IOException instead of being serialized.
     */
    public static String toJson(Object object) throws IOException {
        if (object == null) {
            throw new IOException(StringDecoder.decode(""));
        }
        return converter.serialize(object);
    }


    /**
     * Null or empty text returns null without reaching the converter.
     */
    public static <T> T fromJson(String json,Class<T> classOfT) {
        if (json == null || "".equals(json)) {
            return null;
        }
        return converter.deserialize(json, classOfT);

    }
}
