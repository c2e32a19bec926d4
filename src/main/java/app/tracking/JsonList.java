package app.tracking;

import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** A JSON array, as its nodes. */
public class JsonList implements Iterable<JsonNode> {
    private final List<JsonNode> nodes = new ArrayList<>();

    JsonList(JsonArray array) {
        for (int i = 0; i < array.size(); i++) {
            nodes.add(new JsonNode(array.get(i)));
        }
    }

    @Override
    public Iterator<JsonNode> iterator() {
        return nodes.iterator();
    }
}
