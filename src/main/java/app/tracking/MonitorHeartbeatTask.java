/*
 * Writes the wall-clock time into the monitor's store once a second, forever, under one decoded
 * key; the store must be set by init before this thread starts.
 */
package app.tracking;

final class MonitorHeartbeatTask implements Runnable {
    final static public MonitorHeartbeatTask INSTANCE = new MonitorHeartbeatTask();

    @Override
    public final void run() {
        while(true) {
            SharedPrefsStore store =  AppHealthMonitor.access$getStore$sp(AppHealthMonitor.instance);
            if (store == null) {
                Checks.throwNpe();
            }
            // Wall-clock time, matching the System.currentTimeMillis comparison in
            // AppHealthMonitor.start3.
            store.putLong4( StringDecoder.decode(""), System.currentTimeMillis());

            try {
                Thread.sleep(1000l);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }
}
