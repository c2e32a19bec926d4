package app.tracking;

/** What set off an ad request: a real-time request, an automatic one, or a refill. */
public enum AdTrigger {
    RT, AT, RF;

    public String getTypeName() {
        return name();
    }
}
