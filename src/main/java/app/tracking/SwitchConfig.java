package app.tracking;

import java.util.List;

/**
 * JSON-mapped list of switch items, each with a type string and an on_sale flag. Fields stay null
 * or false until the parser fills them, and the getters return them unchanged.
 */
public final class SwitchConfig {

    @JsonField(name = "switches")
    private List<SwitchItem> switches;

    public final List<SwitchItem> getSwitches() {
        return switches;
    }

    public final static class SwitchItem {

        @JsonField(name = "type")
        private String type;

        @JsonField(name = "on_sale")
        private boolean onSale;

        public final boolean isOnSale() {
            return onSale;
        }

        public final String getType() {
            return type;
        }
    }
}
