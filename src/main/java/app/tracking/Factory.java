package app.tracking;

final class Factory extends les implements ltv {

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
