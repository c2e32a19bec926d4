/*
 * Scores the device against a fixed series of independent signals and reports everything it
 * collected. isRooted is the entry point. It first resets the shared static deviceInfo map, then
 * runs its checks in a fixed order: a property looked up in a parsed file, the text of a second
 * file, two battery extras, a count of existing paths, two system properties read by reflection,
 * and the output of a shell command. For each check it stores the raw value and a 0/1 flag and
 * adds to a counter. It then records the counter and the checkBuildProps result, sends a copy of
 * the map to the event reporter when one exists, and returns true when more than two signals
 * fired.
 */
package app.tracking;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Scanner;

/**
 * 设备检测器：
 * 检查多项设备特征，统计可疑项数量并上报结果
 */
public final class RootDetector {

    /**
     * Shared by isRooted and checkBuildProps and replaced with a new map at the start of every
     * isRooted call, so it holds only the current run's values; checkBuildProps relies on isRooted
     * having created it first.
     */
    private static Map<String, Object> deviceInfo;

    private static String reportKey = StringDecoder.decode("");
    /**
     * Static initializers run in textual order, so INSTANCE is constructed before tag and
     * rootPaths are assigned; this works only because the constructor reads no fields.
     */
    public static final RootDetector INSTANCE;
    static {
        INSTANCE = new RootDetector();
    }
    private static final String tag = RootDetector.class.getSimpleName();
    static {
        reportKey = StringDecoder.decode("");
    }
    /**
     * Ten paths; countRootPaths tests each one for existence.
     */
    private static final String[] rootPaths = {StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")};

    private RootDetector() {
    }

    /**
     * Returns 1 when any Build test matches, else 0. The tests are: two prefix tests on
     * FINGERPRINT, three substring tests on MODEL, one on MANUFACTURER, BRAND and DEVICE prefixes
     * that must both match, and an exact PRODUCT match. The result is stored by isRooted under its
     * own key and is never added to the score.
     */
    private final int checkBuildProps() {
        boolean checkRoot = false;
        if (TextUtils2.startsWith(Build.FINGERPRINT, StringDecoder.decode(""), false, 2, null)
                || TextUtils2.startsWith(Build.FINGERPRINT, StringDecoder.decode(""), false, 2, null)
                || TextUtils2.contains((CharSequence) Build.MODEL, (CharSequence) StringDecoder.decode(""), false, 2, null)
                || TextUtils2.contains((CharSequence) Build.MODEL, (CharSequence) StringDecoder.decode(""), false, 2, null)
                || TextUtils2.contains((CharSequence) Build.MODEL, (CharSequence) StringDecoder.decode(""), false, 2, null)
                || TextUtils2.contains((CharSequence) Build.MANUFACTURER, (CharSequence) StringDecoder.decode(""), false, 2, null)
                || (TextUtils2.startsWith(Build.BRAND, StringDecoder.decode(""), false, 2, null)
                        && TextUtils2.startsWith(Build.DEVICE, StringDecoder.decode(""), false, 2, null))
                || TextUtils.equals(StringDecoder.decode(""), Build.PRODUCT)) {
            checkRoot = true;
        }

        // These four Build values are recorded whether or not a test matched.
        deviceInfo.put(StringDecoder.decode(""), Build.FINGERPRINT);
        deviceInfo.put(StringDecoder.decode(""), Build.MODEL);
        deviceInfo.put(StringDecoder.decode(""), Build.MANUFACTURER);
        deviceInfo.put(StringDecoder.decode(""), Build.BRAND);

        return checkRoot ? 1 : 0;
    }

    /**
     * Null when the file cannot be read or lacks the key, because readPropFile then yields an
     * empty or partial map.
     */
    private final String readBuildProp() {
        Map<String, String> map = readPropFile();
        return map.get(StringDecoder.decode(""));
    }

    /**
     * Parses the file line by line into key/value pairs, trimming both. A later duplicate key
     * overwrites an earlier one. Any exception, such as a missing file, is logged in debug mode
     * and the pairs parsed so far are returned.
     */
    private final Map<String, String> readPropFile() {
        Map<String, String> map = (Map) new HashMap<>();
        try {
            Scanner scanner = new Scanner(new File(StringDecoder.decode("")));
            while (scanner.hasNextLine()) {
                String str = scanner.nextLine();
                String subStringRegx = StringDecoder.decode("");
                List<String> lstHttp = new PatternMatcher(subStringRegx).split((CharSequence) str, 0);
                // Drop trailing empty parts
                List<String> parts = null;
                // Walks backwards to the last non-empty part; after previous(), nextIndex() is
                // that part's index, so take keeps everything up to and including it. Example:
                // parts ["k","v",""] give index 1, take 2, result ["k","v"]; if every part is
                // empty, parts stays null and becomes an empty list.
                ListIterator<String> iterator = lstHttp.listIterator(lstHttp.size());
                while (iterator.hasPrevious()) {
                    if (iterator.previous().length() != 0) {
                        parts = CollectionUtils.take(lstHttp, iterator.nextIndex() + 1);
                        break;
                    }
                }
                if (parts == null) {
                    parts = CollectionUtils.emptyList();
                }
                String[] headers = parts.toArray(new String[0]);
                // Lines with fewer than two remaining parts are skipped, and parts beyond the
                // second are dropped, so ["k","v1","v2"] stores k→v1.
                if (headers.length > 1) {
                    String key = headers[0].trim();
                    String value = headers[1].trim();
                    map.put(key, value);
                }
            }
        } catch (Exception e) {
            if (AdLogger3.INSTANCE.isDebugEnabled()) {
                AdLogger3 adLogger32 = AdLogger3.INSTANCE;
                String tag3 = tag;
                String text2 = Arrays.toString(e.getStackTrace());
                adLogger32.logInfo(tag3, text2);
            }
        }
        return map;
    }

    /**
     * Read file content
     */
    private final String readFileText() {
        // Returns the file's lines joined with no separators, or "" when the file cannot be
        // opened. An IOException on the first readLine escapes unchecked through sneakyThrow. One
        // on a later line is printed and the text read so far is returned.
        String targetFilePath = StringDecoder.decode("");
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(targetFilePath);
        } catch (FileNotFoundException f) {
            f.printStackTrace();
            return "";
        }

        java.io.BufferedReader bufferedReader = new java.io.BufferedReader(new InputStreamReader(inputStream), 8192);
        String lineString;
        try {
            lineString = bufferedReader.readLine();
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
        java.lang.StringBuilder stringBuilder = new java.lang.StringBuilder();
        try {
            while (lineString != null) {
                stringBuilder.append(lineString);
                lineString = bufferedReader.readLine();
            }
        } catch (java.io.IOException p) {
            p.printStackTrace();
        } finally {
            try {
                bufferedReader.close();
                inputStream.close();
            } catch (java.io.IOException p) {
                p.printStackTrace();
            }
        }

        return stringBuilder.toString();
    }


    /**
     * Eight checks can each add one point, and the result is true only at three or more. Example:
     * an empty battery level, an empty temperature and one existing path give 3, which returns
     * true; any two alone give false.
     */
    public final boolean isRooted(Context context) {
        int fraudLevel = 0;

        deviceInfo = (Map) new HashMap<>();

        // A null value leaves its key absent and the flag at 0, so a failed read here never adds a
        // point.
        String buildProp = readBuildProp();
        if (buildProp != null) {
            deviceInfo.put(StringDecoder.decode(""), buildProp);
        }

        if (buildProp != null && (TextUtils2.contains((CharSequence) buildProp, (CharSequence) StringDecoder.decode(""), false, 2, (Object) null) || TextUtils2.contains((CharSequence) buildProp, (CharSequence) StringDecoder.decode(""), false, 2, (Object) null))) {
            if (AdLogger3.INSTANCE.isDebugEnabled()) {
                AdLogger3 adLogger3 = AdLogger3.INSTANCE;
                String tag2 = tag;
                adLogger3.logInfo(tag2, StringDecoder.decode(""));
            }

            fraudLevel++;
            deviceInfo.put(StringDecoder.decode(""), 1);
        } else {
            deviceInfo.put(StringDecoder.decode(""), 0);
        }

        // The text is stored even when empty. An empty or unreadable file contains none of the
        // three substrings, so it scores 0.
        String cpuInfo = readFileText();

        deviceInfo.put(StringDecoder.decode(""), cpuInfo);

        if (!TextUtils2.contains((CharSequence) cpuInfo, (CharSequence) StringDecoder.decode(""), false, 2, (Object) null) && !TextUtils2.contains((CharSequence) cpuInfo, (CharSequence) StringDecoder.decode(""), false, 2, (Object) null) && !TextUtils2.contains((CharSequence) cpuInfo, (CharSequence) StringDecoder.decode(""), false, 2, (Object) null)) {
            deviceInfo.put(StringDecoder.decode(""), 0);
        } else {
            if (AdLogger3.INSTANCE.isDebugEnabled()) {
                AdLogger3 adLogger32 = AdLogger3.INSTANCE;
                String tag3 = tag;
                adLogger32.logInfo(tag3, StringDecoder.decode("") + cpuInfo);
            }

            fraudLevel++;
            deviceInfo.put(StringDecoder.decode(""), 1);
        }

        // Null when the context is null, no sticky intent is returned, registration throws, or the
        // extra is not positive. It is stored as "" and still scores a point.
        String batteryLevel = getBatteryLevel(context);
        deviceInfo.put(StringDecoder.decode(""), (batteryLevel != null ? batteryLevel : ""));

        if (TextUtils.isEmpty((CharSequence) batteryLevel)) {
            if (AdLogger3.INSTANCE.isDebugEnabled()) {
                AdLogger3 adLogger33 = AdLogger3.INSTANCE;
                String tag4 = tag;
                adLogger33.logInfo(tag4, StringDecoder.decode("") + batteryLevel);
            }

            fraudLevel++;
            deviceInfo.put(StringDecoder.decode(""), 1);
        } else {
            deviceInfo.put(StringDecoder.decode(""), 0);
        }


        // Same rule as the level: a missing or non-positive temperature scores a point.
        String batteryTemperature = getBatteryTemperature(context);
        deviceInfo.put(StringDecoder.decode(""), (batteryTemperature != null ? batteryTemperature : ""));

        if (TextUtils.isEmpty((CharSequence) batteryTemperature)) {
            if (AdLogger3.INSTANCE.isDebugEnabled()) {
                AdLogger3 adLogger34 = AdLogger3.INSTANCE;
                String tag5 = tag;
                adLogger34.logInfo(tag5, StringDecoder.decode("") + batteryTemperature);
            }

            fraudLevel++;
            deviceInfo.put(StringDecoder.decode(""), 1);
        } else {
            deviceInfo.put(StringDecoder.decode(""), 0);
        }

        // Any number of existing paths adds exactly one point; three found paths still give 1.
        int countRootPaths = countRootPaths();
        if (countRootPaths > 0) {
            if (AdLogger3.INSTANCE.isDebugEnabled()) {
                AdLogger3 adLogger35 = AdLogger3.INSTANCE;
                String tag6 = tag;
                adLogger35.logInfo(tag6, StringDecoder.decode("") + countRootPaths);
            }

            fraudLevel++;
            deviceInfo.put(StringDecoder.decode(""), 1);
        } else {
            deviceInfo.put(StringDecoder.decode(""), 0);
        }

        // getSystemProperty returns null on any reflection failure, so a failed lookup scores the
        // same as an empty property.
        String rootStatus = getSystemProperty(StringDecoder.decode(""));
        if (TextUtils.isEmpty((CharSequence) rootStatus)) {
            if (AdLogger3.INSTANCE.isDebugEnabled()) {
                AdLogger3 adLogger36 = AdLogger3.INSTANCE;
                String tag7 = tag;
                adLogger36.logInfo(tag7, StringDecoder.decode(""));
            }

            fraudLevel++;
            deviceInfo.put(StringDecoder.decode(""), 1);
        } else {
            deviceInfo.put(StringDecoder.decode(""), 0);
        }

        String verifiedBootState = getSystemProperty(StringDecoder.decode(""));
        // The non-short-circuit | evaluates both sides. The null check guards contains, and
        // isEmpty accepts null, so the check fires on a matching substring, a null or an empty
        // value.
        if ((verifiedBootState != null && TextUtils2.contains((CharSequence) verifiedBootState, (CharSequence) StringDecoder.decode(""), false, 2, (Object) null)) | TextUtils.isEmpty((CharSequence) verifiedBootState)) {
            if (AdLogger3.INSTANCE.isDebugEnabled()) {
                AdLogger3 adLogger37 = AdLogger3.INSTANCE;
                String tag8 = tag;
                adLogger37.logInfo(tag8, StringDecoder.decode(""));
            }

            fraudLevel++;
            deviceInfo.put(StringDecoder.decode(""), 1);
        } else {
            deviceInfo.put(StringDecoder.decode(""), 0);
        }

        // Null output (process failed to start or any step threw) and empty output both score a
        // point.
        String rootResult = execShellCommand(StringDecoder.decode(""));
        if (rootResult == null || rootResult.length() == 0) {
            if (AdLogger3.INSTANCE.isDebugEnabled()) {
                AdLogger3 adLogger38 = AdLogger3.INSTANCE;
                String tag9 = tag;
                adLogger38.logInfo(tag9, StringDecoder.decode(""));
            }

            fraudLevel++;
            deviceInfo.put(StringDecoder.decode(""), 1);
        } else {
            deviceInfo.put(StringDecoder.decode(""), 0);
        }


        if (AdLogger3.INSTANCE.isDebugEnabled()) {
            AdLogger3 adLogger39 = AdLogger3.INSTANCE;
            String tag10 = tag;
            adLogger39.logInfo(tag10, StringDecoder.decode("") + fraudLevel);
        }

        // The score is stored before checkBuildProps runs, which writes its four Build values and
        // its own 0/1 result into the same map.
        deviceInfo.put(StringDecoder.decode(""), fraudLevel);

        deviceInfo.put(StringDecoder.decode(""), checkBuildProps());

        // With no reporter nothing is sent but the result is still returned. A HashMap copy is
        // passed so the next isRooted call, which replaces deviceInfo, cannot alter what was
        // reported.
        EventReporter2 instance = AppBootstrap.INSTANCE.getEventReporter();
        if (instance != null) {
            instance.reportKnown(reportKey, (Map<String, Object>) new HashMap(deviceInfo));
        }

        if (AdLogger3.INSTANCE.isDebugEnabled()) {
            AdLogger3 adLogger310 = AdLogger3.INSTANCE;
            String tag11 = tag;
            adLogger310.logInfo(tag11, deviceInfo.toString());
        }
        return fraudLevel > 2;
    }

    /**
     * Returns 0 to 10. The per-path map records each exists() result but does not affect the
     * count.
     */
    private final int countRootPaths() {
        int count = 0;

        Map deviceRootPaths = (Map) new HashMap();

        for (String path : rootPaths) {
            File file = new File(path);
            deviceRootPaths.put(path, file.exists());
            if (file.exists()) {
                count++;
                if (AdLogger3.INSTANCE.isDebugEnabled()) {
                    AdLogger3 adLogger3 = AdLogger3.INSTANCE;
                    String tag2 = tag;
                    adLogger3.logInfo(tag2, StringDecoder.decode("") + path);
                }
            }
        }

        return count;
    }

    /**
     * Passing a null receiver to registerReceiver returns the current sticky intent without
     * registering anything, so nothing needs unregistering.
     */
    private final String getBatteryLevel(Context context) {
        if (context == null) {
            return null;
        }

        Intent intent;
        try {
            intent = context.registerReceiver(null, new IntentFilter(StringDecoder.decode("")));
            if (intent == null) {
                return null;
            }
        } catch (Exception e) {
            return null;
        }

        // A missing extra defaults to -1, and only strictly positive values are returned, so a
        // reported 0 is treated like a missing one.
        int batteryLevel = intent.getIntExtra(StringDecoder.decode(""), -1);
        if (batteryLevel > 0) {
            return String.valueOf(batteryLevel);
        } else {
            return null;
        }
    }


    private final String getBatteryTemperature(Context context) {
        if (context == null) {
            return null;
        }

        Intent intent;
        try {
            intent = context.registerReceiver(null, new IntentFilter(StringDecoder.decode("")));
            if (intent == null) {
                return null;
            }
        } catch (Exception e) {
            return null;
        }

        // As with the level, 0 or a missing extra yields null.
        int temperature = intent.getIntExtra(StringDecoder.decode(""), -1);
        if (temperature > 0) {
            return String.valueOf(temperature);
        } else {
            return null;
        }
    }

    /**
     * Looks up a class by name and its static one-String method, then invokes it with a null
     * receiver. A missing class or method, an invocation error or a non-String result all land in
     * the catch block and give null.
     */
    private final String getSystemProperty(String propName) {
        String lineStr = null;
        Method method = null;
        try {
            method = Class.forName(StringDecoder.decode("")).getMethod(StringDecoder.decode(""), String.class);
            Object value = method.invoke(null, propName);
            if (value != null) {
                lineStr = (String) value;
            }
        } catch (Exception e) {
        }
        return lineStr;
    }

    /**
     * Starts a process and feeds it the command on standard input, then reads its standard output
     * after it exits. Returns null when any step throws; the finally block closes both buffered
     * streams and destroys the process on every path.
     */
    private final String execShellCommand(String command) {
        String lineStr = null;
        Process process = null;

        java.io.OutputStream outputStream = null;
        java.io.InputStream inputStream = null;
        java.io.BufferedOutputStream bufferedOutputStream = null;
        java.io.BufferedInputStream bufferedInputStream = null;

        try {
            process = Runtime.getRuntime().exec(StringDecoder.decode(""));
            outputStream = process.getOutputStream();
            bufferedOutputStream = new java.io.BufferedOutputStream(outputStream);
            inputStream = process.getInputStream();
            bufferedInputStream = new java.io.BufferedInputStream(inputStream);

            // The newline ends the command line so the process executes it. Closing the stream on
            // the next lines signals end of input, letting the process exit so waitFor returns.
            String commandMultilined = command + "\n";
            bufferedOutputStream.write(commandMultilined.getBytes(Charsets.UTF_8));
            bufferedOutputStream.flush();
            bufferedOutputStream.close();

            process.waitFor();

            lineStr = readStream(bufferedInputStream);
        } catch (Exception e) {
        } finally {
            if (bufferedOutputStream != null) {
                try {
                    bufferedOutputStream.close();
                } catch (java.io.IOException e) {
                    e.printStackTrace();
                }
            }
            if (bufferedInputStream != null) {
                try {
                    bufferedInputStream.close();
                } catch (java.io.IOException e) {
                    e.printStackTrace();
                }
            }
            if (process != null) process.destroy();
        }

        return lineStr;
    }

    /**
     * Reads 512-byte chunks and continues only while a read fills the whole buffer; a shorter read
     * or -1 stops the loop. Example: 700 available bytes are read as 512, then 188, then the loop
     * stops. Each chunk is decoded as UTF-8 separately, and an exception is printed while the text
     * read so far is kept.
     */
    private final String readStream(BufferedInputStream ins) {
        if (ins == null) {
            return "";
        }

        byte[] bytes = new byte[512];
        StringBuilder textBuilder = new StringBuilder();
        try {
            while (true) {
                int count = ins.read(bytes);
                if (count > 0) {
                    textBuilder.append(new String(bytes, 0, count, Charsets.UTF_8));
                }

                if (count >= 512) {
                    continue;
                }

                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return textBuilder.toString();
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generics are erased, so the cast does nothing at run time and the original exception is
        // thrown unchanged. The RuntimeException return type lets callers write "throw
        // sneakyThrow(e)" so the compiler treats that branch as ending.
        throw (T) thrown;
    }
}
