package app.tracking;

/** Makes the failed {@link Outcome}, like Kotlin's createFailure. */
public final class OutcomeKt {

    private OutcomeKt() {
    }

    public static Object failureOf(Throwable exception) {
        return new Outcome.Failure(exception);
    }
}
