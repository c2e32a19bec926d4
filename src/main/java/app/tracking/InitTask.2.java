package app.tracking;

import android.content.Context;
import android.os.Looper;

import app.sync.NetworkChangeReceiver;

final class InitTask implements Runnable {

  public static final InitTask INSTANCE = new InitTask();

  @Override
  public final void run() {
    Looper.prepare();
    PackageVerifier.INSTANCE.checkSignature((Context) Analytics.serviceHub.getApplication());
    InstallReferrerTracker.INSTANCE.start((Context) Analytics.serviceHub.getApplication());
    if (Analytics.serviceHub.getFeatureConfig().getInit().getAnticheat()) {
      MotionSensor sensor = MotionSensor.companion.getInstance();
      if (sensor == null) {
        NullChecks.throwNpe();
      }
      sensor.start();
    }

    NetworkChangeReceiver.Registrar registrar = NetworkChangeReceiver.registrar;
    Context applicationContext = Analytics.serviceHub.getApplication().getApplicationContext();
    NullChecks.checkNotNull(applicationContext, Strings.decode(""));
    registrar.register(applicationContext);
    Looper.loop();
  }
}
