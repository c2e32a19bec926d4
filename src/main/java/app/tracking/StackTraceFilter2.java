/*
 * Reduces two stack traces to the frames they share at their outer end, then trims that shared
 * part so it starts at the boundary between a non-app frame and an app frame. Frames are classed
 * as app code through the frame mapper given to the base class. formatStack turns a trimmed stack
 * into one line built from its first two frames.
 */
package app.tracking;

import android.util.Log;

import java.util.LinkedList;

/**
 * Stack filter for the API scope: trims two stacks to their common suffix
 * and formats the result as a short summary.
 */
public final class StackTraceFilter2 extends FilterBase implements ThreadBlockMonitor.MonitorCallbacks {
    @Override
    public void clear() {
    }

    public StackTraceFilter2(ThreadBlockMonitor.FrameMapper preferences, String tag) {
        // Java requires the super call to come first, so the parameter checks run after the base
        // class has already received the arguments.
        super(preferences, tag);
        NullChecks.checkParameter(preferences, StringDecoder.decode(""));
        NullChecks.checkParameter(tag, StringDecoder.decode(""));
    }

    @Override
    public FramePolicy.FrameScope getSnapshot() {
        return FramePolicy.FrameScope.API;
    }

    @Override
    public String getThreadName() {
        return StringDecoder.decode("");
    }

    /**
     * Attempts a best-effort merge of currently blocked stacks and the stalled stack
     * into one trimmed stack trace by scanning the end of both stacks for a common suffix.
     */
    @Override
    public StackTraceElement[] mergeStacks(StackTraceElement[] blocked, StackTraceElement[] stalled) {
        if (blocked == null || stalled == null) {
            return null;
        }
        LinkedList<StackTraceElement> stack = new LinkedList<>();
        StackTraceElement appAt;

        // The arrays list the innermost call first, so index length - i - 1 walks both from the
        // outermost frame inward, and addFirst keeps the shared frames in their original order.
        // For example, stalled [a,b,X,Y,Z] and blocked [c,X,Y,Z] match on Z, Y and X, then b
        // differs from c, giving [X,Y,Z].
        int minSize = Math.min(stalled.length, blocked.length);
        for (int i = 0; i < minSize; i++) {
            StackTraceElement stalledElement = stalled[(stalled.length - i) - 1];
            StackTraceElement blockedElement = blocked[(blocked.length - i) - 1];

            if (ThreadBlockMonitor.frameFormatter.isSameFrame(stalledElement, blockedElement)) {
                stack.addFirst(stalledElement);
            } else {
                break;
            }
        }
        appAt = null;

        // Drop leading non-app frames while more than one frame is left; remember the last one dropped.
        while (stack.size() > 1 && !isAppFrame(stack.get(0))) {
            appAt = stack.removeFirst();
        }

        // Null when the loop used up the frames or the first shared frame was already app code, so
        // no boundary exists. In the example, if X is non-app and Y is app code, X is removed and
        // put back at the front, and the result is [X,Y,Z].
        if (stack.size() < 2 || appAt == null) {
            return null;
        } else {
            stack.addFirst(appAt);
            StackTraceElement top = stack.get(1);
            // The line is logged only once the SDK instance reports it is initialized, tagged with
            // the configured primary key.
            if ((!isAppFrame(top) || isAppFrame(appAt)) && AdSdk2.Companion.getInstance().isInitialized()) {
                String primaryKey = AdConfig7.INSTANCE.getPrimaryKey();
                String message = String.format(StringDecoder.decode(""), 
                        ThreadBlockMonitor.frameFormatter.formatFrame(appAt),
                        ThreadBlockMonitor.frameFormatter.formatFrame(top)
                );
                NullChecks.checkExpression(message, StringDecoder.decode(""));
                Log.i(primaryKey, message);
            }
            Object[] array = stack.toArray(new StackTraceElement[0]);
            if (array == null) {
                throw new MissingServiceException(StringDecoder.decode(""));
            }
            return (StackTraceElement[]) array;
        }
    }

    @Override
    public String formatStack(StackTraceElement[] stacks) {
        if (stacks == null || stacks.length < 2) {
            return "";
        }
        StackTraceElement topOfStack = stacks[0];
        StackTraceElement inApp = stacks[1];
        String formattedStack;
        // When the second frame is not app code, only its class and method are reported. Otherwise
        // the first frame's class and method are combined with the formatted second frame.
        if (!isAppFrame(inApp)) {
            formattedStack = String.format(StringDecoder.decode(""), inApp.getClassName(), inApp.getMethodName());
            NullChecks.checkExpression(formattedStack, StringDecoder.decode(""));
        } else {
            formattedStack = String.format(StringDecoder.decode(""), 
                    topOfStack.getClassName(),
                    topOfStack.getMethodName(),
                    ThreadBlockMonitor.frameFormatter.formatFrame(inApp)
            );
            NullChecks.checkExpression(formattedStack, StringDecoder.decode(""));
        }
        return formattedStack;
    }

    private boolean isAppFrame(StackTraceElement stack) {
        if (stack == null) {
            return false;
        }
        FramePolicy.FrameClass type = getType().mapFrame(stack);
        return type == FramePolicy.FrameClass.INAPP || type == FramePolicy.FrameClass.INAPP_WILDCARD;
    }
}
