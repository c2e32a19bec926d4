package app.tracking;

/** How the app was brought to the front, which scopes the tracked records. */
public enum LaunchType {
    ICON_LAUNCH, RESUME, PUSH_NOTIFICATION_LAUNCH, NOTIFICATION_LAUNCH, ONGOING_NOTIFICATION_LAUNCH, OUTER_POPUP_LAUNCH
}
