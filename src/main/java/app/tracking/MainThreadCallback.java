/*
 * Base for typed callbacks whose success and error handlers run on the main thread. postResult and
 * postError may be called from any thread, and each posts one Runnable through a new Handler on
 * the main Looper.
 */
package app.tracking;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class MainThreadCallback<T> {
    public abstract void onSuccess(int i, T t);

    public abstract void onError(Exception exc);

    /**
     * Reads the first type argument of the direct superclass, so new MainThreadCallback<Foo>() {}
     * yields Foo. An unparameterized direct superclass makes the ParameterizedType cast throw.
     */
    public final Type resolveTypeArgument() {
        Type genericSuperclass = getClass().getGenericSuperclass();
        if (genericSuperclass == null) {
            throw new MissingServiceException(StringDecoder.decode(""));
        }
        Type type = ((ParameterizedType) genericSuperclass).getActualTypeArguments()[0];
        Preconditions.checkNotNull(type, StringDecoder.decode(""));
        return type;
    }

    public final void postError(Exception exc) {
        Preconditions.checkNotNullParameter(exc, StringDecoder.decode(""));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                MainThreadCallback.this.onError(exc);
            }
        });
    }

    public final void postResult(int i, Object obj) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The cast to T is erased, so a wrong result type surfaces as ClassCastException
                // from the subclass's onSuccess call, and is routed to onError here.
                try {
                    MainThreadCallback.this.onSuccess(i, (T) obj);
                } catch (ClassCastException e) {
                    MainThreadCallback.this.onError((Exception) e);
                }
            }
        });
    }
}
