package app.tracking.shared.base;

/**
 * An app invitation, known by its id.
 */
public abstract class AppInvitation {
    public abstract String getInvitationId();
}
