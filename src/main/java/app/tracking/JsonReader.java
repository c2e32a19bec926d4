package app.tracking;

/** The JSON helpers of JsonUtils2, under the name that the ad request tasks use. */
public final class JsonReader extends JsonUtils2 {
    private JsonReader() {
    }
}
