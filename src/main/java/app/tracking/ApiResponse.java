package app.tracking;

/**
 * The billing server's answer: a code, 0 when the request succeeded, and a message.
 */
public class ApiResponse {
    private int code = -1;
    private String msg;

    public boolean isSuccess() {
        return code == 0;
    }

    public int getErrorCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
