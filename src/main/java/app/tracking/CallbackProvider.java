/*
 * Exposes a MessageCallback, which callers here null-check before each use.
 */
package app.tracking;

public interface CallbackProvider {

    MessageCallback getCallback();
}
