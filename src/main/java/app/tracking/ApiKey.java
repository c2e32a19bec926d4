package app.tracking;

public final class ApiKey<O extends Api2.ApiOptions> {

    /**
     * Always false here; a key with this set never compares equal.
     */
    private final boolean disabled;
    /**
     * The API this key stands for.
     */
    private final Api2<O> api;

    /**
     * The options of the API.
     */
    private final O option;

    /**
     * Pre-computed hash code for this object.
     */
    private final int hash;

    /**
     * Constructs a key for an API and API options.
     */
    private ApiKey(Api2<O> api, O option) {
        this.disabled = false;
        this.api = api;
        this.option = option;
        this.hash = Objects2.hashCode(api, option);
    }

    /**
     * Creates a key for an API and API options.
     */
    public static <O extends Api2.ApiOptions> ApiKey<O> of(Api2<O> api, O option) {
        return new ApiKey<>(api, option);
    }

    /**
     * Returns the name of the api this key is associated with.
     */
    public final String getApiName() {
        return api.getName();
    }

    @Override
    public final int hashCode() {
        return hash;
    }


    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ApiKey)) {
            return false;
        }
        ApiKey<?> o = (ApiKey<?>) obj;
        return !disabled
                && !o.disabled
                && Objects2.equal(api, o.api)
                && Objects2.equal(option, o.option);
    }

}
