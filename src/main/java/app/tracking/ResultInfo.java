package app.tracking;

/** An ad image as the ad server sends it: its width (errorType), height (code) and url (message). */
public class ResultInfo {
    public int errorType;
    public int code;
    public String message;
}
