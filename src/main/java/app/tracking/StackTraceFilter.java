package app.tracking;

import java.util.LinkedList;

/** Stack callbacks for the root scope: keeps the frames two samples share from the bottom, up to the first app frame. */
public final class StackTraceFilter extends FilterBase implements ThreadBlockMonitor.MonitorCallbacks {
    /** A trimming of a crash's stack trace (StackTraceCompactor). */
    public interface Trimming {
        StackTraceElement[] filter(StackTraceElement[] stackTrace);
    }

    public StackTraceFilter(ThreadBlockMonitor.FrameMapper mapper, String name) {
        super(mapper, name);
    }

    @Override
    public FramePolicy.FrameScope getSnapshot() {
        return FramePolicy.FrameScope.ROOT;
    }

    @Override
    public String getThreadName() {
        return StringDecoder.decode("");
    }

    @Override
    public StackTraceElement[] mergeStacks(StackTraceElement[] lastStack, StackTraceElement[] currentStack) {
        if (lastStack == null || currentStack == null) {
            return null;
        }
        LinkedList<StackTraceElement> merged = new LinkedList<>();
        int common = Math.min(lastStack.length, currentStack.length);
        for (int i = 0; i < common; i++) {
            StackTraceElement frame = currentStack[currentStack.length - i - 1];
            if (!ThreadBlockMonitor.frameFormatter.isSameFrame(frame, lastStack[lastStack.length - i - 1])) {
                break;
            }
            merged.addFirst(frame);
            if (getType().mapFrame(frame) == FramePolicy.FrameClass.INAPP) {
                break;
            }
        }
        return merged.size() < 2 ? null : merged.toArray(new StackTraceElement[0]);
    }

    @Override
    public String formatStack(StackTraceElement[] stack) {
        if (stack == null || stack.length < 2) {
            return "";
        }
        return String.format(StringDecoder.decode(""), 
                ThreadBlockMonitor.frameFormatter.formatFrame(stack[0]),
                ThreadBlockMonitor.frameFormatter.formatFrame(stack[1])
        );
    }

    @Override
    public void clear() {
    }
}
