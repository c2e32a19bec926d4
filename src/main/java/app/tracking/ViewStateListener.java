package app.tracking;

/** The carousel's listener under the name some loaders use. */
public interface ViewStateListener extends AdEventListener3 {
}
