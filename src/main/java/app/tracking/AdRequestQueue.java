/*
 * A FIFO of loaded ads whose capacity is capped at 25 and is consulted only by isFull, while offer
 * applies its own size check. Every access to the list happens under the instance lock, and size
 * and isEmpty re-enter it, which Java monitors allow.
 */
package app.tracking;

import java.util.LinkedList;
import java.util.Queue;

class AdRequestQueue {
    private final Object lock;

    private final Queue<AdStatsListener> queue;
    private int capacity;

    AdRequestQueue(int capacity) {
        // Runs before the list and lock exist, which is fine because it touches only the capacity
        // field.
        setCapacity(capacity);

        queue = new LinkedList<>();
        lock = new Object();
    }

    int getCapacity() {
        return capacity;
    }

    boolean isEmpty() {
        synchronized (lock) {
            return size() == 0;
        }
    }

    AdStatsListener peek() {
        synchronized (lock) {
            return queue.peek();
        }
    }

    AdStatsListener poll() {
        try {
            synchronized (lock) {
                return (!isEmpty()) ? queue.poll() : null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    boolean isFull() {
        synchronized (lock) {
            return size() >= capacity;
        }
    }

    int size() {
        synchronized (lock) {
            return queue.size();
        }
    }

    /**
     * Caps the value; for example, 40 becomes 25 and 3 stays 3.
     */
    void setCapacity(int capacity) {
        final int MAX_CAPACITY = 25;

        this.capacity = (capacity > MAX_CAPACITY) ? MAX_CAPACITY : capacity;
    }

    /**
     * Accepts the ad while the current size is at most 25; otherwise the ad is logged and not
     * stored.
     */
    void offer(AdStatsListener object) {
        synchronized (lock) {
            if (size() <= 25) {
                queue.offer(object);
            } else {
                SdkLogger.logError(StringDecoder.decode(""),
                        StringDecoder.decode(""));
            }
        }
    }
}
