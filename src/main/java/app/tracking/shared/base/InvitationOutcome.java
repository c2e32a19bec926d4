package app.tracking.shared.base;

/**
 * The result of looking up an app invitation.
 */
public interface InvitationOutcome extends Outcome {
}
