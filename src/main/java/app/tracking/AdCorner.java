package app.tracking;

/** The corner of an ad view where a network puts its marker. */
public enum AdCorner {
    TL, TR, BL, BR
}
