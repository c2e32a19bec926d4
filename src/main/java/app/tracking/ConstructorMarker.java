package app.tracking;

/** Marks the synthetic constructors that take default arguments; only ever passed as null. */
public final class ConstructorMarker {

    private ConstructorMarker() {
    }
}
