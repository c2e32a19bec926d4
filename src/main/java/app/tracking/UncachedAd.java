package app.tracking;

/** An ad whose resources are not cached before it shows. */
public interface UncachedAd {
}
