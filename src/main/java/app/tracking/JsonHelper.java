package app.tracking;

/**
 * Provides JSON conversion methods using the default configuration of {@link JsonConverterBuilder}.
 * <ul>
 * <li>{@linkplain #getGson() Direct access}</li>
 * <li>{@link #toJson(Object)}</li>
 * <li>{@link #fromJson(String, Class)}</li>
 * </ul>
 */
public final class JsonHelper {
  private static final JsonConverter gson;

  public static final JsonHelper INSTANCE = new JsonHelper();

  private JsonHelper() {
  }

  public final JsonConverter getGson() {
    return gson;
  }

  public final String toJson(Object src) throws JsonWriteException {
    Checks.checkNotNull(src, StringDecoder.decode(""));
    String json = gson.toJson(src);
    Checks.checkValue(json, StringDecoder.decode(""));
    return json;
  }

  public final <T> T fromJson(String json, Class<T> type) throws JsonException {
    Checks.checkNotNull(type, StringDecoder.decode(""));
    return json != null && !TextUtils2.isBlank(json) ? gson.fromJson(json, type) : null;
  }

  static {
    JsonConverter converter = new JsonConverterBuilder().build();
    Checks.checkValue(converter, StringDecoder.decode(""));
    gson = converter;
  }
}
