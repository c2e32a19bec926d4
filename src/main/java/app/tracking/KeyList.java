/*
 * Shared public mutable list of strings, seeded with one decoded entry at class load.
 */
package app.tracking;

import java.util.ArrayList;
import java.util.List;

public class KeyList {
    public static final List<String> keys = new ArrayList<>();

    static {
        keys.add(StringDecoder.decode(""));
    }
}
