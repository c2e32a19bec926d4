package app.tracking;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * The activation client: asks the activation service (app.sync.CheckService, through
 * ServiceConnector3) for the token and hands its answer to the callback ActivationManager2 gave.
 */
public final class SdkManager {
    private static final SdkManager instance = new SdkManager();

    private AppConfig2 config;
    private ServiceConnector3 connector;
    private volatile String storedToken = "";

    private SdkManager() {
    }

    public static SdkManager getInstance() {
        return instance;
    }

    public synchronized void init(AppConfig2 config, ResultCallback7 callback) {
        this.config = config;
        this.connector = new ServiceConnector3(config.getContext(), callback);
    }

    public AppConfig2 getConfig() {
        return config;
    }

    /** Starts an activation; status 0 is a first one, 1 one that has an old token to send along. */
    public void report(Context context, int status) {
        connector.applyMode(context, status);
    }

    /** Keeps the token that an answer without one stands for. */
    public void store(String token) {
        storedToken = token;
    }

    public String load() {
        return storedToken;
    }

    /**
     * The activation request the service makes: the device info (DeviceInfoBuilder) posted to the
     * activation host; the answer's body is the token.
     */
    public static String requestToken(AppConfig2 config, int status) throws Exception {
        String body = DeviceInfoBuilder.buildDeviceInfo(config, status).toString();
        URL url = new URL(StringDecoder.decode("") + config.getBaseUrl() + StringDecoder.decode(""));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        if (connection instanceof HttpsURLConnection) {
            SSLSocketFactory factory = SslHelper.createSocketFactory(config.getTrustMeta(), true);
            if (factory != null) {
                ((HttpsURLConnection) connection).setSSLSocketFactory(factory);
            }
        }
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestMethod(StringDecoder.decode(""));
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes());
            out.close();
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException(StringDecoder.decode("") + code);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                answer.write(buffer, 0, n);
            }
            in.close();
            return answer.toString();
        } finally {
            connection.disconnect();
        }
    }
}
