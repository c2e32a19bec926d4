package app.tracking;

/** The settings JsonConfigParser reads from a config response. */
public class StatusInfo2 {
    public long timestamp;
    public int retryCount;
    public int errorCode;
    public boolean active;
}
