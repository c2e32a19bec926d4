/*
 * Static entry point that binds push tokens to the current user and reports message events.
 * sendReport checks the gates, skips duplicates under a distinct policy and submits a
 * BindTokenTask. That task's callback stores the token and user pair in the Config cache when the
 * status code is zero. flushPending is reached through Config.flush; when TagSyncManager allows
 * it, it starts the push manager and the token monitor. The track methods enqueue a PushTask and
 * pass its map to PushReporter.
 */
package app.tracking;

import android.text.TextUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EventReporter4 {

    private static final String TAG = StringDecoder.decode("");

    private static final String PREFIX = StringDecoder.decode("");
    private static final String SUFFIX = StringDecoder.decode("");

    /**
     * flushPending sets this to false when it starts push handling and to true when TagSyncManager
     * is disabled.
     */
    private static boolean initialized = false;

    /**
     * Listener handed to PushTokenMonitor by registerListener. It drops empty or null tokens and
     * reports the rest at once with the TIMELY policy and no caller callback.
     */
    private static PushTokenListener resultListener = new PushTokenListener() {
        @Override
        public void onTokenChanged(PushChannel channel,  String token) {
            if (TextUtils.isEmpty(token)) {
                return;
            }

            EventReporter4.sendReport(channel, token, null, ReportPolicy.TIMELY);
        }
    };


    public static void init() {
        TagSyncManager.syncTags();
    }


    /**
     * Returns without reporting when Config is disabled, when channel or token is null, or when
     * the stored user id is empty. Example: for token t and user u, the compared value is t, a
     * decoded separator, then u. Under a distinct policy, a cached value equal to that string
     * means the pair was already bound, so nothing is sent. A null policy takes the non-distinct
     * branch and sends a null description.
     */
    public static void sendReport(PushChannel channel, String token, final Callback<StatusHolder> callback, ReportPolicy policy) {
        if (!Config.isEnabled() ||
                null == channel ||
                null == token) {
            return;
        }

        // The key is per channel, so each channel keeps only its last successfully bound token and
        // user pair.
        final String cacheKey = PREFIX + channel.getChannelName() + SUFFIX;

        String userId = Config.getStorage().getUserId();

        if (TextUtils.isEmpty(userId)) {
            Logger9.logWarn(TAG, StringDecoder.decode("") + channel + StringDecoder.decode(""));
            return;
        }

        String tokenAndUserId = token + StringDecoder.decode("") + userId;

        if (null != policy && policy.isDistinct()) {
            // The cache read defaults to null, so a channel that was never bound always passes
            // this check.
            if (TextUtils.equals(tokenAndUserId, Config.getCache().getString(cacheKey, null))) {
                Logger9.logInfo(TAG, StringDecoder.decode("") + channel + StringDecoder.decode(""));
                return;
            }

            Logger9.logInfo(TAG, StringDecoder.decode("") + channel + StringDecoder.decode(""));
        } else {
            Logger9.logInfo(TAG, StringDecoder.decode("") + policy);
        }

        final ChannelPayload payload = new ChannelPayload(channel.getChannelName(), token, policy == null ? null : policy.getDesc());

        // Wraps the caller's callback so the cache is written before the caller hears of the
        // response. The cache is updated only for a non-null body with code 0. A failed bind
        // therefore leaves no cached pair, and the next distinct call sends again.
        Callback<StatusHolder> inner = new Callback<StatusHolder>() {
            @Override
            public void onResponse(Call<StatusHolder> call, Response<StatusHolder> response) {
                StatusHolder holder = response.body();
                if (null != holder && holder.getCode() == 0) {
                    Logger9.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
                    Config.getCache().putString(cacheKey, tokenAndUserId);
                } else {
                    // With a null body, the log carries the HTTP code and message; otherwise it
                    // carries the nonzero status code.
                    Logger9.logWarn(StringDecoder.decode(""), StringDecoder.decode("") + (null == holder ? response.code() + StringDecoder.decode("") + response.message() : String.valueOf(holder.getCode())));
                }

                if (null != callback) {
                    callback.onResponse(call, response);
                }
            }

            @Override
            public void onFailure(Call<StatusHolder> call, Throwable t) {
                // A failure leaves the cache unchanged and is passed on to the caller's callback
                // when one was given.
                Logger9.logWarn(StringDecoder.decode(""), StringDecoder.decode("") + t.toString());

                if (callback != null) {
                    callback.onFailure(call, t);
                }
            }
        };

        EventDispatcher3.getInstance().submit(new BindTokenTask(payload, inner));
    }

    /**
     * Registers the push types. Only when a handler is given does it replace the PushManager6
     * listener with one that forwards each event to that handler.
     */
    public static void configure(PushType[] pushes, final ResultHandler handler) {
        PushDispatcherUtil.register(pushes);

        if (handler != null) {
            PushManager6.getInstance().setListener(new PushManager6.Listener() {
                @Override
                public void onEvent(PushMessage message, Object payload) {
                    handler.handle(message, payload);
                }
            });
        }
    }

    /**
     * resolver is dereferenced each time a message is handled, not here, so it must be non-null by
     * then.
     */
    public static void setResolver(final ResultResolver resolver) {
        PushManager6.getInstance().setResponseHandler(new PushManager6.ResponseHandler() {
            @Override
            public ClickAction.ClickResult handle(PushMessage message, Object payload) {
                return resolver.resolve(message, payload);
            }
        });
    }

    private static void registerListener() {

        if (!Config.isEnabled()) {
            return;
        }

        PushTokenMonitor.start(resultListener);
    }

    /**
     * Returns at once while Config is disabled. Tags are synced on both branches.
     */
    static void flushPending() {
        if (!Config.isEnabled()) {
            return;
        }

        if (TagSyncManager.isEnabled()) {
            initialized = false;
            PushManager6.getInstance().start();
            registerListener();
        } else {
            Logger9.logDebug(TAG, StringDecoder.decode(""));
            initialized = true;
        }

        TagSyncManager.syncTags();
    }

    /**
     * Passes the id to PushManager6.handleRawMessage, and does nothing while Config is disabled.
     */
    public static void setUserId(String userId) {
        if (!Config.isEnabled()) {
            return;
        }

        PushManager6.getInstance().handleRawMessage(userId);
    }

    /**
     * Passes the id to PushManager6.parseAndDispatch, and does nothing while Config is disabled.
     */
    public static void clearUserId(String userId) {
        if (!Config.isEnabled()) {
            return;
        }

        PushManager6.getInstance().parseAndDispatch(userId);
    }

    /**
     * Reports only when Config is enabled, the stored user id is non-empty and msg is non-null.
     * item is read without a check, so it must be non-null; a null action gives a null second
     * field. The task is queued in PendingMessageStore before its map goes to PushReporter.
     */
    public static void trackAction(ClickAction item, ClickAction.ClickResult action, PushMessage msg) {

        if (!Config.isEnabled() || TextUtils.isEmpty(Config.getStorage().getUserId()) || null == msg) {
            return;
        }

        PushTask task = new PushTask(ReportType.ACT, item.getContent(),
                action == null ? null : action.getContent(),
                msg);

        Logger9.logDebug(TAG, StringDecoder.decode("") + task.buildKey());

        PendingMessageStore.getInstance().enqueue(task);

        PushReporter.report(task.toMap());
    }

    /**
     * Uses the same checks and order as trackAction, with report type ED. event must be non-null,
     * and a null reason gives a null second field.
     */
    public static void trackEvent(BlockType event, BlockType.BlockReason reason, PushMessage msg) {

        if (!Config.isEnabled() || TextUtils.isEmpty(Config.getStorage().getUserId()) || null == msg) {
            return;
        }

        PushTask task = new PushTask(ReportType.ED, event.getContent(), reason == null ? null : reason.getContent(), msg);

        Logger9.logDebug(TAG, StringDecoder.decode("") + task.buildKey());

        PendingMessageStore.getInstance().enqueue(task);

        PushReporter.report(task.toMap());

    }


    /**
     * Receives each push event once it is set through configure.
     */
    public interface ResultHandler {
        void handle(PushMessage message, Object result);
    }

    /**
     * Decides the click result for a message once it is set through setResolver.
     */
    public interface ResultResolver {
        ClickAction.ClickResult resolve(PushMessage message, Object result);
    }

}
