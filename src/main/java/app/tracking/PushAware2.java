package app.tracking;

/** An activity that handles the push intents it is opened with, though it is not a launcher activity. */
public interface PushAware2 {
}
