package app.tracking;

/** Makes the SDK's JsonConverter. */
public class JsonConverterBuilder {
    public JsonConverter create() {
        return new JsonConverter();
    }

    public JsonConverter build() {
        return new JsonConverter();
    }
}
