package app.tracking;

import com.google.gson.JsonElement;

/** A node of a parsed JSON tree. */
public class JsonNode {
    final JsonElement element;

    JsonNode(JsonElement element) {
        this.element = element;
    }

    /** This node as an array; IllegalStateException when it is none. */
    public JsonList toList() {
        return new JsonList(element.getAsJsonArray());
    }
}
