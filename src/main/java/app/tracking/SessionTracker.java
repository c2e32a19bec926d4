/*
 * Process-wide session counters in static fields: a lazily built session id, a settable sequence
 * number, and a launch count with the time of the latest launch.
 */
package app.tracking;

import android.os.Process;
import android.os.SystemClock;

public final class SessionTracker {
    private static int count;
    public static final SessionTracker instance = new SessionTracker();
    private static long lastTime;

    private static int sequence;
    private static String sessionId;
    private SessionTracker() {
    }

    public final String getSessionId() {
        // Built on the first call: elapsed realtime minus the process's CPU time, a decoded
        // string, then the pid. For example, 50000 - 1200 with pid 4321 gives 48800, that string,
        // then 4321.
        if (sessionId == null) {
            StringBuilder sb = new StringBuilder();
            sb.append(String.valueOf(SystemClock.elapsedRealtime() - Process.getElapsedCpuTime()));
            sb.append(StringDecoder.decode("PQ=="));
            sb.append(Process.myPid());
            sessionId = sb.toString();
        }
        String str = sessionId;
        if (str == null) {
            Preconditions.throwNpe();
        }
        return str;
    }

    public final int getSequence() {
        return sequence;
    }

    public final void setSequence(int i) {
        sequence = i;
    }

    public final int getCount() {
        return count;
    }

    public final long getLastTime() {
        return lastTime;
    }

    public final void recordLaunch() {
        // Each launch adds one to the count and stamps the time from elapsedRealtime.
        count++;
        lastTime = SystemClock.elapsedRealtime();
    }
}
