/*
 * A click tracking event that reads its timestamp from the configured session provider when it is
 * created, and carries the page name and target as settable fields.
 */
package app.tracking;

import app.tracking.TrackingTypes.TrackingAction;

/**
 * 功    能：点击事件
 */
public final class ClickEvent extends EventNode {
    private String pageName;
    private String target;

    public final String getTarget() {
        return target;
    }

    public final void setTarget(String target) {
        this.target = target;
    }

    public final String getPageName() {
        return pageName;
    }

    public final void setPageName(String pageName) {
        this.pageName = pageName;
    }

    /**
     * The type is fixed to EVENT and the timestamp comes from provider.getTimeout(). The provider
     * is null-checked before it is read, so a ClickEvent should only be built after TrackerConfig
     * has a provider.
     */
    public ClickEvent() {
        super();
        this.setType(TrackingTypes.EVENT);
        SessionProvider provider = TrackerConfig.getProvider();
        Checks.checkNotNull(provider, StringDecoder.decode(""));
        this.setTimestamp(provider.getTimeout());
        this.action = TrackingAction.CLICK;
    }

    private TrackingAction action;

}
