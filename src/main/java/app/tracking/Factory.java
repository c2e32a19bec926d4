/*
 * Supplies the lazy initializer that builds the single ActivityHook on first access.
 */
package app.tracking;

final class Factory extends Lambda implements Function0 {

    public static final Factory INSTANCE = new Factory();

    @Override
    public Object invoke() {
        return create();
    }

    public final ActivityHook create() {
        return new ActivityHook();
    }

    Factory() {
        super(0);
    }
}
