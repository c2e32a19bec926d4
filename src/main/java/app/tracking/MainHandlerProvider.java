/*
 * Lazy initializer that builds a Handler bound to the main Looper. AppAdPresenter passes INSTANCE
 * to a synchronized lazy, so each presenter creates its handler once, on first access.
 */
package app.tracking;

import android.os.Handler;
import android.os.Looper;


final class MainHandlerProvider extends Lambda implements Function0 {

    public static final MainHandlerProvider INSTANCE = new MainHandlerProvider();

    @Override
    public Object invoke() {
        return createHandler();
    }

    public final Handler createHandler() {
        return new Handler(Looper.getMainLooper());
    }

    MainHandlerProvider() {
        super(0);
    }
}
