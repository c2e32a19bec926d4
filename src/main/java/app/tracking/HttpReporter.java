/*
 * Sends HTTP requests in the background and retries failed ones with growing delays. Each public
 * call wraps the request in a ReportTask. scheduleRetry picks a delay from the task's retry count
 * and gives the task to the scheduler, which then submits the actual request to the thread pool. A
 * failed request increments the count and reschedules the same task object, so its state carries
 * across attempts.
 */
package app.tracking;

import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 广告事件上报
 * 在线程池中执行请求，失败后依次延迟 5s、10s、20s 重试
 */
public class HttpReporter {

    public interface Callback2 {
        void onRetry(int count);

        void onFailure();
    }

    public static class ReportTask {
        /**
         * When true, runTask sends url with params through HttpClient.fetchBytes; when false, it
         * sends body through HttpClient.post.
         */
        public boolean isPost = true;
        public String url;
        public Map<String, String> params;
        public String body;
        /**
         * Number of failed attempts so far. It selects the next delay in scheduleRetry, and
         * retrying stops once it reaches 4.
         */
        public int retryCount;
        public Callback2 callback;
    }

    /**
     * With no core threads, a SynchronousQueue and an unbounded maximum, each submitted task gets
     * an idle thread or a new one. Idle threads end after 60 seconds.
     */
    private static ExecutorService EXECUTOR = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L,
            TimeUnit.SECONDS, new SynchronousQueue<Runnable>());

    /**
     * Applies the delay before each attempt is handed to EXECUTOR.
     */
    private static ScheduledExecutorService SCHEDULER = new ScheduledThreadPoolExecutor(0);

    /**
     * Sends body through HttpClient.post, because postAsync sets isPost to false.
     */
    public static void post(String url, String body) {
        postAsync(url, body, null);
    }

    public static void postWithParams(String url, Map<String, String> params) {
        postAsyncWithParams(url, params, null);
    }

    /**
     * Empty or null URLs are ignored. The params are sent through HttpClient.fetchBytes, because
     * isPost is true.
     */
    public static void postAsyncWithParams(final String url, Map<String, String> params, Callback2 callback) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ReportTask task = new ReportTask();
        task.url = url;
        task.isPost = true;
        task.params = params;
        task.body = null;
        task.callback = callback;
        try {
            // The first attempt runs with zero delay because a new task's retryCount is 0.
            scheduleRetry(task);
        } catch (Exception ex) {
            AdLogger2.printError(ex);
        }
    }

    private static void postAsync(final String url, String body, Callback2 callback) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ReportTask task = new ReportTask();
        task.url = url;
        task.isPost = false;
        task.params = null;
        task.body = body;
        task.callback = callback;
        try {
            scheduleRetry(task);
        } catch (Exception ex) {
            AdLogger2.printError(ex);
        }
    }

    private static void scheduleRetry(final ReportTask task) {
        long delay;
        // Delays by count are 0, 5 s, 10 s and 20 s for counts 0 to 3. At 4 or more nothing is
        // scheduled, so at most four attempts run.
        if (task.retryCount == 0) {
            delay = 0;
        } else if (task.retryCount == 1) {
            delay = 5000;
        } else if (task.retryCount == 2) {
            delay = 10000;
        } else if (task.retryCount == 3) {
            delay = 20000;
        } else {
            return;
        }
        SCHEDULER.schedule(new Runnable() {
            @Override
            public void run() {
                try {
                    runTask(task);
                } catch (Exception ex) {
                    AdLogger2.printError(ex);
                }
            }
        }, delay, TimeUnit.MILLISECONDS);
    }

    private static void runTask(final ReportTask task) {
        EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    StringBuilder builder = new StringBuilder();
                    String link = builder
                            .append(StringDecoder.decode(""))
                            .append(task.url)
                            .toString();
                    // Logs the request URL behind a decoded prefix before sending.
                    AdLogger2.debug(HttpClient.class, link);
                    if (task.isPost) {
                        HttpClient.fetchBytes(task.url, task.params, false);
                    } else {
                        HttpClient.post(task.url, task.body, false);
                    }
                    if (task.callback != null) {
                        // Called with the count on success, so 0 means the first attempt
                        // succeeded.
                        task.callback.onRetry(task.retryCount);
                    }
                } catch (Exception ex) {
                    AdLogger2.printError(ex);
                    // For example, a third failure raises the count to 3 and schedules a fourth
                    // attempt after 20 s. A fourth failure raises it to 4, so scheduleRetry does
                    // nothing and onFailure fires.
                    task.retryCount += 1;
                    scheduleRetry(task);
                    if (task.retryCount >= 4 && task.callback != null) {
                        task.callback.onFailure();
                    }
                }
            }
        });
    }

}
