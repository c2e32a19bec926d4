/*
 * Activation listener queued by AdManager3.onScreen. When activation fires, it resolves the stored
 * screen name and starts the secondary task with ShowCallback, but only if that name resolves to
 * the activity type.
 */
package app.tracking;

public final class ActivityCheckTask implements ActivationManager.ActivationListener {
    final String activityName;

    ActivityCheckTask(String activityName) {
        this.activityName = activityName;
    }

    @Override
    public void onActivated() {
        String resolved = ScreenType.Companion.resolve(activityName, ScreenType.activity);
        if (!Checks.areEqual(ScreenType.activity.name(), resolved)) {
            return;
        }
        TaskLauncher.startSecondary((ClientInfo) new AdManager3.Factory.AdConfig2(null, 1, null), (MessageCallback2) new ShowCallback());
    }
}
