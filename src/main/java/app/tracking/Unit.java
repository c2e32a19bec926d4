package app.tracking;

/** The single value of a call that returns nothing, like Kotlin's Unit. */
public final class Unit {
    public static final Unit INSTANCE = new Unit();

    private Unit() {
    }
}
