/*
 * Finds the running-process entry whose pid matches the calling process and returns the part of
 * its name after a decoded separator. Callers use the single shared instance. getProcessSuffix
 * looks up a system service by a decoded name and asks it for the running processes. It returns
 * null when that list can't be obtained or when no entry matches.
 */
package app.tracking;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.util.List;

public final class ProcessNameResolver {

    /**
     * [ja]
     * このクラスの唯一のインスタンスです。
     */
    public static final ProcessNameResolver INSTANCE = new ProcessNameResolver();

    private ProcessNameResolver() {
    }

    /**
     * [ja]
     * 現在のプロセス名のサフィックスを取得します。
     * 実行中プロセスの一覧が取得できない場合、または該当するプロセスが見つからない場合はnullを返します。
     *
     * @param context プロセス情報の取得に使用するコンテキストです。
     * @return プロセス名のサフィックスを返します。
     */
    public final String getProcessSuffix(Context context) {
        NullChecks.checkParameterIsNotNull(context, StringDecoder.decode(""));
        Object systemService = context.getSystemService(StringDecoder.decode(""));
        if (systemService == null) {
            // A missing service throws MissingServiceException instead of returning null, so
            // callers only get null for an unavailable list or no match.
            throw new MissingServiceException(StringDecoder.decode(""));
        }
        ActivityManager activityManager = (ActivityManager) systemService;

        if (activityManager != null) {
            List<ActivityManager.RunningAppProcessInfo> processes = (List<ActivityManager.RunningAppProcessInfo>) null;
            try {
                processes = activityManager.getRunningAppProcesses();
            } catch (Exception e) {
                // 例外時は何もしない（processesにはnullが入っている）
            }
            if (processes == null) {
                return null;
            }

            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // Only an entry with the current pid and a non-empty name counts, and the first
                // such entry ends the search.
                if (process.pid == android.os.Process.myPid() && !TextUtils.isEmpty(process.processName)) {
                    //　サフィックスを取り出す
                    String processName = process.processName;
                    NullChecks.checkExpressionValueIsNotNull(processName, StringDecoder.decode(""));
                    // The search starts at index 0. If the separator is found at position p, the
                    // name from index p+1 on is returned; for example, p=7 gives the text from
                    // index 8. When the separator is absent, a decoded constant is returned rather
                    // than null.
                    int startPosition = TextUtils2.indexOf((CharSequence) processName, StringDecoder.decode(""), 0, false, 6, (Object) null);
                    return (startPosition >= 0)
                            ? process.processName.substring(startPosition + 1)
                            : StringDecoder.decode("");
                }
            }
        }
        return null;
    }

}
