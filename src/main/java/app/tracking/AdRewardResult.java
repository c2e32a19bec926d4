package app.tracking;

/** An IronSource error: its code and message. */
public final class AdRewardResult {
    private final int code;
    private final String message;

    public AdRewardResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
