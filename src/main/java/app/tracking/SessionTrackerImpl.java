/*
 * Records session and page lifecycle events. Start, restart, show, hide and click events become
 * nodes on the shared PageStack, each labelled with a fresh id. Pause and end are built as
 * EventRecord2 params and sent straight through EventLogger2 without touching the stack.
 */
package app.tracking;

import app.tracking.TrackingTypes.TrackingAction;

/**
 * Implementation of session tracking for page lifecycle events.
 * Handles session start, restart, pause and end plus page show, hide and click tracking.
 */
public final class SessionTrackerImpl implements EventSink {

    @Override
    public void onPageEnter(String paramName) {
        ExposeEvent entry = new ExposeEvent();
        entry.setLabel(IdGenerator.newId());
        entry.setAction(TrackingAction.SESSION_START);
        PageStack.Companion.addPage(entry);
        // The page name is set only after the entry is on the stack, and the lookup starts from
        // the entry's next link rather than from the entry itself.
        entry.setPageName(findLastPageName(entry));
    }

    @Override
    public void logEvent(String description) {
        ExposeEvent entry = new ExposeEvent();
        entry.setLabel(IdGenerator.newId());
        entry.setAction(TrackingAction.SESSION_RESTART);
        PageStack.Companion.addPage(entry);
        entry.setPageName(findLastPageName(entry));
    }

    @Override
    public void onPageLeave(String deviceId) {
        // Report session pause event
        EventRecord2.Builder builder = EventRecord2.BUILDER;
        EventRecord2 eventInfo = builder.build(TrackingAction.SESSION_PAUSE, deviceId);
        EventLogger2.log(StringDecoder.decode(""), eventInfo.toParams());
    }

    @Override
    public void onPageRefresh(String sessionId) {
        // Report session end event
        EventLogger2.log(StringDecoder.decode(""), EventRecord2.BUILDER.build(
                TrackingAction.SESSION_END, sessionId).toParams());
    }

    @Override
    public void onPageEnterDetailed(String parent, String xpath, String method, String elementId) {
        // Tracker3 calls this with the new page's name, the previous page's label and name, and
        // the id it just stored for the page; these land in name, payload, name2 and description.
        EventMessage view = new EventMessage();
        view.setType(TrackingAction.PAGE_SHOW);
        view.setLabel(IdGenerator.newId());
        view.setName(parent);
        view.setPayload(xpath);
        view.setName2(method);
        view.setDescription(elementId);

        PageStack.Companion.addPage(view);
    }

    @Override
    public void logEventWithExtras(String eventName, String builderName, String containerName,
                                   String type) {
        // Uses the same field layout as the page show message; the description carries the id
        // Tracker3 recorded for that page name, or null if it has none.
        EventMessage view = new EventMessage();
        view.setType(TrackingAction.PAGE_HIDE);
        view.setLabel(IdGenerator.newId());
        view.setName(eventName);
        view.setPayload(builderName);
        view.setName2(containerName);
        view.setDescription(type);

        PageStack.Companion.addPage(view);
    }

    @Override
    public void logEventWithParams(String eventId, String details, String screenId) {
        ClickEvent view = new ClickEvent();
        view.setName(eventId);
        view.setLabel(IdGenerator.newId());
        // Tracker3 passes the id of the page currently shown here, which ties the click to that
        // page.
        view.setPageName(screenId);
        view.setTarget(details);
        PageStack.Companion.addPage(view);
    }

    // Walks back from the given node and returns the name of the first one that is not a PageEntry
    private String findLastPageName(EventNode last) {
        // If the next links run through a PageEntry and then a page named Home, the loop skips the
        // PageEntry and returns Home. An empty chain, or one holding only PageEntry nodes, gives
        // null.
        EventNode lastPage = last.getNext();
        String result = null;
        while (lastPage != null) {
            if (!isPushRecord(lastPage)) {
                result = lastPage.getName();
                break;
            }
            lastPage = lastPage.getNext();
        }
        return result;
    }

    private boolean isPushRecord(EventNode last) {
        return last != null && (last instanceof PageEntry);
    }
}
