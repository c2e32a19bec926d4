/*
 * Sends client information from a ClientInfo to a server in the background and reports the outcome
 * to a MessageCallback2 on the main thread. doInBackground checks a runtime permission and builds
 * a JSON body. It posts the body gzip-compressed over HTTPS to a URL chosen by the verify type,
 * then stores the HTTP status and a numeric code from the JSON reply in a Result. onPostExecute
 * maps that Result to listener code 0, 1 or 2. AsyncTask allows one execute per instance, so each
 * verification needs a fresh task.
 */
package app.tracking;

import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONException;
import org.json.JSONObject;

class ReceiptVerifyTask extends AsyncTask<String, Void, ReceiptVerifyTask.Result> {

    private final MessageCallback2 listener;
    private final ClientInfo request;
    /**
     * Selects the URL path in buildUrl and is written into every log line of a run.
     */
    private int requestType;

    /**
     * A verifyType of 1 or 2 selects its own path; any other value leaves path empty, so the
     * format string receives only the app id and "".
     */
    private static String buildUrl(ClientInfo request, int verifyType) {
        String path = "";
        if (verifyType == 1) {
            path = StringDecoder.decode("");
        } else if (verifyType == 2) {
            path = StringDecoder.decode("");
        }

        return String.format(StringDecoder.decode(""), request.getAppId(), path);
    }

    ReceiptVerifyTask(ClientInfo request, MessageCallback2 listener, int verifyType) {
        this.listener = listener;
        this.request = request;
        this.requestType = verifyType;
    }

    @Override
    protected Result doInBackground(String... strings) {
        // Both fields start at 0, and every early return hands back this zeroed Result.
        // onPostExecute then reports it through reportError, because an httpCode of 0 is not 200.
        Result result = new Result();
        // The permission check only runs on API 23 (M) and later, where permissions are granted at
        // runtime; on older devices the request goes ahead unchecked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (request.getContext().checkSelfPermission(StringDecoder.decode("")) != PackageManager.PERMISSION_GRANTED) {
                Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
                return result;
            }
        }

        String requestBody = buildRequestBody(request);

        // An empty body means buildRequestBody could not build the JSON, so nothing is sent.
        if (TextUtils.isEmpty(requestBody)) {
            return result;
        }

        // Requests, statuses and replies are logged only while request.isEnabled() is true.
        if (request.isEnabled()) {
            Log.i(StringDecoder.decode(""), String.format(StringDecoder.decode(""), requestType, requestBody));
        }
        try {
            URL url = new URL(buildUrl(request, requestType));
            HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setRequestMethod(StringDecoder.decode(""));
            // Both timeouts are in milliseconds: 10 s to read and 15 s to connect.
            connection.setReadTimeout(10000);
            connection.setConnectTimeout(15000);
            connection.setRequestProperty(StringDecoder.decode(""), StringDecoder.decode("") + request.getChannel());
            connection.setRequestProperty(StringDecoder.decode(""), StringDecoder.decode(""));

            // When createSocketFactory returns null, the connection keeps its default socket
            // factory.
            SSLSocketFactory sslSocketFactory = SslHelper.createSocketFactory(request.getTrustMeta(), true);
            if (sslSocketFactory != null) {
                connection.setSSLSocketFactory(sslSocketFactory);
            }

            OutputStream os = connection.getOutputStream();

            byte[] buffer = requestBody.getBytes(StringDecoder.decode(""));

            // body is sent gzip-compressed
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            GZIPOutputStream gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream);
            gzipOutputStream.write(buffer);
            // finish() writes the gzip trailer into byteArrayOutputStream; called after
            // toByteArray instead, it would leave the server a truncated stream.
            gzipOutputStream.finish();
            byteArrayOutputStream.flush();

            DataOutputStream writer = new DataOutputStream(os);
            writer.write(byteArrayOutputStream.toByteArray());
            writer.flush();
            writer.close();

            byteArrayOutputStream.close();
            gzipOutputStream.close();

            // getOutputStream has already opened the connection, and connect() on an open
            // connection is ignored.
            connection.connect();

            int httpCode = connection.getResponseCode();
            result.httpCode = httpCode;

            if (request.isEnabled()) {
                Log.i(StringDecoder.decode(""), String.format(StringDecoder.decode(""), requestType, httpCode));
            }

            // Only a 200 reply is read. For any other status resultCode stays 0, and only httpCode
            // tells the failures apart.
            if (httpCode == 200) {
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(connection.getInputStream()), 8192);
                String content = "";
                String line;
                // Lines are joined without separators, which the JSON parser accepts because line
                // breaks between JSON tokens carry no meaning.
                while ((line = bufferedReader.readLine()) != null) {
                    content = content.concat(line);
                }
                bufferedReader.close();

                JSONObject response = new JSONObject(content);

                if (request.isEnabled()) {
                    Log.i(StringDecoder.decode(""), String.format(StringDecoder.decode(""), requestType, response.toString()));
                }

                // resultCode is set only when the reply holds the key; otherwise it keeps its 0.
                if (response.has(StringDecoder.decode(""))) {
                    result.resultCode = response.getInt(StringDecoder.decode(""));
                }
            }

            connection.disconnect();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    protected void onPostExecute(Result outcome) {
        super.onPostExecute(outcome);

        if (outcome.httpCode == 200 && outcome.resultCode == 0) {
            listener.onMessage(0, null);
        } else if (outcome.httpCode == 200) {
            if (outcome.resultCode == 1001) {
                listener.onMessage(1, null);
            } else {
                reportError(outcome);
            }
        } else {
            reportError(outcome);
        }
    }

    private void reportError(Result outcome) {
        // The message joins httpCode and resultCode behind two decoded strings; a failed
        // connection yields both values as 0.
        String msg = StringDecoder.decode("") + outcome.httpCode + StringDecoder.decode("") + outcome.resultCode;
        listener.onMessage(2, msg);
    }

    /**
     * Returns "" both when InfoJsonBuilder throws and when it returns null, so doInBackground can
     * treat the two cases the same way.
     */
    private static String buildRequestBody(ClientInfo request) {

        JSONObject jsonObject = null;
        try {
            jsonObject = InfoJsonBuilder.buildInfo(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (jsonObject == null) {
            return "";
        }

        return jsonObject.toString();
    }

    /**
     * Both fields default to 0, and doInBackground fills them as far as it gets.
     */
    class Result {
        int httpCode;

        int resultCode;
    }
}
