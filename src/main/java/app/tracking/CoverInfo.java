package app.tracking;

/**
 * An impression address of an ad.
 */
public class CoverInfo {
    public String value;
}
