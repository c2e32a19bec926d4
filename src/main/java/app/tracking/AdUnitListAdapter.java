/*
 * Turns a list of ad-unit details into list rows grouped by status, each group under its own
 * header row, and passes taps on ad-unit rows to a listener. loadItems builds the rows at most
 * once, guarded by an atomic flag, and appends them to the inherited items list. It posts
 * notifyDataSetChanged to the UI thread on every call, even when nothing was added. Taps come in
 * from the base adapter through onItemClicked, which ignores header rows.
 */
package app.tracking;

import android.content.Context;

import com.applovin.sdk.AppLovinSdkUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdUnitListAdapter
        extends ItemListAdapter {
    /**
     * Set by the first loadItems call that gets a non-null list, so later loads never add rows
     * again.
     */
    private final AtomicBoolean loaded = new AtomicBoolean();
    /**
     * The header instances are created once and reused; each one is inserted only when its group
     * has at least one row.
     */
    private final ListItem      firstGroupHeader  = new HeaderListItem(Strings.decode(""));
    private final ListItem      secondGroupHeader = new HeaderListItem(Strings.decode(""));
    private final ListItem      thirdGroupHeader  = new HeaderListItem(Strings.decode(""));
    /**
     * Header with an empty title, appended as the last row in every build, even when there are no
     * ad units.
     */
    private final ListItem      footerItem        = new HeaderListItem("");
    private       AdUnitSelectionListener listener;

    public AdUnitListAdapter(Context context) {
        super(context);
    }

    /**
     * Sorts rows into groups in one pass and keeps input order inside each group. Example:
     * statuses [WARNING, ACTIVE, INACTIVE, ERROR] give first header, ACTIVE, ERROR, second header,
     * WARNING, third header, INACTIVE, footer. A status outside these four gets no row.
     */
    private List<ListItem> buildItems(List<AdDetails> adDetailsList, SdkController sdk) {
        sdk.getLogTrace().printDebug(Strings.decode(""), Strings.decode(""));

        List<ListItem> listItems  = new ArrayList<>(adDetailsList.size());
        List<ListItem> listItems2 = new ArrayList<>();
        List<ListItem> listItems3 = new ArrayList<>();
        List<ListItem> listItems4 = new ArrayList<>();

        for (Iterator it = adDetailsList.iterator(); it.hasNext(); ) {
            AdDetails detailsToMapList = (AdDetails) it.next();
            ListItem  addItem          = new AdUnitListItem(detailsToMapList, this.context);

            // ACTIVE and ERROR units go into the same first group.
            if (!(detailsToMapList.getStatus() == AdDetails.Status.ACTIVE || detailsToMapList.getStatus() == AdDetails.Status.ERROR)) {
                if (detailsToMapList.getStatus() == AdDetails.Status.WARNING) {
                    listItems2.add(addItem);
                } else if (detailsToMapList.getStatus() == AdDetails.Status.INACTIVE) {
                    listItems3.add(addItem);
                }
            } else {
                listItems4.add(addItem);
            }
        }
        if (listItems4.size() > 0) {
            listItems.add(this.firstGroupHeader);
            listItems.addAll(listItems4);
        }
        if (listItems2.size() > 0) {
            listItems.add(this.secondGroupHeader);
            listItems.addAll(listItems2);
        }
        if (listItems3.size() > 0) {
            listItems.add(this.thirdGroupHeader);
            listItems.addAll(listItems3);
        }
        listItems.add(this.footerItem);
        return listItems;
    }

    @Override
    public String toString() {
        return Strings.decode("") + this.loaded.get() + Strings.decode("") + this.items + Strings.decode("");
    }

    public void loadItems(final List<AdDetails> adDetailsList, final SdkController sdk) {
        // A null list (the error path) skips building but still notifies, so the view redraws with
        // its current rows; compareAndSet lets repeated or concurrent calls add rows only once.
        if (adDetailsList != null && this.loaded.compareAndSet(false, true)) {
            this.items.addAll(buildItems(adDetailsList, sdk));
        }
        // Adapter change notifications must run on the UI thread, and this method is called from
        // the request callback.
        AppLovinSdkUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdUnitListAdapter.this.notifyDataSetChanged();
            }
        });
    }

    public void setListener(AdUnitSelectionListener listener) {
        this.listener = listener;
    }

    public boolean isLoaded() {
        return this.loaded.get();
    }

    @Override
    protected void onItemClicked(ListItem item) {
        // Header rows are not AdUnitListItem, so taps on them are ignored, as are all taps while
        // no listener is set.
        if (this.listener != null && (item instanceof AdUnitListItem)) {
            this.listener.onAdUnitSelected(((AdUnitListItem) item).getAdUnit());
        }
    }

    public interface AdUnitSelectionListener {
        void onAdUnitSelected(AdDetails adDetails);
    }
}
