/*
 * Sends one HTTP request described by an AdConfig8 argument object and reports the outcome through
 * a ResponseCallback, either with a parsed body and status code or with a numeric error code.
 * execute checks its arguments, appends parameters to the URL (encrypted with the SDK key and a
 * server-adjusted time when the secure flag is set), opens the connection through openConnection,
 * writes any body, and then reads the response along one of two paths chosen by the
 * rawResponseMode setting. The raw path passes decoding to handleResponse, and the other path
 * parses through parseBody. Exceptions become negative codes through errorCodeOf, trackRequest
 * counts outcomes, and the stream and connection are closed in a finally block. TransferMetrics
 * and lastInfo carry the size and elapsed time of a read out to the caller.
 */
package app.tracking;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.SAXException;

public class HttpRequester {
	private final SdkController context;
	private final SdkLogger logger;
	/**
	 * Written only after a successful read with tracking enabled and never cleared, so it keeps
	 * the most recent tracked response across calls on this instance.
	 */
	private ResponseInfo lastInfo;

	public interface ResponseCallback<T> {
		void onSuccess(T response, int statusCode);

		void onError(int statusCode);
	}

	public static class ResponseInfo {
		private final String url;
		private final long size;
		/**
		 * Set when the instance is constructed, which is right after the body was read, not when
		 * the request started.
		 */
		private final long createdAt = System.currentTimeMillis();
		private final long duration;

		ResponseInfo(String url, long size, long duration) {
			this.url = url;
			this.size = size;
			this.duration = duration;
		}

		@Override
		public String toString() {
			return StringDecoder.decode("") + createdAt + StringDecoder.decode("") + url + "" + StringDecoder.decode("") + size + StringDecoder.decode("") + duration + "";
		}

		public String getUrl() { return url; }
		
		public long getDuration() { return duration; }
		public long getSize() { return size; }
		public long getCreatedAt() { return createdAt; }
	}

	/**
	 * Filled in by execute through the private setters, which the enclosing class can reach. A
	 * field that execute never sets stays 0, for example size when the body is null.
	 */
	public static class TransferMetrics {
		private long size;
		private long elapsed;

		private void setSize(long size) { this.size = size; }
		private void setElapsed(long elapsed) { this.elapsed = elapsed; }
		
		public long getSize() { return size; }
		public long getElapsed() { return elapsed; }
	}

	public HttpRequester(final SdkController context) {
		this.context = context;
		logger = context.getLogTrace();
	}

	/**
	 * The order matters: UnknownHostException and SocketTimeoutException both extend IOException,
	 * so they must be tested first. A read timeout therefore maps to -102, not -100. Anything that
	 * matches none of the types maps to -1.
	 */
	private int errorCodeOf(Throwable e) {
		if (e instanceof UnknownHostException) {
			return -103;
		}
		if (e instanceof SocketTimeoutException) {
			return -102;
		}
		if (e instanceof IOException) {
			return -100;
		}
		if (e instanceof JSONException) {
			return -104;
		}
		return -1;
	}

	/**
	 * The runtime type of the sample instance clazz picks the parser, and clazz doubles as the
	 * default result. A null sample returns the raw text. A body shorter than 3 characters, such
	 * as "{}", returns the sample instead of an empty JSONObject. An unknown type is logged and
	 * the sample is returned.
	 */
	private <T> T parseBody(String data, T clazz) throws JSONException, SAXException, ClassCastException {
		if (clazz == null) {
			return (T) data;
		}
		if (data == null || data.length() < 3) {
			return clazz;
		}
		if (clazz instanceof JSONObject) {
			return (T) new JSONObject(data);
		} else if (clazz instanceof XmlElement) {
			return (T) XmlAdParser2.parseXml(data, context);
		} else if (clazz instanceof String) {
			return (T) data;
		} else {
			logger.printError(StringDecoder.decode("") , StringDecoder.decode("") + clazz.getClass().getName() + StringDecoder.decode(""));
		}
		return clazz;
	}

	private HttpURLConnection openConnection(String url, String requestMethod, Map<String, String> headers, int timeout) throws IOException {
		final HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setRequestMethod(requestMethod);
		// A negative timeout selects the configured connect and read timeouts. Zero or more
		// applies the same value to both, so 5000 gives 5 s each.
		connection.setConnectTimeout((timeout < 0) ? context.getSetting(ConfigKey.connectTimeout) : timeout);
		connection.setReadTimeout((timeout < 0) ? context.getSetting(ConfigKey.readTimeout) : timeout);
		connection.setDefaultUseCaches(false);
		connection.setAllowUserInteraction(false);
		connection.setUseCaches(false);
		connection.setInstanceFollowRedirects(true);
		connection.setDoInput(true);
		// Entries become request properties. No network traffic happens here, because
		// HttpURLConnection connects only on getOutputStream or getResponseCode.
		if (headers != null && headers.size() > 0) {
			for (Map.Entry<String, String> entry : headers.entrySet()) {
				connection.setRequestProperty(entry.getKey(), entry.getValue());
			}
		}
		return connection;
	}

	private void trackRequest(int statusCode, String url) {
		// Counting runs only when countRequests is on. Any Throwable from the counter store is
		// logged here, so a counting failure does not reach execute's error handling.
		if (context.getSetting(ConfigKey.countRequests)) {
			try {
				AdCounterStore.incrementCounter(statusCode, url, context.getAppContext());
			} catch (Throwable e) {
				context.getLogTrace().printErrorWithCause(StringDecoder.decode("") , StringDecoder.decode("") + url, e);
			}
		}
	}

	private void updateEndpointState(String url) {
		CounterStore metricsCollector;
		EventCategory eventType;
		// The checks run in order by case-insensitive substring, so a URL that contains the config
		// or click URL is classed as configFailure even if it also contains a share URL. Every
		// branch increments the same monitor.
		if (StringUtils.containsIgnoreCase(url, RequestUtils.getConfigUrl(context)) || StringUtils.containsIgnoreCase(url, RequestUtils.getClickUrl(context))) {
			metricsCollector = context.getAdMonitor();
			eventType = EventCategory.configFailure;
		} else if (StringUtils.containsIgnoreCase(url, TrackConfig.getShareImage(context)) || StringUtils.containsIgnoreCase(url, TrackConfig.getShareTitle(context))) {
			metricsCollector = context.getAdMonitor();
			eventType = EventCategory.shareFailure;
		} else {
			metricsCollector = context.getAdMonitor();
			eventType = EventCategory.requestFailure;
		}
		metricsCollector.increment(eventType);
	}

	private <T> void handleResponse(String response, int statusCode, String url, T payload, boolean secure, ResponseCallback<T> callback) {
		logger.printDebug(StringDecoder.decode("") , statusCode + StringDecoder.decode("") + url);
		logger.printVerbose(StringDecoder.decode("") , response);
		// Only 2xx counts as success here. Decryption happens before the length test, so the
		// threshold of more than 2 characters applies to the decrypted text.
		if (statusCode >= 200 && statusCode < 300) {
			if (secure) {
				response = SecureTokenCodec.decrypt(response, context.getSdkKey());
			}
			boolean isSuccess = response != null && response.length() > 2;
			T t = payload;
			// A 204 response or a body of 2 characters or fewer keeps the caller's default
			// payload.
			if (statusCode != 204 && isSuccess) {
				try {
					if (payload == null || payload instanceof String) {
						t = (T) response;
					} else if (payload instanceof XmlElement) {
						t = (T) XmlAdParser2.parseXml(response, context);
					} else if (payload instanceof JSONObject) {
						t = (T) new JSONObject(response);
					} else {
						logger.printError(StringDecoder.decode("") , StringDecoder.decode("") + payload.getClass().getName() + StringDecoder.decode(""));
					}
				} catch (JSONException | SAXException e) {
					updateEndpointState(url);
					logger.printErrorWithCause(StringDecoder.decode("") , StringDecoder.decode("") + url + StringDecoder.decode(""), e);
					t = payload;
				}
			}
			callback.onSuccess(t, statusCode);
			return;
		}
		logger.printError(StringDecoder.decode("") , statusCode + StringDecoder.decode("") + url + StringDecoder.decode(""));
		callback.onError(statusCode);
	}

	private void logTiming(String method, String url, int statusCode, long startTime) {
		// Elapsed time is shown in seconds as a float, so 1500 ms appears as 1.5.
		logger.printInfo(StringDecoder.decode("") , StringDecoder.decode("") + method + StringDecoder.decode("") + statusCode + StringDecoder.decode("") + ((System.currentTimeMillis() - startTime) / 1000.0f) + StringDecoder.decode("") + RequestUtils.getConnectionType(context) + StringDecoder.decode("") + url + StringDecoder.decode(""));
	}

	private void logTimingError(String method, String url, int statusCode, long startTime, Throwable e) {
		logger.printErrorWithCause(StringDecoder.decode("") , StringDecoder.decode("") + method + StringDecoder.decode("") + statusCode + StringDecoder.decode("") + ((System.currentTimeMillis() - startTime) / 1000.0f) + StringDecoder.decode("") + RequestUtils.getConnectionType(context) + StringDecoder.decode("") + url + StringDecoder.decode(""), e);
	}

	public ResponseInfo getLastInfo() { return lastInfo; }

	/**
	 * Runs all network I/O on the calling thread, and the callback is invoked before the method
	 * returns. A null args, endpoint, backup endpoint or callback throws IllegalArgumentException
	 * before any callback. The backup endpoint is passed to openConnection as the HTTP method.
	 */
	public <T> void execute(AdConfig8<T> args, HttpRequester.TransferMetrics transfer, ResponseCallback<T> callback) {
		HttpURLConnection connection;
		InputStream inputStream;
		long startTime;
		int statusCode;
		String url;
		String req;
		boolean secure;
		long drift;
		if (args == null) {
			throw new IllegalArgumentException(StringDecoder.decode(""));
		}
		url = args.getEndpoint();
		req = args.getBackupEndpoint();
		if (url == null) {
			throw new IllegalArgumentException(StringDecoder.decode(""));
		}
		if (req == null) {
			throw new IllegalArgumentException(StringDecoder.decode(""));
		}
		if (callback == null) {
			throw new IllegalArgumentException(StringDecoder.decode(""));
		}
		// A URL without the required prefix is rejected with -900 before any connection is opened.
		if (!url.toLowerCase().startsWith(StringDecoder.decode(""))) {
			SdkLogger.logError(StringDecoder.decode("") , StringDecoder.decode("") + url + StringDecoder.decode(""));
			callback.onError(-900);
			return;
		}
		if (context.getSetting(ConfigKey.rewriteUrl) && !url.contains(StringDecoder.decode(""))) {
			context.getLogTrace().printLong(StringDecoder.decode("") , StringDecoder.decode(""));
			url = url.replace(StringDecoder.decode(""), StringDecoder.decode(""));
		}
		// This one flag controls three things: encryption of the URL parameters, encryption of the
		// body, and decryption of the response.
		secure = args.isCacheEnabled();
		// Computed once, so the parameter and body encryption use the same time value.
		drift = AdUtils.getServerAdjustedTime(context);
		// Because && binds tighter than ||, this runs when the headers are non-empty or when the
		// remaining attempts are 0 or more. The attempt count is added as a parameter only when
		// the map exists, and put writes into the map that getHeaders returns.
		if (args.getHeaders() != null && !args.getHeaders().isEmpty() || args.getRemainingAttempts() >= 0) {
			Map<String, String> headers = args.getHeaders();
			if (headers != null && args.getRemainingAttempts() >= 0) {
				headers.put(StringDecoder.decode("") , String.valueOf(args.getRemainingAttempts()));
			}
			// In secure mode, all parameters are joined into one query string, encrypted, and
			// appended under a single name. Otherwise each entry is appended separately.
			url = secure ? StringUtils.appendParam(url, StringDecoder.decode("") , SecureTokenCodec.encrypt(AdUtils.buildQueryString(headers), context.getSdkKey(), drift)) : StringUtils.appendParams(url, headers);
		}
		startTime = System.currentTimeMillis();
		statusCode = 0;
		connection = null;
		inputStream = null;
		try {
			logger.printInfo(StringDecoder.decode("") , StringDecoder.decode("") + req + StringDecoder.decode("") + url + StringDecoder.decode(""));
			// getQueryParams supplies the request headers and getRetryDelayMs the timeout, where a
			// negative value means the configured defaults.
			connection = openConnection(url, req, args.getQueryParams(), args.getRetryDelayMs());
			if (args.getBody() != null) {
				String writeStr = secure ? SecureTokenCodec.encrypt(args.getBody().toString(), context.getSdkKey(), drift) : args.getBody().toString();
				logger.printDebug(StringDecoder.decode("") , StringDecoder.decode("") + url + StringDecoder.decode("") + writeStr);
				connection.setRequestProperty(StringDecoder.decode("") , StringDecoder.decode(""));
				connection.setDoOutput(true);
				// Fixed-length streaming requires the declared length to equal the bytes written,
				// so the length is taken from the encoded bytes rather than the character count.
				connection.setFixedLengthStreamingMode(writeStr.getBytes(Charset.forName(StringDecoder.decode(""))).length);
				PrintWriter outWriter = new PrintWriter(new OutputStreamWriter(connection.getOutputStream(), StringDecoder.decode("")));
				outWriter.print(writeStr);
				// Closing flushes the writer, so the body is fully sent before the response code
				// is requested.
				outWriter.close();
			}
			try {
				// This call sends the request. HttpURLConnection returns -1 when the reply is not
				// valid HTTP, which falls to the error branch below.
				statusCode = connection.getResponseCode();
				if (statusCode > 0) {
					if (context.getSetting(ConfigKey.rawResponseMode)) {
						logTiming(req, url, statusCode, startTime);
					}
					// For status codes of 400 and above, HttpURLConnection throws here. The outer
					// catch then reports the HTTP code, because statusCode is already set.
					inputStream = connection.getInputStream();
					trackRequest(statusCode, url);
					long elapsed = System.currentTimeMillis() - startTime;
					if (context.getSetting(ConfigKey.rawResponseMode)) {
						String readStream = RequestUtils.readStream(inputStream, context);
						// When the flag is off, the raw text is passed through unparsed, and the
						// cast to T is unchecked.
						if (!args.isEnabled()) {
							if (transfer != null) {
								transfer.setElapsed(elapsed);
							}
							callback.onSuccess((T) readStream, statusCode);
						} else {
							if (transfer != null) {
								if (readStream != null) {
									transfer.setSize(readStream.length());
									if (args.isTrackingEnabled()) {
										lastInfo = new ResponseInfo(args.getEndpoint(), (long) readStream.length(), elapsed);
									}
								}
								transfer.setElapsed(elapsed);
							}
							// The status code is read again from the connection and handed to
							// handleResponse together with the still-encrypted text.
							handleResponse(readStream, connection.getResponseCode(), url, args.getPayload(), secure, callback);
						}
					} else if (statusCode < 200 || statusCode >= 400) {
						logTimingError(req, url, statusCode, startTime, null);
						callback.onError(statusCode);
					} else {
						if (transfer != null) {
							transfer.setElapsed(elapsed);
						}
						logTiming(req, url, statusCode, startTime);
						String readStream = RequestUtils.readStream(inputStream, context);
						// A null read yields the default payload with the real status code.
						if (readStream == null) {
							callback.onSuccess(args.getPayload(), statusCode);
						} else {
							logger.printVerbose(StringDecoder.decode("") , readStream);
							if (transfer != null) {
								transfer.setSize(readStream.length());
							}
							if (args.isTrackingEnabled()) {
								lastInfo = new ResponseInfo(args.getEndpoint(), (long) readStream.length(), elapsed);
							}
							String decrypted = secure ? SecureTokenCodec.decrypt(readStream, context.getSdkKey()) : readStream;
							try {
								callback.onSuccess(parseBody(decrypted, args.getPayload()), statusCode);
							} catch (Throwable e2) {
								logger.printErrorWithCause(StringDecoder.decode("") , StringDecoder.decode("") + url + StringDecoder.decode(""), e2);
								context.getAdMonitor().increment(EventCategory.requestFailure);
								callback.onError(-800);
							}
						}
					}
				} else {
					logTimingError(req, url, statusCode, startTime, null);
					callback.onError(statusCode);
				}
			} catch (MalformedURLException e) {
				// The -901 outcome is counted before choosing between success and error.
				trackRequest(-901, url);
				// Without a default payload the request counts as answered with code -901
				if (!(context.getSetting(ConfigKey.rawResponseMode) && args.isEnabled()) && args.getPayload() == null) {
					logTiming(req, url, statusCode, startTime);
					callback.onSuccess(args.getPayload(), -901);
				} else {
					logTimingError(req, url, statusCode, startTime, e);
					callback.onError(-901);
				}
			}
		} catch (Throwable e) {
			// A statusCode of 0 means no response code was obtained, so the exception type decides
			// the code. Otherwise the HTTP code is kept, so a 500 whose input stream throws is
			// reported as 500.
			int errorCode = statusCode == 0 ? errorCodeOf(e) : statusCode;
			trackRequest(errorCode, url);
			logTimingError(req, url, errorCode, startTime, e);
			callback.onError(errorCode);
		} finally {
			// Either may still be null here if the failure came before it was assigned.
			AdUtils.closeQuietly(inputStream, context);
			AdUtils.disconnectQuietly(connection, context);
		}
	}

}
