/*
 * Writes Android log lines that carry the calling class, line number and method name. The public
 * debug, info and error methods all go through logWithCaller, which does nothing while logging is
 * disabled. Otherwise buildCallerInfo walks the current thread's stack to find the caller,
 * resolves a tag and formats the arguments. logChunked then splits the text so that no single
 * write exceeds 4000 characters, and writeLog maps the level to the matching Log call. The static
 * flags enabled, useDefaultTag and overrideTag are shared by every call.
 */
package app.tracking;

import android.text.TextUtils;
import android.util.Log;

import java.util.Locale;

public class DebugLog {

	/**
	 * Used as the whole argument text when the varargs array itself is null, as opposed to a null
	 * element inside it.
	 */
	public final static String nullArgsText = StringDecoder.decode("");

	/**
	 * When true, an empty resolved tag falls back to defaultTag. When false, overrideTag replaces
	 * every tag, whatever the caller passed.
	 */
	private static boolean useDefaultTag = true;
	private static String overrideTag;

	private final static String separator = StringDecoder.decode("");
	private final static String argPrefix = StringDecoder.decode("");
	private final static String nullText = StringDecoder.decode("");
	private final static String defaultTag = StringDecoder.decode("");
	private final static String classSuffix = StringDecoder.decode("");
	/**
	 * Read once when the class is initialised, so later changes to that system property are not
	 * seen.
	 */
	public final static String systemProperty = System.getProperty(StringDecoder.decode(""));

	/**
	 * When false, every logging call returns before the stack walk, so a disabled logger costs no
	 * stack capture.
	 */
	private static boolean enabled = true;

	public static void setEnabled(boolean b) {

		enabled = b;
	}

	public static void debug(String msg, Object... args) {

		logWithCaller(Log.DEBUG, msg, args);
	}

	public static void info(String msg, Object... args) {

		logWithCaller(Log.INFO, msg, args);
	}

	public static void error(String msg, Object... args) {

		logWithCaller(Log.ERROR, msg, args);
	}

	/**
	 * The msg parameter is passed to buildCallerInfo in its tag position. The text actually
	 * written is the caller prefix followed by the formatted args.
	 */
	private static void logWithCaller(int type, String msg, Object... args) {

		if (!enabled) {
			return;
		}

		// The array is read by position, so its order must match the return statement of
		// buildCallerInfo: tag, then formatted args, then caller prefix.
		final String[] caller = buildCallerInfo(msg, args);
		final String _defaultTag = caller[0];
		final String input = caller[1];
		final String info = caller[2];

		// Any level other than the six Log constants is dropped without output.
		switch (type) {
			case Log.VERBOSE:
			case Log.DEBUG:
			case Log.INFO:
			case Log.WARN:
			case Log.ERROR:
			case Log.ASSERT:
				logChunked(type, _defaultTag, info + input);
				break;
			default:
				break;
		}

	}

	private static void logChunked(int type, String defaultTag, String msg) {

		final int maxLength = 4000;
		// For example, 9000 characters give chunkCount 2, so the loop writes 0–4000 and 4000–8000,
		// and the final write covers 8000–9000. A message under 4000 characters gives 0 and takes
		// the single-write branch.
		final int chunkCount = msg.length() / maxLength;

		if (chunkCount > 0) {

			int iMax = 0;
			for (int i = 0; i < chunkCount; i++, iMax += maxLength) {
				writeLog(type, defaultTag, msg.substring(iMax, iMax + maxLength));
			}

			// Writes whatever follows the last full chunk. For a length of exactly 8000 this is
			// substring(8000, 8000), an empty string.
			writeLog(type, defaultTag, msg.substring(iMax, msg.length()));

		} else {

			writeLog(type, defaultTag, msg);

		}

	}

	private static void writeLog(int type, String defaultTag, String message) {

		switch (type) {
			case Log.ASSERT:
				Log.wtf(defaultTag, message);
				break;
			case Log.DEBUG:
				Log.d(defaultTag, message);
				break;
			case Log.ERROR:
				Log.e(defaultTag, message);
				break;
			case Log.INFO:
				Log.i(defaultTag, message);
				break;
			case Log.VERBOSE:
				Log.v(defaultTag, message);
				break;
			case Log.WARN:
				Log.w(defaultTag, message);
				break;
		}

	}

	/**
	 * Returns the tag, the formatted arguments and the caller prefix, in that order. The caller's
	 * class is reduced to its last split segment, and its method name is capitalised.
	 */
	private static String[] buildCallerInfo(String defaultTag, Object... args) {

		final String internalAppSourceName = StringDecoder.decode("");

		final StackTraceElement[] stack = Thread.currentThread().getStackTrace();

		// First frame outside the logger's own source file; index 5 when none is found
		int callerIndex = 5;
		// The scan begins at index 5 and takes the first frame whose file name does not contain
		// internalAppSourceName.
		for (int i = 5; i < stack.length; i++) {
			if (!stack[i].getFileName().contains(internalAppSourceName)) {
				callerIndex = i;
				break;
			}
		}

		final StackTraceElement caller = stack[callerIndex];

		String className = caller.getClassName();
		final String[] classNameParts = className.split(StringDecoder.decode(""));
		if (classNameParts.length > 0) {
			// Keeps only the last segment of the split class name and appends classSuffix.
			className = classNameParts[classNameParts.length - 1] + classSuffix;
		}
		// A second trim keeps the text before the first occurrence of the marker and then
		// reappends classSuffix.
		if (className.contains(StringDecoder.decode(""))) {
			className = className.split(StringDecoder.decode(""))[0] + classSuffix;
		}

		String methodName = caller.getMethodName();
		int lineNumber = caller.getLineNumber();
		// StackTraceElement reports a negative line number when none is known, so the prefix shows
		// 0 instead.
		if (lineNumber < 0) {
			lineNumber = 0;
		}
		// Upper-cases only the first character, so "onCreate" becomes "OnCreate". Locale.US keeps
		// the result independent of the device locale.
		methodName = methodName.substring(0, 1).toUpperCase(Locale.US) + methodName.substring(1);

		// The tag is resolved in this order: the caller's value, then the class name if that value
		// is null, then defaultTag if it is still empty, or overrideTag whenever useDefaultTag is
		// false.
		defaultTag = defaultTag == null ? className : defaultTag;

		if (useDefaultTag && TextUtils.isEmpty(defaultTag)) {
			defaultTag = DebugLog.defaultTag;
		} else if (!useDefaultTag) {
			defaultTag = overrideTag;
		}

		final String input = args == null ? nullArgsText : formatArgs(args);
		final String info = StringDecoder.decode("") + className + StringDecoder.decode("") + lineNumber + StringDecoder.decode("") + methodName + StringDecoder.decode("");

		return new String[] { defaultTag, input, info };
	}

	private static String formatArgs(Object... obs) {

		String four = nullText;

		// With two or more arguments, each one goes on its own line after a leading newline,
		// labelled with argPrefix and its index. A null element prints nullText.
		if (obs.length > 1) {

			StringBuilder inputString = new StringBuilder();
			inputString.append("\n");

			for (int i = 0; i < obs.length; i++) {

				final Object object = obs[i];

				if (object == null) {

					inputString.append(argPrefix);
					inputString.append(StringDecoder.decode(""));
					inputString.append(i);
					inputString.append(StringDecoder.decode(""));
					inputString.append(StringDecoder.decode(""));
					inputString.append(four);
					inputString.append("\n");

				} else {

					inputString.append(argPrefix);
					inputString.append(StringDecoder.decode(""));
					inputString.append(i);
					inputString.append(StringDecoder.decode(""));
					inputString.append(StringDecoder.decode(""));
					inputString.append(object.toString());
					inputString.append("\n");

				}

			}

			four = inputString.toString();

		} else {

			// A single argument is written as its toString() with no index label or newline, or as
			// nullText if it is null.
			four = obs[0] == null ? four : obs[0].toString();
		}

		return four;
	}

}
