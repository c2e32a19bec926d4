/*
 * Collects analytics events in memory and moves them either to a JSON file in the cache directory
 * or to an HTTP server. send adds events to the pending list under its lock. flush and dispatch
 * hand their work to one single-thread executor, so a save and an upload never overlap. An upload
 * merges the file with newly pending events and posts the whole array, then either clears the file
 * or writes the merged array back for a later attempt. reportEvent is a separate path that
 * forwards named events to the host's Reporter, in debug builds after logging a summary.
 */
package app.tracking;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public final class ReportSender implements SessionProvider {
    /**
     * Name of the queue file under getCacheDir(); it holds a single JSON array of event objects.
     */
    private static final String QUEUE_FILE = "events";
    private ReportConfig2 config;
    /**
     * Events not yet saved or uploaded; every access synchronizes on this list because send may
     * run on any thread while the worker drains it.
     */
    private final List<JSONObject> pending = new ArrayList<>();
    /**
     * One thread runs every upload and save in the order they were submitted, so a flush queued
     * before a dispatch reaches the file before that upload loads it.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    ReportSender() {}

    /** The Reporter's uploader: events are queued, kept in the config's cache directory and POSTed to its server. */
    ReportSender(ReportConfig2 config) {
        this.config = config;
    }

    void send(String appKey, String name, Map<String, Object> trace) {
        try {
            // Each event becomes an object with key, name and params fields; if building it fails,
            // the error goes to config.onError and the event is dropped.
            JSONObject event = new JSONObject().put("key", appKey).put("name", name).put("params", new JSONObject(trace));
            synchronized (pending) {
                pending.add(event);
            }
        } catch (Exception e) {
            config.onError(e.toString(), e);
        }
    }

    /** Uploads what is queued, unless uploading is turned off. */
    void dispatch(boolean enabled) {
        // When disabled nothing is scheduled and events stay pending until a later dispatch or
        // flush.
        if (enabled) {
            worker.execute(this::upload);
        }
    }

    /** Keeps the queued events in the cache file until they are uploaded. */
    void flush() {
        worker.execute(() -> save(takePending(), true));
    }

    private JSONArray takePending() {
        synchronized (pending) {
            // Copying and clearing under one lock means a concurrently added event lands in
            // exactly one snapshot.
            JSONArray events = new JSONArray(pending);
            pending.clear();
            return events;
        }
    }

    private void upload() {
        JSONArray events = load();
        // Stored events come first and fresh ones after, keeping the array in arrival order.
        JSONArray fresh = takePending();
        for (int i = 0; i < fresh.length(); i++) {
            events.put(fresh.opt(i));
        }
        if (events.length() == 0) {
            return;
        }
        // A retry count of zero or less skips posting and simply writes the merged events back.
        for (int attempt = 0; attempt < config.getRetryCount(); attempt++) {
            try {
                int status = post(events);
                // Integer division accepts the whole 2xx range: 204 / 100 is 2, while 302 / 100 is
                // 3 and counts as a failed attempt.
                if (status / 100 == 2) {
                    // On success the file is emptied, since every stored event was part of this
                    // post.
                    save(new JSONArray(), false);
                    return;
                }
            } catch (Exception e) {
                config.onError(e.toString(), e);
            }
        }
        // All attempts failed: the file is overwritten rather than appended to because events
        // already contains its old contents, and save trims the result to getMaxRecords().
        save(events, false);
    }

    private int post(JSONArray events) throws Exception {
        String address = config.getServerAddress();
        String url = address.contains("://") ? address : "https://" + address + ":" + config.getHttpsPort() + "/";
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // The helper's socket factory applies only to HTTPS connections; when it returns null
            // the platform default stays in place.
            if (connection instanceof HttpsURLConnection) {
                SSLSocketFactory factory = SslHelper.createSocketFactory(config.getTrustMeta(), true);
                if (factory != null) {
                    ((HttpsURLConnection) connection).setSSLSocketFactory(factory);
                }
            }
            connection.setConnectTimeout(config.getConnectTimeout());
            connection.setReadTimeout(config.getReadTimeout());
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(events.toString().getBytes(StandardCharsets.UTF_8));
            }
            // getResponseCode waits for the server's reply; the finally block disconnects whether
            // or not this throws.
            return connection.getResponseCode();
        } finally {
            connection.disconnect();
        }
    }

    private File queueFile() {
        return new File(config.getCacheDir(), QUEUE_FILE);
    }

    private JSONArray load() {
        try {
            File file = queueFile();
            // A missing file counts as an empty queue; a file that can't be read or parsed is
            // reported and also treated as empty, so its contents are replaced at the next save.
            return file.exists() ? new JSONArray(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)) : new JSONArray();
        } catch (Exception e) {
            config.onError(e.toString(), e);
            return new JSONArray();
        }
    }

    /** Writes the events to the cache file, after those already there when {@code append}, keeping at most getMaxRecords(). */
    private void save(JSONArray events, boolean append) {
        try {
            JSONArray all = append ? load() : new JSONArray();
            for (int i = 0; i < events.length(); i++) {
                all.put(events.opt(i));
            }
            int max = config.getMaxRecords();
            JSONArray kept = new JSONArray();
            // Only the newest max events are kept: with 7 events and max 5 the loop starts at 2
            // and keeps indices 2 to 6; a max of zero or less keeps them all.
            for (int i = max > 0 ? Math.max(0, all.length() - max) : 0; i < all.length(); i++) {
                kept.put(all.opt(i));
            }
            // FileOutputStream truncates the file, so kept fully replaces what was stored.
            try (OutputStream out = new FileOutputStream(queueFile())) {
                out.write(kept.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            config.onError(e.toString(), e);
        }
    }

    @Override
    public void reportEvent(String eventName, String sessionId, Map<String, String> params) {
        Intrinsics.checkParameterIsNotNull(eventName, StringDecoder.decode(""));
        Intrinsics.checkParameterIsNotNull(sessionId, StringDecoder.decode(""));
        Intrinsics.checkParameterIsNotNull(params, StringDecoder.decode(""));
        // The parameters forwarded at the end are this separate HashMap, filled from the caller's
        // map.
        Map<String, String> parameters = new HashMap<String, String>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            parameters.put(entry.getKey(), entry.getValue());
        }

        // in debug builds a readable summary of the event is stored as an extra
        if (SdkHost.INSTANCE.isDebug()) {
            String argumentList;
            // The argument list is a fixed text when the session id equals a fixed value;
            // otherwise it is read from params, falling back to the session id itself when that
            // key is absent.
            if (Intrinsics.areEqual(sessionId, StringDecoder.decode(""))) {
                argumentList = StringDecoder.decode("");
            } else {
                argumentList = params.get(StringDecoder.decode(""));
                if (argumentList == null) {
                    argumentList = sessionId;
                }
            }

            StringBuilder builder = new StringBuilder();
            String string = params.get(StringDecoder.decode(""));
            if (string == null) {
                string = StringDecoder.decode("");
            }

            // The text is cut at the first occurrence of a marker or kept whole when the marker is
            // absent; if the marker sits at index 4, substring keeps the first 4 characters.
            int indexOf = TextUtils2.contains((CharSequence)string, (CharSequence)StringDecoder.decode(""), false, 2, (Object)null) ? TextUtils2.indexOf((CharSequence)string, StringDecoder.decode(""), 0, false, 6, (Object)null) : string.length();
            if (string == null) {
                throw new MissingServiceException(StringDecoder.decode(""));
            } else {
                String substring = string.substring(0, indexOf);
                Intrinsics.checkExpressionValueIsNotNull(substring, StringDecoder.decode(""));
                // Which parameter supplies extraValue depends on whether the session id equals a
                // fixed value.
                String extraValue = params.get(Intrinsics.areEqual(sessionId, StringDecoder.decode("")) ? StringDecoder.decode("") : StringDecoder.decode(""));
                String resultFormatted = String.format(StringDecoder.decode(""), params.get(StringDecoder.decode("")));
                Intrinsics.checkExpressionValueIsNotNull(resultFormatted, StringDecoder.decode(""));
                builder.append(resultFormatted);
                resultFormatted = String.format(StringDecoder.decode(""), extraValue);
                Intrinsics.checkExpressionValueIsNotNull(resultFormatted, StringDecoder.decode(""));
                builder.append(resultFormatted);
                if (Intrinsics.areEqual(sessionId, StringDecoder.decode(""))) {
                    resultFormatted = String.format(StringDecoder.decode(""), sessionId);
                    Intrinsics.checkExpressionValueIsNotNull(resultFormatted, StringDecoder.decode(""));
                    builder.append(resultFormatted);
                    resultFormatted = String.format(StringDecoder.decode(""), argumentList);
                    Intrinsics.checkExpressionValueIsNotNull(resultFormatted, StringDecoder.decode(""));
                    builder.append(resultFormatted);
                } else {
                    resultFormatted = String.format(StringDecoder.decode(""), sessionId);
                    Intrinsics.checkExpressionValueIsNotNull(resultFormatted, StringDecoder.decode(""));
                    builder.append(resultFormatted);
                    resultFormatted = String.format(StringDecoder.decode(""), argumentList);
                    Intrinsics.checkExpressionValueIsNotNull(resultFormatted, StringDecoder.decode(""));
                    builder.append(resultFormatted);
                }
                resultFormatted = String.format(StringDecoder.decode(""), substring);
                Intrinsics.checkExpressionValueIsNotNull(resultFormatted, StringDecoder.decode(""));
                builder.append(resultFormatted);
                Object object;
                // The label and parameter appended here depend on what the argument list contains;
                // each lookup falls back to a default text when its key is missing.
                if (TextUtils2.contains((CharSequence)argumentList, (CharSequence)StringDecoder.decode(""), false, 2, (Object)null)) {
                    builder.append(StringDecoder.decode(""));
                    object = params.get(StringDecoder.decode(""));
                    if (object == null) {
                        object = StringDecoder.decode("");
                    }

                    builder.append((String)object);
                } else {
                    builder.append(StringDecoder.decode(""));
                    object = params.get(StringDecoder.decode(""));
                    if (object == null) {
                        object = StringDecoder.decode("");
                    }

                    builder.append((String)object);
                }

                if (Intrinsics.areEqual(sessionId, StringDecoder.decode(""))) {
                    builder.append(StringDecoder.decode(""));
                    object = params.get(StringDecoder.decode(""));
                    if (object == null) {
                        object = StringDecoder.decode("");
                    }

                    builder.append((String)object);
                } else if (Intrinsics.areEqual(argumentList, StringDecoder.decode(""))) {
                    builder.append(StringDecoder.decode(""));
                    object = params.get(StringDecoder.decode(""));
                    if (object == null) {
                        object = StringDecoder.decode("");
                    }

                    builder.append((String)object);
                } else if (Intrinsics.areEqual(sessionId, StringDecoder.decode(""))) {
                    builder.append(StringDecoder.decode(""));
                    object = params.get(StringDecoder.decode(""));
                    if (object == null) {
                        object = StringDecoder.decode("");
                    }

                    builder.append((String)object);
                }

                // A second line follows, whose fields again depend on the argument list and the
                // session id.
                builder.append("\n");
                if (TextUtils2.contains((CharSequence)argumentList, (CharSequence)StringDecoder.decode(""), false, 2, (Object)null)) {
                    builder.append(StringDecoder.decode(""));
                    object = params.get(StringDecoder.decode(""));
                    if (object == null) {
                        object = StringDecoder.decode("");
                    }

                    builder.append((String)object);
                    builder.append(StringDecoder.decode(""));
                    object = params.get(StringDecoder.decode(""));
                    if (object == null) {
                        object = StringDecoder.decode("");
                    }

                    builder.append((String)object);
                    builder.append(StringDecoder.decode(""));
                    object = params.get(StringDecoder.decode(""));
                    if (object == null) {
                        object = StringDecoder.decode("");
                    }

                    builder.append((String)object);
                    if (TextUtils2.contains((CharSequence)argumentList, (CharSequence)StringDecoder.decode(""), false, 2, (Object)null)) {
                        builder.append(StringDecoder.decode(""));
                        builder.append(params.get(StringDecoder.decode("")));
                    }
                } else if (Intrinsics.areEqual(sessionId, StringDecoder.decode(""))) {
                    builder.append(StringDecoder.decode(""));
                    object = params.get(StringDecoder.decode(""));
                    if (object == null) {
                        object = StringDecoder.decode("");
                    }

                    builder.append((String)object);
                }

                SdkHost sdkHost = SdkHost.INSTANCE;
                String extraName = StringDecoder.decode("");
                String summary = builder.toString();
                Intrinsics.checkExpressionValueIsNotNull(summary, StringDecoder.decode(""));
                // The finished summary is logged through SdkHost under a fixed name.
                sdkHost.log(extraName, summary);
            }
        }

        // Forwarding happens in every build, after the optional debug summary, using the copied
        // parameters.
        SdkHost.INSTANCE.getReporter().report(eventName, sessionId, (Map)parameters);
    }

    @Override
    public long getTimeout() {
        // The timeout reported here is Reporter.getServerTime().
        return Reporter.getServerTime();
    }

    @Override
    public String getSessionId() {
        // The session id given to callers is the app id from the service API.
        return SdkHost.Companion.getServiceApi().getAppId();
    }
}
