/*
 * Wraps another AdSettings2 and forwards every getter and action to it unchanged. Three logging
 * calls are also mirrored to an optional AdEventLogger2 set through setListener: logInt goes to
 * logValue, logMap to logEvent, and trackMap to logEventDefault. Each is mirrored only after the
 * delegate has handled it. trackSilently reaches only the delegate. Nothing is mirrored until a
 * listener has been set.
 */
package app.tracking;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class DelegatingAdSettings implements AdSettings2 {
  private final AdSettings2 delegate;
  /**
   * Null until setListener is called. While it is null, the mirrored logging calls skip it.
   */
  private AdEventLogger2 listener;

  public DelegatingAdSettings(AdSettings2 adSettings) {
    // The argument is passed to checkNotNullParameter before it is stored as the delegate.
    NullChecks.checkNotNullParameter(adSettings, StringDecoder.decode(""));
    delegate = adSettings;
  }

  @Override
  public String getAppKey() {
    return delegate.getAppKey();
  }

  @Override
  public String getAppName() {
    return delegate.getAppName();
  }

  @Override
  public String getVersionName() {
    return delegate.getVersionName();
  }

  @Override
  public String getChannel() {
    return delegate.getChannel();
  }

  @Override
  public String getPackageName() {
    return delegate.getPackageName();
  }

  @Override
  public String getDeviceId() {
    return delegate.getDeviceId();
  }

  @Override
  public int getVersionCode() {
    return delegate.getVersionCode();
  }

  @Override
  public String getUserId() {
    return delegate.getUserId();
  }

  @Override
  public String getCountry() {
    return delegate.getCountry();
  }

  @Override
  public HashMap<Integer, String> getAdUnitIds() {
    return delegate.getAdUnitIds();
  }

  @Override
  public HashMap<Integer, String> getPlacementIds() {
    return delegate.getPlacementIds();
  }

  /**
   * Replaces any earlier listener. Later logInt, logMap and trackMap calls reach only the newest
   * one.
   */
  public final void setListener(AdEventLogger2 adEventLogger) {
    NullChecks.checkNotNullParameter(adEventLogger, StringDecoder.decode(""));
    listener = adEventLogger;
  }

  @Override
  public boolean isDebug() {
    return delegate.isDebug();
  }

  @Override
  public boolean isTrackingEnabled() {
    return delegate.isTrackingEnabled();
  }

  @Override
  public void init(Context context) {
    NullChecks.checkNotNullParameter(context, StringDecoder.decode(""));
    delegate.init(context);
  }

  /**
   * The delegate is called first, so an exception thrown there keeps the listener from seeing the
   * value. The field is read again into a local and rechecked, so one reference is used for the
   * call.
   */
  @Override
  public void logInt(String str, int i) {
    NullChecks.checkNotNullParameter(str, StringDecoder.decode(""));
    delegate.logInt(str, i);
    if (listener != null) {
      AdEventLogger2 adEventLogger = listener;
      if (adEventLogger == null) {
        NullChecks.throwNpe();
      }
      adEventLogger.logValue(str, i);
    }
  }

  @Override
  public void logMap(String str, Map<String, ? extends Object> map) {
    // Both the name and the map are checked here; trackMap checks only the name.
    NullChecks.checkNotNullParameter(str, StringDecoder.decode(""));
    NullChecks.checkNotNullParameter(map, StringDecoder.decode(""));
    delegate.logMap(str, map);
    if (listener != null) {
      AdEventLogger2 adEventLogger = listener;
      if (adEventLogger == null) {
        NullChecks.throwNpe();
      }
      adEventLogger.logEvent(str, map);
    }
  }

  /**
   * Mirrored to the listener's logEventDefault, not to logEvent as logMap is.
   */
  @Override
  public void trackMap(String str, Map<String, ? extends Object> map) {
    NullChecks.checkNotNullParameter(str, StringDecoder.decode(""));
    delegate.trackMap(str, map);
    if (listener != null) {
      AdEventLogger2 adEventLogger = listener;
      if (adEventLogger == null) {
        NullChecks.throwNpe();
      }
      adEventLogger.logEventDefault(str, map);
    }
  }

  /**
   * Goes only to the delegate and never to the listener.
   */
  @Override
  public void trackSilently(String str, Map<String, ? extends Object> map) {
    NullChecks.checkNotNullParameter(str, StringDecoder.decode(""));
    delegate.trackSilently(str, map);
  }

  @Override
  public String getLanguage() {
    return delegate.getLanguage();
  }

  @Override
  public String getInstallSource() {
    return delegate.getInstallSource();
  }

  @Override
  public String getBuildType() {
    return delegate.getBuildType();
  }

  @Override
  public boolean isTestMode() {
    return delegate.isTestMode();
  }

  @Override
  public boolean isFirstLaunch() {
    return delegate.isFirstLaunch();
  }

  @Override
  public NameProvider getNameProvider() {
    return delegate.getNameProvider();
  }

  @Override
  public StringCallback getAdProvider() {
    return delegate.getAdProvider();
  }
}
