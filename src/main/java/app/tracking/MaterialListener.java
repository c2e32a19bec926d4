package app.tracking;

import android.content.Intent;

import java.util.Map;

public interface MaterialListener {
    public interface ResultResolver {
        public ClickAction.ClickResult resolve(PushMessage context, Object item);
    }

    public interface CountProvider {
        public Map<String, Integer> getCounts();
    }

    public interface ClickFilter {
        public boolean accept(PushMessage context, Object item);
    }


    public void onNativeResult(ClickAction data, ClickAction.ClickResult result, PushMessage context);

    public void onRewardedResult(BlockType data, BlockType.BlockReason reason, PushMessage context);

    public void openIntent(Intent intent);

    public void setMuted(boolean bool);

    public void close();

    public String getId();

    public boolean canHandle();

    /** Binds the FCM token to the push server (BaseActivity2 calls it on each launch). */
    public void initPushToken();

    /** Starts the push work that is due: the push side, the token watch and the tag sync. */
    public void start();


}
