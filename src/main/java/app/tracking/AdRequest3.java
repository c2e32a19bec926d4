/*
 * Mutable holder for one loaded ad batch: type key, slot id, ad formats and auto-refresh flag,
 * which AdController3.onItemsLoaded fills and appends to the shared ad-slot list.
 */
package app.tracking;

import java.util.List;

public final class AdRequest3 {
    private int type;
    private String adSlot;
    private List<? extends AdFormat> ads;
    private boolean autoRefresh;

    public final int getType() {
        return type;
    }

    public final void setType(int v) {
        this.type = v;
    }

    public final String getAdSlot() {
        return adSlot;
    }

    public final void setAdSlot(String v) {
        this.adSlot = v;
    }

    public final List<AdFormat> getAds() {
        // The unchecked cast returns the stored list object itself, typed as List<AdFormat>.
        return (List<AdFormat>) ads;
    }

    public final void setAds(List<? extends AdFormat> v) {
        this.ads = v;
    }

    public final boolean isAutoRefresh() {
        return autoRefresh;
    }

    public final void setAutoRefresh(boolean v) {
        this.autoRefresh = v;
    }
}
