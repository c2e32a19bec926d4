package app.tracking;

/** Told of a kit task's outcome; added to a PriorityTask. */
public interface TaskListener {
}
