package app.tracking;

import android.os.Bundle;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * The crash core's session: the uncaught-exception hook, the logged exceptions, the log lines and attributes that go
 * with them. Each exception is reported as an event through the kit's event tracker (InitTask) and, where the
 * analytics logger is present, through it; the files the settings name are sent with the reports.
 */
class FileNames {
    static final String EVENT_NAME = StringDecoder.decode("");
    static final String KEY_FATAL = StringDecoder.decode("");
    static final String KEY_SESSION = StringDecoder.decode("");
    private static final int MAX_LOG_LINES = 64;
    private static final int MAX_SUMMARY = 16 * 1024;

    private final CrashReporter2 kit;
    private final SafeExecutor executor;
    private final AdEventSink requestFactory;
    private final ReportEnvironment environment;
    private final LazyStringSource uploadUrl;
    private final ExternalLogger eventLogger;
    private final LinkedList<String> logLines = new LinkedList<>();
    private final List<File> extraFiles = new ArrayList<>();
    private volatile Map<String, String> attributes = Collections.emptyMap();
    private volatile String sessionId = UUID.randomUUID().toString();

    FileNames(CrashReporter2 kit, SafeExecutor executor, AdEventSink requestFactory, AppInfo2 appInfo, FlagStore flags,
              FileSupplier directory, ReportEnvironment environment, LazyStringSource uploadUrl, JsBridgeInvoker bridge,
              ExternalLogger eventLogger) {
        this.kit = kit;
        this.executor = executor;
        this.requestFactory = requestFactory;
        this.environment = environment;
        this.uploadUrl = uploadUrl;
        this.eventLogger = eventLogger;
    }

    /** Reports each uncaught exception, then hands it to the previous handler. */
    void setUncaughtHandler(final Thread.UncaughtExceptionHandler previous, final boolean safeMode) {
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            try {
                report(thread, throwable, true);
            } finally {
                if (previous != null) {
                    previous.uncaughtException(thread, throwable);
                }
            }
        });
    }

    void handleException(Thread thread, Throwable throwable) {
        report(thread, throwable, false);
    }

    private void report(Thread thread, Throwable throwable, boolean fatal) {
        final String summary = summary(thread, throwable);
        final Bundle params = new Bundle();
        params.putBoolean(KEY_FATAL, fatal);
        params.putString(KEY_SESSION, sessionId);
        Runnable send = () -> {
            InitTask tracker = KitRegistry.getKit(InitTask.class);
            if (tracker != null) {
                tracker.trackEvent(new Events.CustomEvent(EVENT_NAME, summary));
            }
            if (eventLogger != null) {
                eventLogger.logEvent(EVENT_NAME, params);
            }
        };
        if (fatal) {
            // the process ends after this: wait for the report
            executor.callAndWait(() -> {
                send.run();
                return null;
            });
        } else {
            executor.submitRunnable(send);
        }
    }

    /** The thread, the stack trace, the attributes and the log lines, at most 16 KB. */
    private String summary(Thread thread, Throwable throwable) {
        StringBuilder sb = new StringBuilder();
        sb.append(thread.getName()).append('\n').append(Log.getStackTraceString(throwable));
        for (Map.Entry<String, String> e : attributes.entrySet()) {
            sb.append(e.getKey()).append('=').append(e.getValue()).append('\n');
        }
        synchronized (logLines) {
            for (String line : logLines) {
                sb.append(line).append('\n');
            }
        }
        return sb.length() > MAX_SUMMARY ? sb.substring(0, MAX_SUMMARY) : sb.toString();
    }

    void log(long elapsedMillis, String line) {
        synchronized (logLines) {
            logLines.add(elapsedMillis + " " + line);
            if (logLines.size() > MAX_LOG_LINES) {
                logLines.removeFirst();
            }
        }
    }

    void setAttributes(Map<String, String> attributes) {
        this.attributes = Collections.unmodifiableMap(new java.util.HashMap<>(attributes));
    }

    /** A new session for this run's reports. */
    void prepare() {
        sessionId = UUID.randomUUID().toString();
    }

    void begin() {
        extraFiles.clear();
    }

    /** The settings are read where they are used (update). */
    void applyConfig(ConfigResult config) {
    }

    /** Keeps the provider's files to send with the reports; false when it has none. */
    boolean addFileSet(FileSetHolder fileSet) {
        if (fileSet.files == null || fileSet.files.isEmpty()) {
            return false;
        }
        extraFiles.addAll(fileSet.files);
        return true;
    }

    boolean addFeatures(ConfigResult.Features features) {
        return features != null && features.enabled;
    }

    /** Sends the kept files, for the given share of runs (1 = every run). */
    void update(float sampleRate, ConfigResult config) {
        if (extraFiles.isEmpty() || new Random().nextFloat() >= sampleRate) {
            return;
        }
        String url = uploadUrl.get();
        if (url == null) {
            return;
        }
        String agent = config.settings == null ? null : config.settings.name;
        if (new FileUploadRequest(kit, url, agent, requestFactory, environment.deviceId).upload(extraFiles)) {
            extraFiles.clear();
        }
    }
}
