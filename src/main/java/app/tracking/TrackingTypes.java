package app.tracking;

/** What an auto-tracked record is about (a page, an event, a session, an ad), with the kinds of pages, actions and ad events. */
public enum TrackingTypes {
    PAGE, EVENT, SESSION, AD;

    /** The kind of screen a page is. */
    public enum TrackingType {
        ACTIVITY, FULL_SCREEN_FRAGMENT;

        public String getType() {
            return name();
        }
    }

    /** What the user or the session did. */
    public enum TrackingAction {
        CLICK, PAGE_SHOW, PAGE_HIDE, PUSH_CLICK, SESSION_START, SESSION_RESTART, SESSION_PAUSE, SESSION_END;

        public String getType() {
            return name();
        }
    }

    /** The ad funnel's steps. */
    public enum TrackingKey {
        AD_SHOULD_SHOW, AD_SHOWN, AD_LOAD_FAIL, AD_CLICK, AD_CLOSE;

        public String getType() {
            return name();
        }
    }
}
