package app.tracking;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/** Turns objects into JSON and back, with Gson's default settings. */
public final class JsonSerializer {
    private final Gson gson = new Gson();

    public String toJson(Object src) {
        return gson.toJson(src);
    }

    public <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    public String serialize(Object src) {
        return gson.toJson(src);
    }

    public <T> T deserialize(String json, Type type) {
        return gson.fromJson(json, type);
    }
}
