package app.tracking;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;

/** One HTTP request on an HttpURLConnection, with an optional multipart/form-data body. */
public class HttpRequest {
    private static final String CRLF = "\r\n";

    private final HttpURLConnection connection;
    private final String boundary = UUID.randomUUID().toString();
    private DataOutputStream body;
    private ByteArrayOutputStream response;

    private HttpRequest(String url, HttpMethod method) {
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method.name());
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static HttpRequest get(String url, Map<String, String> params, boolean encode) {
        return new HttpRequest(withQuery(url, params, encode), HttpMethod.GET);
    }

    public static HttpRequest post(String url, Map<String, String> params, boolean encode) {
        return new HttpRequest(withQuery(url, params, encode), HttpMethod.POST);
    }

    public static HttpRequest put(CharSequence url) {
        return new HttpRequest(url.toString(), HttpMethod.PUT);
    }

    public static HttpRequest delete(String url) {
        return new HttpRequest(url, HttpMethod.DELETE);
    }

    private static String withQuery(String url, Map<String, String> params, boolean encode) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url).append(url.indexOf('?') < 0 ? '?' : '&');
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (sb.charAt(sb.length() - 1) != '?' && sb.charAt(sb.length() - 1) != '&') {
                sb.append('&');
            }
            sb.append(encode ? encode(e.getKey()) : e.getKey()).append('=')
                    .append(encode ? encode(e.getValue()) : e.getValue());
        }
        return sb.toString();
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public HttpURLConnection getConnection() {
        return connection;
    }

    public HttpRequest header(String name, String value) {
        connection.setRequestProperty(name, value);
        return this;
    }

    public HttpRequest addField(String name, String value) {
        try {
            startPart(name, null, null);
            body.write((value == null ? "" : value).getBytes(StandardCharsets.UTF_8));
            return this;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A field of any value (the update check's parameters). */
    public HttpRequest addParam(String name, Object value) {
        return addField(name, value == null ? null : String.valueOf(value));
    }

    public HttpRequest putParam(String name, Object value) {
        return addParam(name, value);
    }

    public HttpRequest addFile(String name, String fileName, String contentType, File file) {
        try (InputStream in = new FileInputStream(file)) {
            return addFile(name, fileName, contentType, in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public HttpRequest addFile(String name, String fileName, String contentType, InputStream in) {
        try {
            startPart(name, fileName, contentType);
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            return this;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private void startPart(String name, String fileName, String contentType) throws IOException {
        if (body == null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            body = new DataOutputStream(connection.getOutputStream());
        } else {
            body.writeBytes(CRLF);
        }
        body.writeBytes("--" + boundary + CRLF);
        String disposition = "Content-Disposition: form-data; name=\"" + name + "\"";
        if (fileName != null) {
            disposition += "; filename=\"" + fileName + "\"";
        }
        body.write((disposition + CRLF).getBytes(StandardCharsets.UTF_8));
        if (contentType != null) {
            body.writeBytes("Content-Type: " + contentType + CRLF);
        }
        body.writeBytes(CRLF);
    }

    /** Sends the request; the response code, or -1 when the server can't be reached. */
    public int execute() {
        try {
            if (body != null) {
                body.writeBytes(CRLF + "--" + boundary + "--" + CRLF);
                body.close();
            }
            int code = connection.getResponseCode();
            try (InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                response = new ByteArrayOutputStream();
                if (in != null) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        response.write(buffer, 0, n);
                    }
                }
            }
            return code;
        } catch (IOException e) {
            Logger2.getLogger().error(StringDecoder.decode(""), StringDecoder.decode(""), e);
            return -1;
        } finally {
            connection.disconnect();
        }
    }

    public String getMethod() {
        return connection.getRequestMethod();
    }

    /** The response body that execute() received, in the named charset (UTF-8 when none is named). */
    public String build(String charset) {
        if (response == null) {
            return "";
        }
        try {
            return response.toString(charset == null || charset.isEmpty() ? "UTF-8" : charset);
        } catch (UnsupportedEncodingException e) {
            return response.toString();
        }
    }
}
