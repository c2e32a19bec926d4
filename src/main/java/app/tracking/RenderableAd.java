/*
 * A LoadCallback that can also be told to render through a no-argument call.
 */
package app.tracking;

public interface RenderableAd extends LoadCallback {
    void render();
}
