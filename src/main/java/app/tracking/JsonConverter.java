package app.tracking;

import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.lang.reflect.Field;
import java.lang.reflect.Type;

/** The SDK's Gson: fields are read and written under the keys that JsonKey or JsonName give them. */
public class JsonConverter {
    static final FieldNamingStrategy NAMING = new FieldNamingStrategy() {
        @Override
        public String translateName(Field field) {
            JsonKey key = field.getAnnotation(JsonKey.class);
            if (key != null) {
                return key.name();
            }
            JsonName name = field.getAnnotation(JsonName.class);
            if (name != null) {
                return name.name().length() > 0 ? name.name() : name.value();
            }
            return field.getName();
        }
    };

    final Gson gson = new GsonBuilder().setFieldNamingStrategy(NAMING).create();

    public String toJson(Object src) {
        return gson.toJson(src);
    }

    public String serialize(Object src) {
        return gson.toJson(src);
    }

    public <T> T fromJson(String json, Class<T> type) {
        return deserialize(json, type);
    }

    public <T> T fromJson(JsonNode node, Class<T> type) {
        try {
            return gson.fromJson(node.element, type);
        } catch (JsonParseException e) {
            throw new JsonException(e);
        }
    }

    public <T> T deserialize(String json, Type type) {
        try {
            return gson.fromJson(json, type);
        } catch (JsonParseException e) {
            throw new JsonException(e);
        }
    }
}
