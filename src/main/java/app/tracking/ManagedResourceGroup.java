package app.tracking;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ScheduledFuture;

public class ManagedResourceGroup implements Closeable {

	private List<Subscription> resources = new ArrayList<>();
	private boolean closed;
	private boolean active;
	private ScheduledFuture<?> cleanupTask;
	private Object lock = new Object();

	public boolean isActive() {
		synchronized (lock) {
			checkNotClosed();
			return active;
		}
	}

	@Override
	public void close() {
		synchronized (lock) {
			if (closed) {
				return;
			}
			Subscription subscription;
			cancelCleanup();
			for (Subscription resource : resources) {
				subscription = resource;
				subscription.close();
			}
			resources.clear();
			closed = true;
		}
	}

	void removeResource(Subscription subscription) {
		synchronized (lock) {
			checkNotClosed();
			resources.remove(subscription);
		}
	}

	@Override
	public String toString() {
		return String.format(Locale.US, Strings.decode(""),
				new Object[]{getClass().getName(), Integer.toHexString(hashCode()),
						Boolean.toString(isActive())});
	}

	private void checkNotClosed() {
		if (closed) {
			throw new IllegalStateException(Strings.decode(""));
		}
	}

	private void cancelCleanup() {
		if (cleanupTask != null) {
			cleanupTask.cancel(true);
			cleanupTask = null;
		}
	}
}
