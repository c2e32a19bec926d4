/*
 * Builds page events that each link back to the page created before them, and pushes every one
 * onto the shared PageStack.
 */
package app.tracking;

import app.tracking.TrackingTypes.TrackingType;

/**
 * Core tracking implementation for logging page navigation events.
 * Manages page session creation and tracking.
 */
public final class PageTrackerImpl implements PageSessionFactory {

    private EventNode lastPage;

    @Override
    public EventNode createSession(String pageName, long startTime, long endTime, String viewId,
                                   TrackingType viewType) {
        PageEvent page = new PageEvent();
        page.setLabel(viewId);
        page.setName(pageName);
        page.setKind(viewType == null ? TrackingType.ACTIVITY : viewType);
        // Title and screen copy the previous page's label and name, so the first page created has
        // both null.
        page.setTitle(lastPage != null ? lastPage.getLabel() : null);
        page.setScreen(lastPage != null ? lastPage.getName() : null);
        page.setStartTime(startTime);
        page.setDuration(endTime);

        EventNode result = page;
        PageStack.Companion.addPage(result);
        // Remembered so that the next call can link back to this page.
        lastPage = result;
        return result;
    }

}
