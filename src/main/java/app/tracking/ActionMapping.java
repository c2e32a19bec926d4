package app.tracking;

import com.fenreto.d.A;

/** What a click on a message with a given action led to, as the status the click is reported with. */
public final class ActionMapping {
    public static final Companion Companion = new Companion();

    private final ClickAction.ClickResult actStatusInfo;

    private ActionMapping(A.AndroidCustomData.Action.ActionType type) {
        actStatusInfo = new ClickAction.ClickResult(String.valueOf(type.getNumber()));
    }

    public ClickAction.ClickResult getActStatusInfo() {
        return actStatusInfo;
    }

    public static final class Companion {
        private Companion() {
        }

        public ActionMapping fromType(A.AndroidCustomData.Action.ActionType type) {
            return new ActionMapping(type);
        }
    }
}
