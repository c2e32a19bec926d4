/*
 * Intercepts click, touch, item, dialog and menu callback invocations, reports the clicked View or
 * DialogInterface to the shared ClickTracker, and then lets the original call run through
 * invocation.proceed(). One instance is built in the static initializer, and a failure there is
 * kept and rethrown later when an instance is requested. Each hook picks its target out of the
 * argument array by position and type, so a call whose arguments don't fit is passed on without
 * being reported.
 */
package app.tracking;

import android.content.DialogInterface;
import android.view.View;

public final class ClickHookInterceptor {
    public static ClickHookInterceptor instance = null;
    /**
     * Kept so getInstance can attach the construction failure as the cause; stays null when
     * construction succeeded.
     */
    private static Throwable initError = null;

    static {
        // Catching every Throwable keeps class initialization from failing; the problem surfaces
        // only when an instance is first requested.
        try {
            ClickHookInterceptor.createInstance();
        } catch (Throwable throwable) {
            initError = throwable;
        }
    }

    private static void createInstance() {
        instance = new ClickHookInterceptor();
    }

    /**
     * Construction is never retried: after a failed static block every call throws
     * InitializationException carrying initError.
     */
    public static ClickHookInterceptor getInstance() {
        if (instance != null) {
            return instance;
        }
        throw new InitializationException(StringDecoder.decode(""), initError);
    }

    public static ClickHookInterceptor aspectOf() {
        return getInstance();
    }

    /**
     * Only the first argument is examined: args [view] report that view, while an empty array or a
     * first argument that isn't a View skip reporting but still proceed.
     */
    public final void onViewClickHook(Invocation invocation) {
        try {
            Checks.checkParameter(invocation, StringDecoder.decode(""));
            Object[] args = invocation.getArgs();
            Checks.checkExpressionValueIsNotNull(args, StringDecoder.decode(""));
            if (!(args.length == 0) && invocation.getArgs()[0] instanceof View) {
                ClickTracker tracker = ClickTracker.Companion.getInstance();
                Object target = invocation.getArgs()[0];
                if (target == null) {
                    throw new MissingServiceException(StringDecoder.decode(""));
                }

                tracker.onViewClick((View)target);
            }

            // Tracking runs before proceed, so an exception from ClickTracker propagates and the
            // original callback is never invoked.
            invocation.proceed();
        } catch (Throwable throwable) {
            // Any Throwable, including checked ones thrown by proceed, leaves the hook unchanged
            // and unwrapped.
            throw sneakyThrow(throwable);
        }
    }

    public final void coverClosure(Invocation invocation) {
        onViewClickHook(invocation);
    }

    /**
     * Touches go through the same onViewClick as clicks, so a touch and a click on one view within
     * 50 ms are logged once by ClickTracker's repeat filter.
     */
    public final void onViewTouchHook(Invocation invocation) {
        try {
            Checks.checkParameter(invocation, StringDecoder.decode(""));
            Object[] args = invocation.getArgs();
            Checks.checkExpressionValueIsNotNull(args, StringDecoder.decode(""));
            if (!(args.length == 0) && invocation.getArgs()[0] instanceof View) {
                ClickTracker tracker = ClickTracker.Companion.getInstance();
                Object target = invocation.getArgs()[0];
                if (target == null) {
                    throw new MissingServiceException(StringDecoder.decode(""));
                }

                tracker.onViewClick((View)target);
            }

            invocation.proceed();
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Needs at least two arguments and reports the second when it is a View; the first argument is
     * ignored.
     */
    public final void onItemClickHook(Invocation invocation) {
        try {
            Checks.checkParameter(invocation, StringDecoder.decode(""));
            if (invocation.getArgs().length > 1 && invocation.getArgs()[1] instanceof View) {
                ClickTracker tracker = ClickTracker.Companion.getInstance();
                Object target = invocation.getArgs()[1];
                if (target == null) {
                    throw new MissingServiceException(StringDecoder.decode(""));
                }

                tracker.onViewClick((View)target);
            }

            invocation.proceed();
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public final void onDialogClickHook(Invocation invocation) {
        try {
            Checks.checkParameter(invocation, StringDecoder.decode(""));
            // Both argument types are checked here, so the later cast and unboxing of which cannot
            // fail.
            if (invocation.getArgs().length > 1 && invocation.getArgs()[0] instanceof DialogInterface && invocation.getArgs()[1] instanceof Integer) {
                ClickTracker tracker = ClickTracker.Companion.getInstance();
                Object target = invocation.getArgs()[0];
                if (target == null) {
                    throw new MissingServiceException(StringDecoder.decode(""));
                }

                DialogInterface dialog = (DialogInterface)target;
                Object which = invocation.getArgs()[1];
                if (which == null) {
                    throw new MissingServiceException(StringDecoder.decode(""));
                }

                tracker.onDialogClick(dialog, ((Integer)which).intValue());
            }

            invocation.proceed();
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public final void onMenuClickHook(Invocation invocation) {
        try {
            Checks.checkParameter(invocation, StringDecoder.decode(""));
            if (invocation.getArgs().length > 1 && invocation.getArgs()[1] instanceof View) {
                ClickTracker tracker = ClickTracker.Companion.getInstance();
                Object target = invocation.getArgs()[1];
                if (target == null) {
                    throw new MissingServiceException(StringDecoder.decode(""));
                }

                tracker.onViewClick((View)target);
            }

            invocation.proceed();
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original Throwable is thrown as is; the
        // RuntimeException return type only lets callers write throw sneakyThrow(...), and the
        // method never returns normally.
        throw (T) thrown;
    }
}
