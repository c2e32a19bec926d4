package app.tracking;

import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

/** Parses JSON text into a tree. */
public class JsonTextParser {
    public JsonNode parse(String json) {
        try {
            return new JsonNode(JsonParser.parseString(json));
        } catch (JsonParseException e) {
            throw new JsonException(e);
        }
    }
}
