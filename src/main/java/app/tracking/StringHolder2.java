package app.tracking;

/**
 * An error address of an ad.
 */
public class StringHolder2 {
    public String value;
}
