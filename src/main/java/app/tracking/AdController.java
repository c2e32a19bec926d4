/*
 * Lifecycle contract for an ad: a loaded check, close and material-click listeners, an ad count,
 * refresh, and teardown through destroy.
 */
package app.tracking;

public interface AdController {

    void destroy();

    void addAdListener(MaterialCloseListener adListener);

    boolean isLoaded();

    void setMaterialListener(MaterialClickListener clickListener);

    int getAdCount();

    void refresh();
}
