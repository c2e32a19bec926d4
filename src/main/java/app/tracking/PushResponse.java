/*
 * Maps the JSON keys code and msgs; only the msgs events can be read.
 */
package app.tracking;

import com.fenreto.opa.response.PushEvent;

public class PushResponse {

    @JsonKey(name = "code")
    private int code;

    @JsonKey(name = "msgs")
    private PushEvent[] messages;

    public PushEvent[] getMessages() {
        return messages;
    }
}
