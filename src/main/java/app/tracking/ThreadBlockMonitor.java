/*
 * Finds where a Looper's thread is blocked by repeatedly sampling that thread's stack and merging
 * each new sample into the stack kept so far. The MonitorCallbacks supply the merge rule, the
 * thread name, the snapshot and the stack formatting. The first recordSample stores the stack and
 * the start time. Each later sample either merges, which moves the end time forward, or yields
 * null, which ends the detection. formatReport then turns the kept stack and the elapsed time into
 * text. reset, or restart, must be called before a new detection starts.
 */
package app.tracking;

import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Locale;
import kotlin.jvm.internal.Intrinsics;

public final class ThreadBlockMonitor {
    public static final StackFrameFormatter frameFormatter = new StackFrameFormatter();

    public static final class StackFrameFormatter {
        /**
         * Line numbers are ignored, so two frames from different lines of the same method count as
         * the same frame.
         */
        public boolean isSameFrame(@NonNull StackTraceElement a, @NonNull StackTraceElement b) {
            return Intrinsics.areEqual(a.getClassName(), b.getClassName()) &&
                    Intrinsics.areEqual(a.getMethodName(), b.getMethodName());
        }

        /**
         * 格式化栈帧元素信息
         *
         * @param frame 帧
         * @return 格式化后的帧元素
         */
        public String formatFrame(@NonNull StackTraceElement frame) {
            // Every occurrence of the shared prefix is removed from the class name before it is
            // formatted.
            return String.format(Locale.US, StringCipher.decode(""),
                    frame.getClassName().replace(getLogTag(), ""),
                    frame.getMethodName(),
                    frame.getLineNumber()
            );
        }

        private StackFrameFormatter() {

        }
    }

    /** 堆栈帧映射 */
    public interface FrameMapper {
        @NonNull
        FramePolicy.FrameClass mapFrame(@NonNull StackTraceElement frame);
    }

    public interface MonitorCallbacks {
        @NonNull
        String getThreadName();

        @NonNull
        FramePolicy.FrameScope getSnapshot();

        @Nullable
        StackTraceElement[] mergeStacks(@NonNull StackTraceElement[] lastStack, @NonNull StackTraceElement[] currentStack);

        @NonNull
        String formatStack(@NonNull StackTraceElement[] stack);

        void clear();
    }

    /** 格式化栈帧时从类名中去除的前缀 */
    private static String logTag = "";

    /**
     * The value is static and set by each constructor, so the most recently built monitor's tag
     * applies to formatting for all instances.
     */
    public static String getLogTag() {
        return logTag;
    }

    // ----------------------------------------------------------------------------------------

    @NonNull
    private final Looper looper;
    @NonNull
    private final MonitorCallbacks callbacks;
    // 当前处理的消息类型
    private long currentWhat;
    // 各次采样合并后的栈结构
    private StackTraceElement[] stackTrace;
    private int sampleCount;
    private long startTime;
    private long endTime;

    public ThreadBlockMonitor(@NonNull Looper looper,
                              @NonNull MonitorCallbacks callbacks, String logTag) {
        this.looper = looper;
        this.callbacks = callbacks;
        ThreadBlockMonitor.logTag = logTag;
    }

    public final long getCurrentWhat() {
        return currentWhat;
    }

    public final StackTraceElement[] getStackTrace() {
        return stackTrace;
    }

    /**
     * The result stays 0 while only one sample exists, because endTime is first set by the second
     * sample when it merges.
     */
    public final long getDuration() {
        return endTime - startTime;
    }

    @NonNull
    public final FramePolicy.FrameScope getSnapshot() {
        return callbacks.getSnapshot();
    }

    @NonNull
    public final String formatReport() {
        // The elapsed time is divided by 1,000,000 as a double, so a difference of 250,000,000 is
        // shown as 250.0.
        String report = String.format(Locale.US, StringCipher.decode(""),
                callbacks.getThreadName(), currentWhat,((double) (endTime -startTime)) / 1000000,
                callbacks.formatStack(stackTrace));
        return report;
    }

    /**
     * 清除样品快照
     */
    public final void reset() {
        if (AdSdk2.Companion.isInitialized().isDebugEnabled()) {
            Log.i(StringCipher.decode(""), StringCipher.decode("") + callbacks.getThreadName());
        }

        currentWhat = 0;
        sampleCount = 0;
        startTime = 0;
        endTime = 0;
        stackTrace = null;

        // The callbacks are cleared last, so they drop their own state only after this monitor's
        // fields are zeroed.
        callbacks.clear();
    }

    /**
     * The message type is saved before reset zeroes it, and the timestamp then becomes the start
     * of a fresh detection with the same type.
     */
    public final void restart(long timestamp) {
        long what = currentWhat;
        reset();
        recordSample(timestamp, what, false);
    }

    public final boolean hasSamples() {
        return sampleCount > 0;
    }

    public final void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * 记录一次线程堆栈采样，并与之前的采样合并
     *
     * @param timestamp 采样时间戳
     * @param what      消息类型
     * @param flush     为 true 时，本次合并成功后即结束检测
     * @return true 时表示本次检测结束
     */
    public final boolean recordSample(long timestamp, long what, boolean flush) {
        if (AdSdk2.Companion.isInitialized().isDebugEnabled()) {
            String tag = AdConfig7.INSTANCE.getPrimaryKey();
            Log.d(tag, String.format(StringCipher.decode(""), what, timestamp, flush));
        }

        // The start time is taken only from the first sample of a detection, so later samples
        // never move it.
        if (!hasSamples()) {
            setStartTime(timestamp);
        }

        if (AdSdk2.Companion.isInitialized().isDebugEnabled() &&
                currentWhat != what) {
            String tag = AdConfig7.INSTANCE.getPrimaryKey();
            Log.i(tag, String.format(StringCipher.decode(""), what, timestamp));
        }

        currentWhat = what;

        // 获取 looper 线程的堆栈信息
        Thread target = looper.getThread();

        StackTraceElement[] currentStack = target.getStackTrace();

        boolean repeat = false;

        // The first sample never ends detection. It returns false and leaves endTime unset.
        if (stackTrace == null) {
            // 首次记录
            stackTrace = currentStack;
            sampleCount = 1;
        } else {
            // 合并两次采样的栈，返回 null 时结束检测
            StackTraceElement[] merged = callbacks.mergeStacks(stackTrace, currentStack);
            // A null merge means the new stack could not be joined with the kept one. The method
            // then returns true, while the kept stack, the count and endTime stay as they were.
            repeat = merged == null;
            if (merged != null) {
                stackTrace = merged;
                sampleCount++;

                if (AdSdk2.Companion.isInitialized().isDebugEnabled()) {
                    String tag = AdConfig7.INSTANCE.getPrimaryKey();
                    Log.i(tag, String.format(StringCipher.decode(""), sampleCount, repeat,
                            merged.length, merged.length != 0 ? frameFormatter.formatFrame(merged[0]) : "",
                            merged.length > 1 ? frameFormatter.formatFrame(merged[merged.length - 1]) : ""));
                }
            } else if (AdSdk2.Companion.isInitialized().isDebugEnabled()) {
                String tag = AdConfig7.INSTANCE.getPrimaryKey();
                Log.i(tag, String.format(StringCipher.decode(""), sampleCount, repeat));
            }

            // For samples at 100, 200 and 300 that all merge, startTime is 100, endTime is 300,
            // sampleCount is 3 and the duration is 200. With flush set, the first successful merge
            // ends detection.
            if (!repeat) {
                // 更新最后一次采样的时间戳
                this.endTime = timestamp;
                repeat = flush;
            }
        }

        return repeat;
    }

    public final boolean isRepeated(long what) {
        // True only when the type matches and at least one merge has succeeded after the first
        // sample.
        return what == currentWhat && sampleCount > 1;
    }
}
