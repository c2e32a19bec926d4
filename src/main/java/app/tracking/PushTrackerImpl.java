/*
 * Turns push clicks and report events into entries on the shared PageStack, each labelled with an
 * id.
 */
package app.tracking;

import app.tracking.TrackingTypes.TrackingAction;
import app.tracking.TrackingTypes.TrackingKey;

/**
 * Implementation of push notification and report tracking.
 * Handles push notification clicks and report event logging.
 */
public final class PushTrackerImpl implements ReportListener3 {

    @Override
    public void onReport(String label) {
        SessionEntry entry = new SessionEntry();
        entry.setLabel(IdGenerator.newId());
        entry.setName(label);
        entry.setType(TrackingAction.PUSH_CLICK);

        PageStack.Companion.addPage(entry);
    }

    @Override
    public void onReportEvent(TrackingKey type, String name, String title, String lid, String url) {
        PageEntry entry = new PageEntry();
        // A caller-supplied lid is kept as the label, and a new id is generated only when it is
        // null. Through Tracker3 the url argument carries the current page id.
        entry.setLabel(lid == null ? IdGenerator.generate(StringDecoder.decode("")) : lid);
        entry.setName(name);
        entry.setType(type);
        entry.setTitle(title);
        entry.setUrl(url);

        PageStack.Companion.addPage(entry);
    }
}
