package app.tracking.shared.base;

import app.tracking.Api2;

/**
 * The app invitations' API.
 */
public final class InviteEntry {
    public static final Api2<Api2.ApiOptions> API = new Api2<>(InviteEntry.class.getName());

    private InviteEntry() {
    }
}
