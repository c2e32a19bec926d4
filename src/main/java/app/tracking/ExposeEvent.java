/*
 * An exposure or operation tracking event that takes its timestamp from the session provider at
 * construction. Its action and page name stay null until they are set.
 */
package app.tracking;

import app.tracking.TrackingTypes.TrackingAction;

/**
 * 功    能：操作行为事件
 */
public final class ExposeEvent extends EventNode {
    private TrackingAction action;
    private String pageName;


    public final TrackingAction getAction() {
        return this.action;
    }

    public final void setAction(TrackingAction action) {
        this.action = action;
    }

    public final String getPageName() {
        return pageName;
    }

    public final void setPageName(String page_name) {
        this.pageName = page_name;
    }

    /**
     * Unlike ClickEvent, this constructor sets neither a type nor an action. The provider must
     * already be configured because it is null-checked before use.
     */
    public ExposeEvent() {
        super();
        SessionProvider provider = TrackerConfig.getProvider();
        Checks.checkNotNull(provider, StringDecoder.decode(""));
        this.setTimestamp(provider.getTimeout());
    }

}
