package app.tracking;

import android.content.Intent;

import java.util.Map;

public interface MaterialListener {
    public interface ResultResolver {
        public BlockType.BlockReason resolve(MaterialContext context, Object item);
    }

    public interface CountProvider {
        public Map<String, Integer> getCounts();
    }

    public interface ClickFilter {
        public boolean accept(MaterialContext context, Object item);
    }


    public void onNativeResult(ClickAction data, ClickAction.ClickResult result, MaterialContext context);

    public void onRewardedResult(BlockType data, BlockType.BlockReason reason, MaterialContext context);

    public void openIntent(Intent intent);

    public void setMuted(boolean bool);

    public void close();

    public String getId();

    public boolean canHandle();


}
