/*
 * AdLoader subclass whose only member passes null to the parent constructor.
 */
package app.tracking;

public final class DefaultCachePolicy extends AdLoader {
    protected DefaultCachePolicy() {
        super(null);
    }
}
