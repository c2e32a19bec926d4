/*
 * Runnable for a dedicated thread. It creates a Looper, runs start-up steps against the hub's
 * application, then stays in Looper.loop for the rest of the thread's life.
 */
package app.tracking;

import android.content.Context;
import android.os.Looper;

import app.sync.NetworkChangeReceiver;

final class MainProcessInitTask implements Runnable {

  public static final MainProcessInitTask INSTANCE = new MainProcessInitTask();

  @Override
  public final void run() {
    // Looper.prepare throws if this thread already has a looper, so the task needs a fresh thread
    // each time it runs.
    Looper.prepare();
    PackageVerifier.INSTANCE.checkSignature((Context) SdkHost.serviceHub.getApplication());
    InstallReferrerTracker.INSTANCE.start((Context) SdkHost.serviceHub.getApplication());
    // The motion sensor starts only when the init feature config enables anticheat. A null
    // instance goes to NullChecks.throwNpe before start is reached.
    if (SdkHost.serviceHub.getFeatureConfig().getInit().getAnticheat()) {
      MotionSensor sensor = MotionSensor.companion.getInstance();
      if (sensor == null) {
        NullChecks.throwNpe();
      }
      sensor.start();
    }

    NetworkChangeReceiver.Registrar registrar = NetworkChangeReceiver.registrar;
    Context applicationContext = SdkHost.serviceHub.getApplication().getApplicationContext();
    NullChecks.checkNotNull(applicationContext, Strings.decode(""));
    registrar.register(applicationContext);
    // Blocks while the looper runs, so this is the task's final step.
    Looper.loop();
  }
}
