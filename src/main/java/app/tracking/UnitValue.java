package app.tracking;

/** {@link Unit} under the name its callers use. */
public final class UnitValue {
    public static final UnitValue INSTANCE = new UnitValue();

    private UnitValue() {
    }
}
