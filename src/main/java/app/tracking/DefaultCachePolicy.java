package app.tracking;

public final class DefaultCachePolicy extends AdGroupHost {
    protected DefaultCachePolicy() {
        super(null);
    }
}
