package app.tracking;

/**
 * An activity start put off until it is run: for result, from an activity, a fragment or a caller.
 */
abstract class LaunchAction {
    public abstract void execute();
}
