/*
 * Maps each action type constant's ordinal to a fixed case number from 1 to 7, so that a switch
 * over the action type can branch on plain ints.
 */
package app.tracking;

import com.fenreto.d.A;

/**
 * ActionType 枚举到 switch 分支序号的映射表。
 */
public final class ActionTypeMapping {
    /**
     * The array is sized to the enum's constant count and indexed by ordinal; for example, the
     * slot at WEBVIEW.ordinal() holds 2. Any constant not set in the block below keeps 0, which
     * matches none of the numbered cases.
     */
    public static final int[] $SwitchMap$com$nip$d$A$AndroidCustomData$Action$ActionType = new int[A.AndroidCustomData.Action.ActionType.values().length];

    static {
        $SwitchMap$com$nip$d$A$AndroidCustomData$Action$ActionType[A.AndroidCustomData.Action.ActionType.CUSTOM_TAB.ordinal()] = 1;
        $SwitchMap$com$nip$d$A$AndroidCustomData$Action$ActionType[A.AndroidCustomData.Action.ActionType.WEBVIEW.ordinal()] = 2;
        $SwitchMap$com$nip$d$A$AndroidCustomData$Action$ActionType[A.AndroidCustomData.Action.ActionType.DEEPLINK.ordinal()] = 3;
        $SwitchMap$com$nip$d$A$AndroidCustomData$Action$ActionType[A.AndroidCustomData.Action.ActionType.STORE_LINK.ordinal()] = 4;
        $SwitchMap$com$nip$d$A$AndroidCustomData$Action$ActionType[A.AndroidCustomData.Action.ActionType.PKG_NAME.ordinal()] = 5;
        $SwitchMap$com$nip$d$A$AndroidCustomData$Action$ActionType[A.AndroidCustomData.Action.ActionType.BROWSER.ordinal()] = 6;
        $SwitchMap$com$nip$d$A$AndroidCustomData$Action$ActionType[A.AndroidCustomData.Action.ActionType.OTHER.ordinal()] = 7;
    }
}
