/*
 * Immutable pair of a name and an integer code, both public final fields.
 */
package app.tracking;

public class CacheConfig {
    public final String name;
    public final int code;

    public CacheConfig(String name, int code) {
        this.name = name;
        this.code = code;
    }
}
