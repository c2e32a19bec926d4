/*
 * Implements monitor callbacks that reduce two captured stacks to the frames they share and render
 * the result as one line. mergeStacks walks both stacks from the outermost frame, keeps the frames
 * that match and stops after the first mismatch. formatStack then reads the first two merged
 * frames. isInApp classifies frames through the mapper returned by getType, and mergeStacks uses
 * it to decide whether any in-app frame was shared.
 */
package app.tracking;

import java.util.Arrays;
import java.util.LinkedList;

public final class StackTraceFormatter extends FilterBase implements ThreadBlockMonitor.MonitorCallbacks {
    public StackTraceFormatter(ThreadBlockMonitor.FrameMapper paramFrameMapper, String paramName) {
        super(paramFrameMapper, paramName);
    }

    @Override
    public FramePolicy.FrameScope getSnapshot() {
        return FramePolicy.FrameScope.NORMAL;
    }

    @Override
    public String getThreadName() {
        return StringDecoder.decode("");
    }

    @Override
    public StackTraceElement[] mergeStacks(StackTraceElement[] stableStack, StackTraceElement[] lastStack) {
        // Null means there is nothing to report: either stack is absent, no in-app frame matched,
        // or fewer than two frames were kept.
        if (stableStack == null || lastStack == null) {
            return null;
        }
        LinkedList merged = new LinkedList();
        int commonCount = Math.min(lastStack.length, stableStack.length);
        boolean shared = false;
        // Walk both stacks from the bottom while their frames match
        for (int i = 0; i < commonCount; i++) {
            StackTraceElement lastFrame = lastStack[lastStack.length - i - 1];
            StackTraceElement stableFrame = stableStack[stableStack.length - i - 1];
            // addFirst keeps the merged list innermost-first, like the input stacks. Matching
            // non-app frames are kept only until the first matching in-app frame has been kept.
            if (Checks.areEqual(lastFrame, stableFrame)) {
                if (isInApp(lastFrame) && isInApp(stableFrame)) {
                    merged.addFirst(lastFrame);
                    shared = true;
                } else if (!shared) {
                    merged.addFirst(lastFrame);
                }
            } else {
                // The first differing frame, taken from lastStack, becomes the innermost entry and
                // ends the walk.
                merged.addFirst(lastFrame);
                break;
            }
        }
        if (!shared || merged.size() < 2) {
            return null;
        }
        Object[] result = merged.toArray(new StackTraceElement[0]);
        if (result == null) {
            throw new MissingServiceException(StringDecoder.decode(""));
        } else {
            return (StackTraceElement[]) result;
        }
    }

    @Override
    public String formatStack(StackTraceElement[] mergedStack) {
        StackTraceElement[] stack = mergedStack;
        if (stack == null) {
            return "";
        }
        // Relies on mergeStacks having returned at least two frames: index 0 is the innermost kept
        // frame and index 1 the next one out.
        StackTraceElement firstInApp = stack[0];
        StackTraceElement lastHost = stack[1];
        String format = StringDecoder.decode("");
        int index = 0;
        // The three format arguments are the innermost frame's class name passed through
        // substringBefore with getName(), its method name, and the next-outer frame rendered by
        // the shared frameFormatter.
        Object[] argArray = new Object[3];
        String className = firstInApp.getClassName();
        Checks.checkValue(className, StringDecoder.decode(""));
        argArray[index++] = TextUtils2.substringBefore(className, getName(), "", false, 4, null);
        argArray[index++] = firstInApp.getMethodName();
        argArray[index++] = ThreadBlockMonitor.frameFormatter.formatFrame(lastHost);
        String formatted = String.format(format, Arrays.copyOf(argArray, argArray.length));
        Checks.checkValue(formatted, StringDecoder.decode(""));
        return formatted;
    }

    private final boolean isInApp(StackTraceElement stackTraceElement) {
        // A frame counts as in-app only when the mapper classifies it as INAPP.
        return this.getType().mapFrame(stackTraceElement) == FramePolicy.FrameClass.INAPP;
    }

    @Override
    public void clear() { }
}
