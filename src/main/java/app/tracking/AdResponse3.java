/*
 * Response wrapper that keeps its ads as a list of key/value string pairs.
 */
package app.tracking;

import java.util.List;

public class AdResponse3 {
    public List<StringPair> ads;
}
