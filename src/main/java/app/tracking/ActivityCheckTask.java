package app.tracking;

public final class ActivityCheckTask implements ActivationManager.ActivationListener {
    final String activityName;

    ActivityCheckTask(String activityName) {
        this.activityName = activityName;
    }

    @Override
    public void onActivated() {
        String resolved = ResultCallback4.Companion.resolve(activityName, ResultCallback4.activity);
        if (!Checks.areEqual(ResultCallback4.activity.name(), resolved)) {
            return;
        }
        TaskLauncher.startSecondary((ClientInfo) new AdManager3.Factory.AdConfig2(null, 1, null), (MessageCallback2) new ShowCallback());
    }
}
