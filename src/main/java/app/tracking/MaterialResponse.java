/*
 * Holds a JSON response in which the JsonField names map the material_lives array to MaterialItem
 * objects. Each item has a space number, placement, request and fill times, and a search id, read
 * and written through plain getters and setters.
 */
package app.tracking;

import java.util.ArrayList;
import java.util.List;

public final class MaterialResponse {

    @JsonField(name = "material_lives")
    private List<MaterialResponse.MaterialItem> materialLives = (List)(new ArrayList());

    public final List<MaterialResponse.MaterialItem> getMaterialLives() {
        return this.materialLives;
    }

    /**
     * Static, so items can be created without an enclosing MaterialResponse.
     */
    public static final class MaterialItem {

        /**
         * Keys missing from the JSON leave the defaults: 0 for the numeric fields and null for
         * placement and searchId.
         */
        @JsonField(name = "space")
        private int space;
        @JsonField(name = "placement")
        private String placement;
        @JsonField(name = "request_time")
        private long requestTime;
        @JsonField(name = "fill_time")
        private long fillTime;
        @JsonField(name = "search_id")
        private String searchId;

        public final int getSpace() {
            return this.space;
        }

        public final void setSpace(int space) {
            this.space = space;
        }

        public final String getPlacement() {
            return this.placement;
        }

        public final void setPlacement(String placement) {
            this.placement = placement;
        }

        public final long getRequestTime() {
            return this.requestTime;
        }

        public final void setRequestTime(long requestTime) {
            this.requestTime = requestTime;
        }

        public final void setFillTime(long fillTime) {
            this.fillTime = fillTime;
        }

        public final long getFillTime() {
            return this.fillTime;
        }

        public final void setSearchId(String searchId) {
            this.searchId = searchId;
        }

        public final String getSearchId() {
            return this.searchId;
        }
    }
}
