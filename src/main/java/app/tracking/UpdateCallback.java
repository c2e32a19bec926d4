package app.tracking;

/** Told by the Play-services availability once Play services have been updated. */
public abstract class UpdateCallback {
    public abstract void onUpdated();
}
