/*
 * Callback with a single no-argument notification; AdController.setMaterialListener accepts it.
 */
package app.tracking;

public interface MaterialClickListener {
    void onMaterialClick();
}
