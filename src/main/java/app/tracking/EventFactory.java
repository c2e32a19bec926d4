/*
 * Turns in-memory tracking events into report records. Each factory method checks its argument and
 * then reads the event's own fields. When the event leaves them unset, it falls back to
 * TrackerConfig for the launch type and referrer. Every record gets a fresh IdGenerator.nextId()
 * value and the current session id from DurationTrackerImpl. The page and leave builders also walk
 * the event's parent chain to find a related PageEvent and record its label.
 */
package app.tracking;

import app.tracking.TrackingTypes.TrackingAction;
import app.tracking.TrackingTypes.TrackingKey;
import app.tracking.TrackingTypes.TrackingType;

public final class EventFactory {

    /**
     * If bit 1 of defaultFlag is set, the passed pageTransition is replaced by PAGE_TRANSFOR. For
     * example, a flag of 3 forces the default and a flag of 2 keeps the caller's value.
     */
    public static TrackingRecord createPageEventWithDefault(PageEvent pageEvent, TransitionType pageTransition, int defaultFlag, Object obj) {
        if ((defaultFlag & 1) != 0) {
            pageTransition = TransitionType.PAGE_TRANSFOR;  // 未传入时使用默认值
        }
        return createPageEvent(pageEvent, pageTransition);
    }

    public static final TrackingRecord createPageEvent(PageEvent pageEvent, TransitionType pageTransition) {
        Checks.checkParameter(pageEvent, StringDecoder.decode(""));
        Checks.checkParameter(pageTransition, StringDecoder.decode(""));
        // Climb the parents until the nearest PageEvent ancestor is found. If there is none,
        // parent ends up null.
        EventNode parent = pageEvent.getParent();
        while (parent != null) {
            if (parent instanceof PageEvent) {
                break;
            }
            parent = parent.getParent();
        }
        // A page whose label matches its enclosing page's label is logged and dropped by returning
        // null. When there is no ancestor the comparison is against null, so a page with a null
        // label is also dropped.
        if (Checks.areEqual(pageEvent.getLabel(), parent != null ? parent.getLabel() : null)) {
            DebugLog.error(StringDecoder.decode(""), StringDecoder.decode(""));
            return null;
        }
        String label = pageEvent.getLabel();
        TrackingTypes source = TrackingTypes.PAGE;
        TrackingType pageType = TrackingType.ACTIVITY;
        LaunchType pageScope = pageEvent.getScope();
        // An event without its own scope uses the global launch type. That value is null-checked
        // because the record needs a scope.
        if (pageScope == null) {
            pageScope = TrackerConfig.getInstance().getLaunchType();
            Checks.checkNotNull(pageScope, StringDecoder.decode(""));
        }
        String referrer = TrackerConfig.getInstance().getReferrer();
        String pageName = pageEvent.getName();
        long key = IdGenerator.nextId();
        long duration = pageEvent.getTimestamp();
        String sessionId = DurationTrackerImpl.Companion.getSessionId();
        long start = pageEvent.getStartTime();
        long end = pageEvent.getCreatedTime();
        // The previous timestamp is the elapsed start minus the duration. For example, an elapsed
        // start of 5000 with a duration of 1200 gives 3800.
        long tsPrev = pageEvent.getElapsedStart() - pageEvent.getDuration();
        String transition = pageTransition.name();
        String pageLabel = parent != null ? parent.getLabel() : null;
        String pageScreen = pageEvent.getScreen();
        String pageTitle = pageEvent.getTitle();
        return new TrackingRecord(label, source, pageType, pageScope, referrer, pageName, key, duration, sessionId, start, end, tsPrev, transition, pageLabel, pageScreen, pageTitle);
    }

    public static final EventSummary createLeaveEvent(EventMessage eventMessage) {
        Checks.checkParameter(eventMessage, StringDecoder.decode(""));
        EventNode parent1 = eventMessage.getParent();
        EventNode parent2 = parent1;
        boolean firstPage = true;
        // Skip the first PageEvent ancestor if it has the same name as this event, and stop at the
        // next PageEvent. For example, with the chain A(page "home") -> B(page "home") and the
        // event name "home", A is skipped and B is chosen. If A were named "list", A would be
        // chosen.
        while (parent2 != null) {
            if ((parent2 instanceof PageEvent) && (!Checks.areEqual(parent2.getName(), eventMessage.getName()) || !firstPage)) {
                break;
            }
            if (parent2 instanceof PageEvent) {
                firstPage = false;
            }
            parent2 = parent2.getParent();
        }
        String label = eventMessage.getLabel();
        TrackingAction action = eventMessage.getType();
        LaunchType source = eventMessage.getScope();
        if (source == null) {
            source = TrackerConfig.getInstance().getLaunchType();
            Checks.checkNotNull(source, StringDecoder.decode(""));
        }
        String referrer = TrackerConfig.getInstance().getReferrer();
        String pageName = eventMessage.getName();
        long eventDuration = IdGenerator.nextId();
        long eventExtra = eventMessage.getTimestamp();
        String parentLabel = DurationTrackerImpl.Companion.getSessionId();
        // The chosen ancestor's label is recorded, or null if the walk ran off the top of the
        // chain.
        String successName = parent2 != null ? parent2.getLabel() : null;
        String pageScope = eventMessage.getExtra();
        String payload = eventMessage.getPayload();
        return new EventSummary(label, action, source, referrer, pageName, eventDuration, eventExtra, parentLabel, successName, pageScope, payload);
    }

    public static final EventPayload2 createClickEvent(ClickEvent clickEvent) {
        Checks.checkParameter(clickEvent, StringDecoder.decode(""));
        String label = clickEvent.getLabel();
        LaunchType source = clickEvent.getScope();
        if (source == null) {
            source = TrackerConfig.getInstance().getLaunchType();
            Checks.checkNotNull(source, StringDecoder.decode(""));
        }
        String referrer = TrackerConfig.getInstance().getReferrer();
        String action = clickEvent.getName();
        long key = IdGenerator.nextId();
        long duration = clickEvent.getTimestamp();
        String sessionId = DurationTrackerImpl.Companion.getSessionId();
        String target = clickEvent.getTarget();
        String source2 = clickEvent.getPageName();
        // The event name is passed in the action slot and the page name in the later source slot.
        // The literal 6 and the trailing null are passed through to EventPayload2 unchanged.
        return new EventPayload2(label, null, null, source, referrer, action, key, duration, sessionId, target, source2, 6, null);
    }

    public static final EventRecord2 createExposeEvent(ExposeEvent exposeEvent) {
        Checks.checkParameter(exposeEvent, StringDecoder.decode(""));
        String label = exposeEvent.getLabel();
        TrackingAction type = exposeEvent.getAction();
        LaunchType source = exposeEvent.getScope();
        // The scope's name is used if the event has one. Otherwise the configured launch type's
        // name is used, read without a null check.
        String targetName = source != null ? source.name() : null;
        if (targetName == null) {
            targetName = TrackerConfig.getInstance().getLaunchType().name();
        }
        String referrer = TrackerConfig.getInstance().getReferrer();
        long key = IdGenerator.nextId();
        long duration = exposeEvent.getTimestamp();
        String sessionId = DurationTrackerImpl.Companion.getSessionId();
        String payload = exposeEvent.getPageName();
        // The arguments fill EventRecord2's constructor by position: label as sessionId, the
        // target name as pageName, the referrer as pageTarget, the id as startTime, the timestamp
        // as endTime, the session id as referrer and the page name as extra.
        return new EventRecord2(label, type, targetName, referrer, key, duration, sessionId, payload);
    }

    public static final EventRecord4 createSessionEvent(SessionEntry sessionEntry) {
        Checks.checkParameter(sessionEntry, StringDecoder.decode(""));
        String label = sessionEntry.getLabel();
        TrackingAction action = sessionEntry.getType();
        String referrer = TrackerConfig.getInstance().getReferrer();
        String pageName = sessionEntry.getName();
        long key = IdGenerator.nextId();
        long duration = sessionEntry.getTimestamp();
        String sessionId = DurationTrackerImpl.Companion.getSessionId();
        String source = sessionEntry.getTitle();
        // Session records have no scope fallback. Their title fills the source slot.
        return new EventRecord4(label, null, action, referrer, pageName, sessionId, key, source, duration, 2, null);
    }

    public static final TrackingEvent2 createActionEvent(PageEntry pageEntry) {
        Checks.checkParameter(pageEntry, StringDecoder.decode(""));
        String label = pageEntry.getLabel();
        TrackingKey type = pageEntry.getType();
        LaunchType source = pageEntry.getScope();
        if (source == null) {
            source = TrackerConfig.getInstance().getLaunchType();
            Checks.checkNotNull(source, StringDecoder.decode(""));
        }
        String referrer = TrackerConfig.getInstance().getReferrer();
        String pageName = pageEntry.getName();
        long key = IdGenerator.nextId();
        long duration = pageEntry.getTimestamp();
        String sessionId = DurationTrackerImpl.Companion.getSessionId();
        String payload = pageEntry.getUrl();
        String source2 = pageEntry.getTitle();
        // The page entry's URL and title are passed as the last two string values before the
        // constant 2 and null.
        return new TrackingEvent2(label, null, type, source, referrer, pageName, key, duration, sessionId, payload, source2, 2, null);
    }
}
