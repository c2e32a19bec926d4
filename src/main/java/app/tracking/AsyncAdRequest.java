package app.tracking;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.nio.charset.Charset;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Fetches a slot's cms ads from the ad server off the main thread and answers on the main thread. */
public class AsyncAdRequest implements AdRequest2 {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AdType2 type;
    private ResultListener listener;

    public AsyncAdRequest(Context context) {
        this.context = context;
    }

    @Override
    public void setCallback(AdType2 type) {
        this.type = type;
    }

    @Override
    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void start(final String appId, final String slotId, final String requestId, final String token) {
        CacheManager.getInstance().putEntry(requestId, slotId);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, String> params = DeviceInfo.create(context, appId, slotId, requestId, token).toMap();
                    if (type != null) {
                        params.put(StringDecoder.decode(""), String.valueOf(type.ordinal() + 1));
                    }
                    byte[] body = HttpClient.fetchBytes(UrlUtils2.buildUrl(StringDecoder.decode("")), params, false);
                    final AdInfo2 response = new ResponseParser(requestId, slotId)
                            .parseResponse(new String(body, Charset.forName("UTF-8")));
                    answer(response, null);
                } catch (WrappedException e) {
                    answer(null, e);
                } catch (Exception e) {
                    AdLogger2.printError(e);
                    answer(null, new WrappedException(ErrorCode.ERROR_NO_USABLE_AD));
                }
            }
        });
    }

    private void answer(final AdInfo2 response, final WrappedException error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (error != null) {
                    listener.onError(error);
                } else {
                    listener.onSuccess(response);
                }
            }
        });
    }
}
