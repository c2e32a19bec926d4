package app.tracking;

/** Where a rich media cms ad is placed: in a full-screen interstitial, or inline. */
public enum PlaceType {
    INTERSTITIAL, NORMAL
}
