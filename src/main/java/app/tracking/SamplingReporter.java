/*
 * Uploads one batch of event data per call. sendSample checks its inputs and SDK readiness, then
 * queues a task on a single-thread executor. The task builds an encoded record, creates the
 * Retrofit client from the SDK config on first use, and posts the record synchronously.
 * onPostExecute then gives the listener either the decoded sampling config or a message, HTTP
 * status and error code. The Retrofit instance and service are built once and reused through
 * static fields.
 */
package app.tracking;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.gardavio.android.sampling.http.SamplingDataService;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SamplingReporter {
    public static final String FAILURE_REASON = StringDecoder.decode("");
    public static final String SAMPLING_FORMAT = StringDecoder.decode("");
    public static final String NO_CONFIG_MESSAGE = StringDecoder.decode("");
    public static final String NO_SERVICE_MESSAGE = StringDecoder.decode("");
    public static final String EMPTY_RESPONSE_MESSAGE = StringDecoder.decode("");
    
    public static void sendSample(String type, String info, ReportListener2 listener) {
        // Null arguments return silently, and no listener callback is made.
        if (type == null || info == null || listener == null) {
            return;
        }
        
        // When the context or config is missing, the listener fails at once on the calling thread
        // with status and error code 0.
        if (!SamplingSdk.getInstance().isReady()) {
            listener.onEvent(FAILURE_REASON, 0, 0);
            return;
        }
        
        new SampleSendTask(type, info, listener).executeOnExecutor(getExecutor());
    }

    private static ExecutorService executor;

    private static Retrofit retrofit;

    private static SamplingDataService service;
    
    private static final String TAG = SamplingReporter.class.getSimpleName();
    private static ExecutorService getExecutor() {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        return executor;
    }

    private static Retrofit createRetrofit() {
        if (retrofit == null) {
            AppInfo3 infoMap = SamplingSdk.getInstance().getConfig();
            // Returns null while the config or its app id is missing, leaving retrofit unset so a
            // later call can try again; the app id string is used as the base URL.
            if (infoMap == null || TextUtils.isEmpty(infoMap.getAppId())) {
                return null;
            }
            retrofit = new Retrofit.Builder()
                    .baseUrl(infoMap.getAppId())
                    .addConverterFactory(GsonConverterFactory.create(TrackerHolder2.getInstance().gson))
                    .build();
        }
        return retrofit;
    }

    private static SamplingDataService getService() {
        // service stays null while no Retrofit can be built, and is attempted again on the next
        // call.
        if (service == null) {
            Retrofit retrofit = createRetrofit();
            if (retrofit != null) {
                service = retrofit.create(SamplingDataService.class);
            }
        }
        return service;
    }

    static class SampleSendTask extends AsyncTask<Object, Object, Object> {

        private String type;
        private String info;
        private ReportListener2 listener;

        /**
         * statusCode and errorCode stay 0 when the task fails before any HTTP response is read.
         */
        private int statusCode = 0;
        private String message;
        private int errorCode = 0;
        SamplingConfig config;
        public SampleSendTask(String type, String info, ReportListener2 listener) {
            this.type = type;
            this.info = info;
            this.listener = listener;
        }

        @Override
        protected Object doInBackground(Object[] things) {
            return sendInBackground(things);
        }

        /**
         * Each early exit sets message and returns false; true is returned only for a successful
         * HTTP response whose body has error code 0.
         */
        protected Boolean sendInBackground(Object... bits) {
            AppInfo3 info = SamplingSdk.getInstance().getConfig();
            if (info == null || TextUtils.isEmpty(info.getAppSecret())) {
                message = StringDecoder.decode("");
                return false;
            }
            // The app secret is formatted into the authorization value sent with the request.
            String authValue = String.format(StringDecoder.decode(""), info.getAppSecret());
            SamplingRecord data = null;
            try {
                // Serialization or encoding failures are swallowed and end up in the null check
                // below.
                data = SamplingRecord.create(type, this.info);
            } catch (Throwable throwable) {
            }
            if (data == null) {
                message = StringDecoder.decode("");
                return false;
            }
            Call<SamplingResponse> response = null;
            try {
                SamplingDataService service = SamplingReporter.getService();
                if (service == null) {
                    message = StringDecoder.decode("");
                    return false;
                }
                response = service.postSamplingData(authValue, data);
            } catch (Throwable throwable) {
            }
            if (response == null) {
                message = StringDecoder.decode("");
                return false;
            }
            try {
                // execute runs the request synchronously on the task's background thread.
                Response<SamplingResponse> resp = response.execute();
                if (resp != null) {
                    message = resp.message();
                    statusCode = resp.code();
                    if (resp.isSuccessful()) {
                        SamplingResponse body = resp.body();
                        if (body != null) {
                            errorCode = body.errorCode;
                            if (body.errorCode == 0) {
                                // The body's data field is decoded and parsed here, still on the
                                // background thread.
                                config = body.getConfig();
                                return true;
                            }
                        }
                    }
                }
            } catch (Throwable throwable) {
                // A thrown error replaces any HTTP message with its own message, while any status
                // already read is kept.
                message = throwable.getMessage();
            }
            return false;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // onPostExecute runs on the main thread, where the Boolean result chooses between
            // onPayload and onEvent.
            if ((Boolean) o) {
                listener.onPayload(config);
            } else {
                listener.onEvent(message, statusCode, errorCode);
            }
        }
    }
}
