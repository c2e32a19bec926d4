package app.tracking;

import java.util.HashSet;
import java.util.Set;

/** The ads already handed out in one fetch, so that the same ad is not handed out twice. */
public final class RecentKeyTracker {
    private final Set<AdBase> seen = new HashSet<>();

    public boolean recordIfNew(BaseAdPresenter presenter) {
        return seen.add(presenter.getAdRequest());
    }
}
