package app.tracking;

import java.util.ArrayList;
import java.util.HashMap;

/** The answer to a full A/B sync: the experiments the server holds for the user, and its aliases. */
class ApiResult extends TimedTask {
    private static int instanceCount = 0;

    ArrayList<CacheRecord2> items;
    HashMap<String, String> headers;

    ApiResult(String url, int networkType) {
        super(url, networkType);
    }

    @Override
    String getMessage() {
        return StringDecoder.decode("");
    }

    @Override
    int getExtra() {
        return instanceCount;
    }

    ApiResult setResult(int httpStatus, int code, String message, ArrayList<CacheRecord2> items, HashMap<String, String> headers) {
        this.items = items == null ? new ArrayList<CacheRecord2>() : items;
        this.headers = headers == null ? new HashMap<String, String>() : headers;
        instanceCount += 1;
        complete(httpStatus, code, message);
        return this;
    }

    @Override
    public String toString() {
        return httpStatus + " " + code + " '" + message + "' " + items + " " + headers;
    }
}
