/*
 * Forwards material clicks to a wrapped listener until clearDelegate drops it; after that, clicks
 * are ignored.
 */
package app.tracking;

public final class ClickDelegate implements MaterialClickListener {
    private MaterialClickListener delegate;

    public ClickDelegate(MaterialClickListener materialClickListener) {
        this.delegate = materialClickListener;
    }

    @Override
    public void onMaterialClick() {
        if (this.delegate != null) {
            MaterialClickListener listener = this.delegate;
            if (listener == null) {
                NullChecks.throwNpe();
            }

            listener.onMaterialClick();
        }

    }

    public final void clearDelegate() {
        // Releases the wrapped listener; passing null to the constructor has the same effect.
        this.delegate = (MaterialClickListener) null;
    }
}
