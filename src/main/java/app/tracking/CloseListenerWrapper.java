/*
 * Forwards material close events to a delegate that clearDelegate can detach while this wrapper
 * stays registered. From then on, onMaterialClose does nothing.
 */
package app.tracking;

public final class CloseListenerWrapper implements MaterialCloseListener {
    private MaterialCloseListener delegate;

    @Override
    public void onMaterialClose() {
        if (this.delegate != null) {
            MaterialCloseListener listener = this.delegate;
            if (listener == null) {
                Checks.throwNpe();
            }

            listener.onMaterialClose();
        }

    }

    public final void clearDelegate() {
        this.delegate = (MaterialCloseListener) null;
    }

    public CloseListenerWrapper(MaterialCloseListener delegate) {
        this.delegate = delegate;
    }
}
