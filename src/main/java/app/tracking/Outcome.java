package app.tracking;

/** A value or the failure that stood in its place, like Kotlin's Result. */
public final class Outcome {

    private Outcome() {
    }

    public static Object constructor_impl(Object value) {
        return value;
    }

    public static boolean isFailure_impl(Object value) {
        return value instanceof Failure;
    }

    static final class Failure {
        final Throwable exception;

        Failure(Throwable exception) {
            this.exception = exception;
        }
    }
}
