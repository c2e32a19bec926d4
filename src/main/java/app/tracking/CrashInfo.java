/*
 * Captures a crash as text at construction time. The text holds device and build fields, the app
 * package, the version code, the system-app flag and the thread name, followed by every exception
 * in the cause chain with its stack frames. The constructor builds a CrashSummary that holds three
 * strings: the full report (device lines, a blank line, then the trace), a one-line summary, and
 * the trace alone. The accessors only return what was built then, so later changes to device state
 * don't alter a captured report.
 */
package app.tracking;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;

public final class CrashInfo {

    private final Context context;
    private final Throwable throwable;
    private final Thread thread;
    /**
     * Built in the constructor after the other fields are set, because buildSummary reads context,
     * thread and throwable.
     */
    private final CrashSummary summary;

    public CrashInfo(Context context, Thread thread, Throwable throwable) {
        this.context = context;
        this.thread = thread;
        this.throwable = throwable;

        summary = buildSummary();
    }

    public final Throwable getThrowable() {
        return this.throwable;
    }

    public final Thread getThread() {
        return this.thread;
    }

    public final CrashSummary getCrashSummary() {
        return this.summary;
    }

    public final String getSummaryText() {
        return this.summary.getSummary();
    }

    /**
     * An inner (non-static) class, so each instance keeps a reference to its outer CrashInfo.
     */
    public final class CrashSummary {

        private final String report;
        private final String summary;
        private final String stackTrace;

        public CrashSummary(String report, String summary, String stackTrace) {

            this.report = report;
            this.summary = summary;
            this.stackTrace = stackTrace;
        }

        public final String getStackTrace() {
            return this.stackTrace;
        }

        public final String getSummary() {
            return this.summary;
        }
    }

    private final boolean isSystemApp() {
        // True when the FLAG_SYSTEM bit is set in the app's flags.
        return (this.context.getApplicationInfo().flags & ApplicationInfo.FLAG_SYSTEM) > 0;
    }

    private final CrashSummary buildSummary() {
        StringBuilder infoBuilder = new StringBuilder();
        appendDeviceInfo(infoBuilder);

        StringBuilder summaryBuilder = new StringBuilder();
        StringBuilder traceBuilder = new StringBuilder();
        // One pass over the cause chain fills both the trace builder and the summary builder.
        appendCauses(traceBuilder, summaryBuilder);

        // appendLine ends each device line with a newline, so this extra newline leaves a blank
        // line before the trace.
        String report = infoBuilder
                .append("\n")
                .append(traceBuilder)
                .toString();

        String summary = summaryBuilder.toString();

        String stackTrace = traceBuilder.toString();

        return new CrashSummary(report, summary, stackTrace);
    }

    private final void appendCauses(StringBuilder exceptionBuilder, StringBuilder summaryBuilder) {

        Throwable throwable = this.throwable;
        // Holds the exception from the previous pass. It is null only on the first pass, which
        // marks the top-level throwable, and after the loop it holds the deepest cause reached.
        Throwable cause = null;

        while (throwable != null) {

            String key;
            String value;

            // Both branches build the key the same way and differ only in which decoded prefix
            // they use.
            if (cause == null) {
                key = StringDecoder.decode("") + throwable.getClass().getName();
                value = throwable.getMessage();
                // A null message becomes an empty string so the line still prints.
                if (value == null) value = "";
                appendLine(exceptionBuilder, key, value);
            } else {
                key = StringDecoder.decode("") + throwable.getClass().getName();
                value = throwable.getMessage();
                if (value == null) value = "";
                appendLine(exceptionBuilder, key, value);
            }

            StackTraceElement[] stackTrace = throwable.getStackTrace();
            for (StackTraceElement elements : stackTrace) {
                exceptionBuilder.append(StringDecoder.decode("") + elements + "\n");
            }

            cause = throwable;
            // Moves to the next cause; the loop ends when getCause returns null.
            throwable = throwable.getCause();
        }

        // The summary names the root cause when there is one, else the thrown exception
        try {

            if (this.throwable != null) {
                // Example: for an IOException wrapping a SocketException, the loop leaves cause on
                // the SocketException, so the else branch writes the prefix and the
                // SocketException's class name without its message. With no wrapped cause, the
                // summary is the thrown class name plus its message when the message is non-null.
                if (this.throwable.getCause() == null || cause == null) {
                    summaryBuilder.append(this.throwable.getClass().getName());
                    if (this.throwable.getMessage() != null) {
                        summaryBuilder.append(StringDecoder.decode(""));
                        summaryBuilder.append(this.throwable.getMessage());
                    }
                } else {
                    summaryBuilder.append(StringDecoder.decode(""));
                    summaryBuilder.append(cause.getClass().getName());
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private void appendDeviceInfo(StringBuilder exceptionBuilder) {

        String key = StringDecoder.decode("");
        String value = Build.MANUFACTURER;

        appendLine(exceptionBuilder, key, value);

        key = StringDecoder.decode("");
        value = Build.MODEL;

        appendLine(exceptionBuilder, key, value);

        key = StringDecoder.decode("");
        value = Build.VERSION.RELEASE;

        appendLine(exceptionBuilder, key, value);

        key = StringDecoder.decode("");
        value = Build.CPU_ABI;

        appendLine(exceptionBuilder, key, value);

        key = StringDecoder.decode("");
        value = Build.CPU_ABI2;

        appendLine(exceptionBuilder, key, value);
        // The package name is kept in value so the package lookup below can reuse it.
        value = this.context.getPackageName();

        key = StringDecoder.decode("");
        appendLine(exceptionBuilder, key, value);


        PackageInfo packageInfo = getPackageInfo(value);
        key = StringDecoder.decode("");
        // An empty string stands in for the version code when the lookup failed.
        value = packageInfo != null ? String.valueOf(packageInfo.versionCode) : "";

        appendLine(exceptionBuilder, key, value);

        key = StringDecoder.decode("");
        // Passed as a boolean; the Object parameter of appendLine lets StringBuilder print it as
        // true or false.
        appendLine(exceptionBuilder, key, this.isSystemApp());

        // The thread line appears only when a thread was given.
        if (this.thread != null) {
            key = StringDecoder.decode("");
            value = this.thread.getName();

            appendLine(exceptionBuilder, key, value);
        }
    }

    private PackageInfo getPackageInfo(String expectedPackage) {

        PackageInfo packageInfo = null;

        try {
            // Flags 0 asks only for basic package information; on any exception the trace is
            // printed and null is returned.
            packageInfo = this.context.getPackageManager().getPackageInfo(expectedPackage, 0);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return packageInfo;
    }

    private void appendLine(StringBuilder builder, String prop, Object value) {
        // Each line is the key, a decoded separator, the value and a newline; StringBuilder
        // appends a null value as "null".
        builder.append(prop).append(StringDecoder.decode("")).append(value).append("\n");
    }
}
