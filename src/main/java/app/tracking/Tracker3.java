/*
 * Acts as the one shared tracker and fans each call out to four delegates: page sessions, session
 * events, panel durations and push reports. It keeps a map from page name to page id, plus the
 * latest page node and page name, so that later sessions, hides, clicks and report events can be
 * tagged with the id of their page. onPageEnterDetailed fills the map, and the other methods read
 * it, getting null for a name that was never entered.
 */
package app.tracking;

import java.util.HashMap;
import app.tracking.TrackingTypes.TrackingAction;
import app.tracking.TrackingTypes.TrackingKey;
import app.tracking.TrackingTypes.TrackingType;

/**
 * Main tracker class implementing multiple interfaces for different tracking needs.
 * Singleton pattern with thread-safe holder.
 */
public final class Tracker3 implements PanelListener, EventSink, PageSessionFactory, ReportListener3 {

    public static final Holder holder = new Holder();
    private static volatile Tracker3 instance = null;

    /**
     * Maps each page name to the id generated the last time that page was entered; entering the
     * same name again overwrites the id.
     */
    private final HashMap<String, String> pageIds = new HashMap<>();

    private final PageSessionFactory pageTracker = new PageTrackerImpl();
    private final EventSink sessionTracker = new SessionTrackerImpl();
    private final PanelListener durationTracker = new DurationTrackerImpl();
    private final ReportListener3 pushTracker = new PushTrackerImpl();

    /**
     * Latest node from createSession; its label and name describe the previous page when the next
     * page is entered.
     */
    private EventNode currentPage;
    private String currentPageName;

    private Tracker3() {
        // Private constructor
    }

    @Override
    public EventNode createSession(String pageName, long startTime, long endTime, String viewId,
                                   TrackingType viewType) {
        // The label is the id that onPageEnterDetailed stored for pageName, so the session and the
        // earlier show event share one id.
        currentPage = pageTracker.createSession(pageName, startTime, endTime, pageIds.get(pageName), viewType);
        PageStack.Companion.dispatchSessionEvent(TrackingAction.PAGE_HIDE);
        return currentPage;
    }

    @Override
    public void onPageEnter(String paramName) {
        sessionTracker.onPageEnter(paramName);
    }

    @Override
    public void logEvent(String paramName) {
        sessionTracker.logEvent(paramName);
    }

    @Override
    public void onPageLeave(String deviceId) {
        // The pause record is built from the id the stack dispatch returns.
        String sessionId = PageStack.Companion.dispatchSessionEvent(TrackingAction.SESSION_PAUSE);
        sessionTracker.onPageLeave(sessionId);
    }

    @Override
    public void onPageRefresh(String sessionId) {
        String phase = PageStack.Companion.dispatchSessionEvent(TrackingAction.SESSION_END);
        sessionTracker.onPageRefresh(phase);
    }

    @Override
    public void onHide() {
        durationTracker.onHide();
    }

    @Override
    public void onShow() {
        durationTracker.onShow();
    }

    @Override
    public void onPageEnterDetailed(String eventName, String builderName, String containerName,
                                    String type) {
        LogWidget.Companion.getProvider().log(StringDecoder.decode("") + eventName);
        EventSink sink = sessionTracker;
        // Label and name are read before the map and the current name change, so they describe the
        // page being left.
        EventNode current = this.currentPage;
        String label = current != null ? current.getLabel() : null;
        EventNode current2 = this.currentPage;
        String name = current2 != null ? current2.getName() : null;
        String id = IdGenerator.newId();
        currentPageName = eventName;
        pageIds.put(eventName, id);
        sink.onPageEnterDetailed(eventName, label, name, id);
    }

    @Override
    public void logEventWithExtras(String parent, String xpath, String method, String elementId) {
        LogWidget.Companion.getProvider().log(StringDecoder.decode("") + parent);
        sessionTracker.logEventWithExtras(parent, currentPage != null ? currentPage.getLabel() : null,
                currentPage != null ? currentPage.getName() : null, pageIds.get(parent));
    }

    @Override
    public void logEventWithParams(String eventId, String details, String screenId) {
        String name;
        try {
            // Keeps the text after the first '#', or all of it when there is none, so
            // "Main#onClick" logs "onClick". A null details string throws, and the exception text
            // is logged instead.
            int idx = details.indexOf('#');
            name = idx == -1 ? details : details.substring(idx + 1);
        } catch (Exception ex) {
            name = ex.toString();
        }
        LogWidget.Companion.getProvider().log(StringDecoder.decode("") + name);
        sessionTracker.logEventWithParams(eventId, details, pageIds.get(currentPageName));
    }

    @Override
    public void onReport(String label) {
        DebugLog.error(StringDecoder.decode(""), StringDecoder.decode("") + label);
        // The stack is refreshed and the push launch flag is set before the entry is added, so
        // getLaunchType reports a push launch from here on.
        PageStack.Companion.refreshPages();
        TrackerConfig.getInstance().setPushLaunched(true);
        pushTracker.onReport(label);
    }

    @Override
    public void onReportEvent(TrackingKey type, String name, String title, String lid, String url) {
        DebugLog.error(StringDecoder.decode(""), StringDecoder.decode("") + name);
        pushTracker.onReportEvent(type, name, title, lid, pageIds.get(currentPageName));
    }

    public final String getPageId() {
        return pageIds.get(currentPageName);
    }

    public static final class Holder {

        private Holder() {
            // Private constructor
        }

        public final Tracker3 getInstance() {
            Tracker3 tracker = Tracker3.instance;
            // The volatile field lets this unlocked first read see a fully built instance, and the
            // second read inside the lock stops two threads from each creating one.
            if (tracker == null) {
                synchronized (this) {
                    tracker = Tracker3.instance;
                    if (tracker == null) {
                        tracker = new Tracker3();
                        Tracker3.instance = tracker;
                    }
                }
            }
            return tracker;
        }
    }
}
