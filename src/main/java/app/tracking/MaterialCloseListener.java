/*
 * Single-method callback interface for a close notification; implementers decide what happens on
 * close.
 */
package app.tracking;

public interface MaterialCloseListener {
    void onMaterialClose();
}
