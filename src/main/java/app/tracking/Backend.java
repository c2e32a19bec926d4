/*
 * Declares one flush operation that implementations of Backend provide.
 */
package app.tracking;

public interface Backend {
    void flush();
}
