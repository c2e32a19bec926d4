/*
 * Starts crash reporting and sends each captured crash to analytics. start installs the crash
 * handler with a callback routed through report. Each crash that reaches the callback is logged
 * with its summary and trace, then turned into a map for trackValues. The map holds package,
 * version, device fields, the debuggable flag, the thread, the summary, the exception class and a
 * size-capped stack trace.
 */
package app.tracking;

import android.os.Build;
import android.util.Log;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

public final class CrashReporter3 {

    public static final CrashReporter3 INSTANCE = new CrashReporter3();
    /**
     * 50 * 1024 = 51,200, the byte cap checked against the encoded stack trace.
     */
    private static int maxLength = 50 * 1024;

    private static String appKey = StringDecoder.decode("");
    private static String appSecret = StringDecoder.decode("");

    private CrashReporter3() {
    }

    public final void start() {
        // Passes the service hub's context; the installer switches to the application context, or
        // only logs if the context is null.
        CrashHandler2.installer.install(SdkHost.ServiceHub.getContext(), crashInfo -> report(INSTANCE, crashInfo), SdkHost.ServiceHub.isCrashReportingEnabled());

    }

    public static final void report(CrashReporter3 input, CrashInfo crashInfo) {
        input.sendReport(crashInfo);
    }

    private final void sendReport(CrashInfo crashInfo) {

        Log.i(StringDecoder.decode(""), StringDecoder.decode("") + crashInfo.getCrashSummary().getSummary());
        Log.i(StringDecoder.decode(""), StringDecoder.decode("") + crashInfo.getCrashSummary().getStackTrace());

        Map<String, Object> values = new HashMap<>();
        values.put(StringDecoder.decode(""), SdkHost.ServiceHub.getContext().getPackageName());
        values.put(StringDecoder.decode(""), ProcessUtil.INSTANCE.getVersionCode(SdkHost.ServiceHub.getContext().getApplicationContext()));
        values.put(StringDecoder.decode(""), Build.MANUFACTURER);
        values.put(StringDecoder.decode(""), Build.MODEL);
        values.put(StringDecoder.decode(""), Build.VERSION.RELEASE);
        values.put(StringDecoder.decode(""), Build.VERSION.SDK_INT);
        values.put(StringDecoder.decode(""), Build.CPU_ABI);
        values.put(StringDecoder.decode(""), Build.CPU_ABI2);
        values.put(StringDecoder.decode(""), ProcessUtil.INSTANCE.isDebuggable(SdkHost.ServiceHub.getContext()));

        Thread thread = crashInfo.getThread();
        // The thread entry is present only when the crash carried a thread.
        if (thread != null)
            values.put(StringDecoder.decode(""), thread.getName());

        values.put(StringDecoder.decode(""), crashInfo.getSummaryText());
        Throwable throwable = crashInfo.getThrowable();
        if (throwable != null) values.put(StringDecoder.decode(""), throwable.getClass().getName());
        values.put(StringDecoder.decode(""), truncate(crashInfo.getCrashSummary().getStackTrace()));
        SdkHost.ServiceHub.getAnalytics().trackValues(appKey, appSecret, values);
    }

    private final String truncate(String data) {
        Charset charset = Charset.forName(StringDecoder.decode(""));
        byte[] bytes = data.getBytes(charset);
        // Only traces whose encoded size is over the cap are cut, and each cut is reported with
        // the original byte length.
        if (bytes.length > maxLength) {
            Map<String, Object> keys = new HashMap<>();
            keys.put(StringDecoder.decode(""), bytes.length);
            SdkHost.ServiceHub.getAnalytics().trackMap(StringDecoder.decode(""), keys);

            // Keep the share of characters whose encoded size fits the limit
            float rate = (float) data.length() / (float) bytes.length;
            // Example: a trace of 60,000 chars that encodes to 80,000 bytes gives a rate of 0.75
            // and a size of 38,400 chars; an all single-byte trace gives a rate of 1, so it keeps
            // 51,200 chars.
            int size = (int) (rate * maxLength);
            data = data.substring(0, size);
        }
        return data;
    }
}
