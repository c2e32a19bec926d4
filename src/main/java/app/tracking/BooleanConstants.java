package app.tracking;

/**
 * A bean class for constants of the {@link Boolean} type.
 */
public final class BooleanConstants {
 public static final Boolean FALSE_VALUE = Boolean.FALSE;
 public static final Boolean TRUE_VALUE = Boolean.TRUE;
}
