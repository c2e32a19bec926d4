/*
 * Sends completed purchase orders through an OrderCallback and retries the ones that fail. Orders
 * enter readyQueue, and processNext moves one at a time into inFlightQueue while the in-flight
 * count stays under the getMaxRetries option; RetryRunnable then makes up to two send attempts.
 * Success removes the order from inFlightQueue, activeOrderIds and the OrderCache. A reported
 * failure discards the order if it is no longer valid; otherwise it saves the order, parks it in
 * pendingOrders, and schedules a flush that re-enqueues all parked orders after the session
 * timeout. init must run first, since it creates every collection and resubmits stored orders.
 */
package app.tracking;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;

class PurchaseRetryQueue {

    interface RetryListener {
        void onSuccess(PurchaseRecord2 order);

        void onFailure(PurchaseRecord2 order, Exception e);
    }

    /**
     * 购买订单上传队列
     */
    private BlockingQueue<PurchaseRecord2> inFlightQueue;

    private BlockingQueue<PurchaseRecord2> readyQueue;

    private Map<String, PurchaseRecord2> pendingOrders;

    private Timer retryTimer;

    private OrderCache orderDatabase;
    private Set<String> activeOrderIds;
    private OrderCallback sender;
    private static final String TAG = PurchaseRetryQueue.class.getSimpleName();

    /**
     * Both outcomes end with processNext, so the next ready order takes the slot just freed.
     */
    private RetryListener senderCallback = new RetryListener() {
        @Override
        public void onSuccess(PurchaseRecord2 order) {
            BillingLog.info(StringDecoder.decode("") + order.getOrderId());
            discard(order.getOrderId());
            processNext();
        }

        @Override
        public void onFailure(PurchaseRecord2 order, Exception e) {
            // isValid is checked after the try count rises, so this failure already counts toward
            // the limit.
            order.increaseTryTimes();
            if (!order.isValid()) {
                BillingLog.info(StringDecoder.decode("") + order.getOrderId() + StringDecoder.decode(""));
                discard(order.getOrderId());
            } else {
                BillingLog.info(StringDecoder.decode("") + order.getOrderId() + StringDecoder.decode(""));
                // The order id stays in activeOrderIds. enqueueOrder relies on finding the order
                // in pendingOrders to let its retry through.
                orderDatabase.saveOrder(order);
                removeFromQueue(order.getOrderId(), inFlightQueue);
                pendingOrders.put(order.getOrderId(), order);
                scheduleRetryFlush();
            }
            processNext();
        }

        private void discard(String orderId) {
            // discard local
            removeFromQueue(orderId, inFlightQueue);
            markInactive(orderId);
            //discard db record
            orderDatabase.removeOrder(orderId);

        }
    };

    public PurchaseRetryQueue() {
    }

    /**
     * The set and map are synchronized wrappers, because tasks scheduled here run on Timer
     * threads.
     */
    public void init(final Context context) {
        orderDatabase = new OrderCache(context);
        activeOrderIds = Collections.synchronizedSet(new HashSet<String>());
        inFlightQueue = new LinkedBlockingDeque<>();
        readyQueue = new LinkedBlockingDeque<>();
        pendingOrders = Collections.synchronizedMap(new HashMap<String, PurchaseRecord2>());

        long now = System.currentTimeMillis();

        // Orders still valid at the current time are resubmitted after the connect-timeout option
        // in seconds; for example, 5 gives 5000 ms.
        final List<PurchaseRecord2> validOrders = orderDatabase.getValidOrders(now);
        if (validOrders == null || validOrders.isEmpty()) {
            BillingLog.info(TAG, StringDecoder.decode(""));
        } else {
            BillingLog.info(TAG, String.format(StringDecoder.decode(""), validOrders.size(), getConfig().getConnectTimeout()));

            //delay queue
            Timer mTimer = new Timer();
            OrderTask orderTask = new OrderTask(validOrders);
            mTimer.schedule(orderTask, getConfig().getConnectTimeout() * 1000L);
        }
    }

    protected void enqueue(PurchaseRecord2 order) {
        enqueueOrder(order, true);
    }

    private void enqueueOrder(PurchaseRecord2 order, boolean isPersisText) {
        if (order == null) {
            return;
        }
        String orderId = order.getOrderId();
        // An invalid order is only logged; it is still queued.
        if (!order.isValid()) {
            BillingLog.warn(StringDecoder.decode("") + orderId);
        }
        // markActive returns false for an id already held. Such an order passes only if it is
        // parked in pendingOrders, in which case it leaves pending and is requeued; otherwise it
        // is a duplicate and is dropped. Only first-time orders are saved, and only when
        // isPersisText is true.
        boolean added = markActive(orderId);
        if (!added) {
            boolean hasPending = pendingOrders.containsKey(orderId);
            if (!hasPending) {
                BillingLog.info(StringDecoder.decode("") + orderId);
                return;
            }
            pendingOrders.remove(orderId);
            BillingLog.info(StringDecoder.decode("") + orderId);
        } else if (isPersisText) {
            BillingLog.debug(StringDecoder.decode("") + orderId);
            orderDatabase.saveOrder(order);
        }
        //add into queue
        readyQueue.offer(order);

        //start send
        processNext();
    }

    private void enqueueAll(List<PurchaseRecord2> orders, boolean isPersisText) {
        if (orders == null) {
            return;
        }
        for (PurchaseRecord2 order : orders) {
            enqueueOrder(order, isPersisText);
        }
    }

    private void processNext() {
        // One order per call. Callers run this after each enqueue and each send result, which
        // drains readyQueue as slots free up.
        boolean hasSlot = canSendMore();
        if (!hasSlot) {
            BillingLog.info(StringDecoder.decode(""));
            return;
        }
        final PurchaseRecord2 order = readyQueue.poll();
        if (order != null) {
            inFlightQueue.offer(order);
            BillingLog.info(StringDecoder.decode("") + order.getOrderId() + StringDecoder.decode("") + order.getTryTimes());
            //start send
            if (sender == null) {
                sender = new PurchaseReporter();
            }
            // Allows two attempts per send, and the first run uses one of them.
            RetryRunnable retryRunnable = new RetryRunnable(order, 2, sender, senderCallback);
            retryRunnable.run();

        } else {
            BillingLog.info(StringDecoder.decode(""));
        }
    }

    /**
     * 调度清空重试队列
     */
    private void scheduleRetryFlush() {
        // Only one flush is scheduled at a time. Orders parked in the meantime are picked up by
        // that same flush.
        if (retryTimer == null) {
            final long delay = getConfig().getSessionTimeout();
            BillingLog.info(StringDecoder.decode("") + delay);
            retryTimer = new Timer();
            retryTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Clearing the timer first lets a failure during the flush schedule the next
                    // one. The values are copied because enqueueOrder removes entries from
                    // pendingOrders while the loop runs. isPersisText is false because each parked
                    // order was already saved when it failed.
                    cancelRetryTimer();
                    final List<PurchaseRecord2> orderToRetry = new ArrayList<>(pendingOrders.values());
                    BillingLog.info(StringDecoder.decode("") + orderToRetry.size());
                    enqueueAll(orderToRetry, false);
                }
            }, delay * 1000L);
        }
    }

    private void cancelRetryTimer() {
        if (retryTimer != null) {
            retryTimer.cancel();
            retryTimer = null;
        }
    }

    private SdkOptions getConfig() {
        return SdkContext.getInstance().getOptions();
    }

    /**
     * For example, with getMaxRetries at 3, a fourth order waits in readyQueue until an in-flight
     * one finishes.
     */
    private boolean canSendMore() {
        return inFlightQueue.size() < getConfig().getMaxRetries();
    }

    private boolean markActive(String orderId) {
        return activeOrderIds.add(orderId);
    }

    private boolean markInactive(String orderId) {
        return activeOrderIds.remove(orderId);
    }

    /**
     * Removes at most the first matching order and reports whether one was found.
     */
    private boolean removeFromQueue(String orderId, BlockingQueue<PurchaseRecord2> queue) {
        Iterator<PurchaseRecord2> iterator = queue.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getOrderId() == orderId) {
                iterator.remove();
                return true;
            }
        }

        return false;
    }

    /**
     * 重试线程
     */
    static class RetryRunnable implements Runnable {

        PurchaseRecord2 order;
        int attempts;
        private RetryListener listener;
        private OrderCallback sender;

        public RetryRunnable(PurchaseRecord2 order, int maxRetry, OrderCallback sender, RetryListener listener) {
            // maxRetry must be positive. With 2, the first run leaves attempts at 1, a retryable
            // error runs again at 0, and a second retryable error reports failure.
            if (maxRetry <= 0) {
                throw new IllegalArgumentException(StringDecoder.decode(""));
            }
            this.order = order;
            this.attempts = maxRetry;
            this.sender = sender;
            this.listener = listener;
        }

        @Override
        public void run() {
            attempts--;
            sender.onResult(order, new RequestCallback() {
                @Override
                public void onSuccess() {
                    listener.onSuccess(order);
                }

                @Override
                public void onError(ApiException e) {
                    // continue retry
                    int errorCode = e.getHttpStateErrorCode();
                    boolean retryable = UrlUtils.isRetryableStatus(errorCode);
                    // A non-retryable status ends the attempt without calling the listener.
                    if (!retryable) {
                        return;
                    }

                    if (attempts > 0) {
                        run();
                    } else {
                        listener.onFailure(order, e);
                    }
                }
            });
        }
    }

    /**
     * 延时任务
     */
    class OrderTask extends TimerTask {
        List<PurchaseRecord2> orders;

        //构造方法
        public OrderTask(List<PurchaseRecord2> orders) {
            this.orders = orders;
        }

        @Override
        public void run() {
            // Passes the cached orders through enqueueAll without saving them again, then empties
            // the list.
            BillingLog.info(String.format(StringDecoder.decode(""), (orders == null ? 0 : orders.size())));
            enqueueAll(orders, false);
            orders.clear();
        }
    }
}
