package app.tracking;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

/** Turns objects into JSON and back with Gson, a field named by its {@link JsonField} key where it has one. */
public final class JsonSerializer {
    private final Gson gson = new GsonBuilder().setFieldNamingStrategy(field -> {
        JsonField named = field.getAnnotation(JsonField.class);
        return named != null ? named.name() : field.getName();
    }).create();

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
