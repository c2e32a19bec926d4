package app.tracking;

import android.content.Context;

import com.fenreto.p.TrustMeta;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * Talks to the A/B server: a full sync asks for the user's experiments and the server's values, an incremental
 * sync reports the experiments being added or removed. Both POST JSON and read a JSON answer whose {@code code}
 * 2000 means success.
 */
class RequestFactory {
    private final Context context;
    private final TrustMeta trustMeta;

    RequestFactory(Context context, TrustMeta trustMeta) {
        this.context = context;
        this.trustMeta = trustMeta;
    }

    ApiResult createSession(ApiRequest request) {
        ApiResult result = new ApiResult(request.url, SystemUtil.getNetworkType(context));
        HttpURLConnection connection = null;
        try {
            connection = send(request, body(request));
            int status = connection.getResponseCode();
            if (status != 200) {
                return result.setResult(status, -1, null, null, null);
            }
            JSONObject answer = read(connection);
            ArrayList<CacheRecord2> items = new ArrayList<>();
            JSONArray list = answer.optJSONArray("items");
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject item = list.getJSONObject(i);
                CacheRecord2 record = new CacheRecord2(item.getString("key"), 0, item.optInt("flags"),
                        item.optString("value"), System.currentTimeMillis());
                record.extras.putAll(strings(item.optJSONObject("params")));
                items.add(record);
            }
            return result.setResult(status, answer.optInt("code", -1), answer.optString("msg"), items,
                    strings(answer.optJSONObject("headers")));
        } catch (Exception e) {
            Logger8.logException(e);
            return result.setResult(-1, -1, e.toString(), null, null);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    TaskRecord createSessionWith(ApiRequest request, ItemList3 changes) {
        TaskRecord result = new TaskRecord(request.url, SystemUtil.getNetworkType(context));
        HttpURLConnection connection = null;
        try {
            JSONObject body = body(request);
            JSONArray list = new JSONArray();
            for (RequestState2 state : changes.items) {
                list.put(new JSONObject().put("key", state.key).put("flags", state.flags)
                        .put("action", state.action).put("time", state.elapsedMillis));
            }
            body.put("items", list);
            connection = send(request, body);
            int status = connection.getResponseCode();
            if (status != 200) {
                return result.init(status, -1, null, null);
            }
            JSONObject answer = read(connection);
            ArrayList<ErrorInfo> items = new ArrayList<>();
            JSONArray results = answer.optJSONArray("items");
            for (int i = 0; results != null && i < results.length(); i++) {
                JSONObject item = results.getJSONObject(i);
                ErrorInfo info = new ErrorInfo();
                info.message = item.getString("key");
                info.code = item.optInt("code", -1);
                info.description = item.optString("msg");
                items.add(info);
            }
            return result.init(status, answer.optInt("code", -1), answer.optString("msg"), items);
        } catch (Exception e) {
            Logger8.logException(e);
            return result.init(-1, -1, e.toString(), null);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static JSONObject body(ApiRequest request) throws Exception {
        return new JSONObject().put("app_id", request.appId).put("token", request.token)
                .put("version_code", request.versionCode).put("auth", request.authToken);
    }

    private HttpURLConnection send(ApiRequest request, JSONObject body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
        if (connection instanceof HttpsURLConnection) {
            SSLSocketFactory factory = SslHelper.createSocketFactory(trustMeta, true);
            if (factory != null) {
                ((HttpsURLConnection) connection).setSSLSocketFactory(factory);
            }
        }
        connection.setRequestMethod("POST");
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(10000);
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        return connection;
    }

    private static JSONObject read(HttpURLConnection connection) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
        }
        return new JSONObject(bytes.toString("UTF-8"));
    }

    private static HashMap<String, String> strings(JSONObject object) {
        HashMap<String, String> map = new HashMap<>();
        if (object != null) {
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, object.optString(key));
            }
        }
        return map;
    }
}
