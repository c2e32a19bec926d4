package app.tracking.shared.base;

/**
 * The outcome of a call that is still running.
 */
public abstract class PendingOutcome<R extends Outcome> {
}
