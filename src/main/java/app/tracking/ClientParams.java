package app.tracking;

/** The pair of values an ad token request sends. */
public class ClientParams {
    private final String primary;
    private final String secondary;

    public ClientParams(String primary, String secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }

    public String getPrimary() {
        return primary;
    }

    public String getSecondary() {
        return secondary;
    }
}
