package app.tracking;

/** The kind of ad a material slot of the remote config asks for. */
public enum SlotType {
    embedded, popup, strip, incentive
}
