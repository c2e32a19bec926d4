package app.tracking;

/** The resume material's page callback (ResumeMaterial.getPageCallback); nothing in the app sets one. */
public interface TickCallback {
}
