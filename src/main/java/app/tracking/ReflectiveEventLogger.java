/*
 * Implements ExternalLogger by calling a log method that reflection finds on an object. That
 * object comes from a class named by a constant. create performs three lookups in order, loading
 * the class, calling its static factory with a Context and finding a log method taking String,
 * String and Bundle. It returns null at the first lookup that fails, so callers must check for
 * null. logEvent supplies a fixed origin and delegates to logEventWithOrigin, which invokes the
 * method and discards any exception.
 */
package app.tracking;

import android.content.Context;
import android.os.Bundle;

import java.lang.reflect.Method;

/**
 * Forwards events to a logger class that is loaded and invoked through reflection.
 */
public class ReflectiveEventLogger implements ExternalLogger {

    private static final String logMethodName = StringDecoder.decode("");
    private static final String loggerClassName = StringDecoder.decode("");
    private static final String createMethodName = StringDecoder.decode("");

    /**
     * Loads the logger class through the context's class loader, obtains an instance from its
     * static factory method and looks up its log method.
     * Returns null if any of these steps fails.
     */
    public static ExternalLogger create(Context context) {
        Class<?> loggerClass = loadLoggerClass(context);
        if (loggerClass == null) {
            return null;
        }

        Object target = createTarget(context, loggerClass);
        if (target == null) {
            return null;
        }

        Method logMethod = findLogMethod(context, loggerClass);
        if (logMethod == null) {
            return null;
        }
        return new ReflectiveEventLogger(target, logMethod);
    }

    private static Class<?> loadLoggerClass(Context context) {
        try {
            return context.getClassLoader().loadClass(loggerClassName);
        } catch (Exception e) {
            return null;
        }
    }

    private static Object createTarget(Context context, Class<?> loggerClass) {
        try {
            // getDeclaredMethod finds only methods declared on this class itself, not inherited
            // ones.
            Method method = loggerClass.getDeclaredMethod(createMethodName, Context.class);
            // The Class object is passed as the receiver, and Method.invoke ignores the receiver
            // for a static method.
            return method.invoke(loggerClass, context);
        } catch (Exception e) {
            return null;
        }
    }

    private static Method findLogMethod(Context context, Class<?> callbackClass) {
        try {
            return callbackClass.getDeclaredMethod(logMethodName,
                    String.class, String.class, Bundle.class);
        } catch (Exception e) {
            return null;
        }
    }

    private final Object target;
    private final Method logMethod;

    /**
     * This constructor takes the target and method directly, without the lookups that create
     * performs.
     */
    public ReflectiveEventLogger(Object target, Method logMethod) {
        this.target = target;
        this.logMethod = logMethod;
    }

    /** {@inheritDoc} */
    @Override
    public void logEvent(String eventName, Bundle eventParams) {
        String origin = StringDecoder.decode("");
        logEventWithOrigin(origin, eventName, eventParams);
    }

    /** {@inheritDoc} */
    @Override
    public void logEventWithOrigin(String origin, String eventName, Bundle eventParams) {
        try {
            // Exceptions thrown inside the target arrive wrapped in InvocationTargetException and
            // are discarded too, so a failed log leaves no trace.
            logMethod.invoke(target, origin, eventName, eventParams);
        } catch (Exception e) {
            // Do nothing.
        }
    }
}
