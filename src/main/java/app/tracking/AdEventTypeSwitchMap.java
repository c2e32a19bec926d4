/*
 * Maps DeepLinkHandler.Mode ordinals to switch case numbers: SHOW gives 1, CLICK gives 2, any
 * other mode 0.
 */
package app.tracking;

public final class AdEventTypeSwitchMap {
    public static final int[] $SwitchMap$qh$bo$fs$bf$AdEvent$Type = new int[DeepLinkHandler.Mode.values().length];

    static {
        $SwitchMap$qh$bo$fs$bf$AdEvent$Type[DeepLinkHandler.Mode.SHOW.ordinal()] = 1;
        $SwitchMap$qh$bo$fs$bf$AdEvent$Type[DeepLinkHandler.Mode.CLICK.ordinal()] = 2;
    }
}
