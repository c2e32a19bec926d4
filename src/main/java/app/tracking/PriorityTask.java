package app.tracking;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** A kit task with a priority and the listeners of its outcome. */
public abstract class PriorityTask<V> implements Callable<V> {
    private final List<TaskListener> listeners = new ArrayList<>();

    public abstract Priority getPriority();

    public void addListener(TaskListener listener) {
        listeners.add(listener);
    }
}
