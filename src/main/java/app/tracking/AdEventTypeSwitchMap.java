package app.tracking;

public final class AdEventTypeSwitchMap {
    public static final int[] $SwitchMap$qh$bo$fs$bf$AdEvent$Type = new int[AdEvent.Type.values().length];

    static {
        $SwitchMap$qh$bo$fs$bf$AdEvent$Type[AdEvent.Type.SHOW.ordinal()] = 1;
        $SwitchMap$qh$bo$fs$bf$AdEvent$Type[AdEvent.Type.CLICK.ordinal()] = 2;
    }
}
