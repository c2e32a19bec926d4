package app.tracking;

import android.os.Handler;
import android.os.Looper;

import app.tracking.les;
import app.tracking.ltv;

final class MainHandlerProvider extends les implements ltv {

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
