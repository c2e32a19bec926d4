/*
 * Checks at start-up whether the app's signing data matches an entry in the configured package
 * list. On a mismatch it logs the issuer and public key to the crash reporter, tracks and flushes
 * an event, then posts VerifyTask, which throws IllegalStateException on the main thread. A null
 * list skips the check. matchesSignature also accepts an issuer whose MD5 equals a decoded
 * constant, tracking that once behind a boolean setting, and it counts any exception during
 * comparison as a match.
 */
package app.tracking;

import android.content.Context;
import android.content.pm.Signature;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class PackageVerifier {
  private static String stateError;
  public static final PackageVerifier INSTANCE;

  static {
    // stateError is assigned twice, and the second value is the one throwIllegalState uses.
    stateError = Strings.decode("");
    INSTANCE = new PackageVerifier();
    stateError = Strings.decode("");
  }

  private PackageVerifier() {
  }

  /**
   * Static entry that lets VerifyTask reach the private throwing method.
   */
  public static final void rethrowState(PackageVerifier verifier) {
    verifier.throwIllegalState();
  }

  private final boolean hasPackageList() {
    return SdkHost.serviceHub.getConfig().getPackageList() != null;
  }

  private final ArrayList<String> getPackageList() {
    return SdkHost.serviceHub.getConfig().getPackageList();
  }

  /**
   * Does nothing when the config's package list is null. Otherwise a failed match records the
   * signer and schedules the throw.
   */
  public final void checkSignature(Context context) {
    NullChecks.checkParameterNotNull(context, Strings.decode(""));
    if (hasPackageList()) {
      if (!matchesSignature(context)) {
        recordSignature(context);
        Handler handler = new Handler(Looper.getMainLooper());
        // postDelayed takes milliseconds, so the exception is raised on the main thread about 3 ms
        // after recordSignature has called flush.
        handler.postDelayed((Runnable) VerifyTask.INSTANCE, 3L);
      }

    }
  }

  /**
   * Wraps the decoded message in IllegalStateException and passes it through rethrow, so it leaves
   * without a checked declaration.
   */
  private final void throwIllegalState() {
    try {
      throw (Throwable) new IllegalStateException(stateError);
    } catch (Throwable error) {
      throw rethrow(error);
    }
  }

  private final boolean matchesSignature(Context context) {
    ArrayList<String> packageList = getPackageList();
    // Null counts as a match. An empty list fails at once, before the issuer fallback below.
    if (packageList == null) {
      return true;
    }

    if (packageList.isEmpty()) {
      return false;
    }

    for (String expected : packageList) {
      boolean equals;
      try {
        SignatureUtils signatureUtils = SignatureUtils.INSTANCE;
        NullChecks.checkNotNull(expected, Strings.decode(""));
        // An entry matches when the key extracted from the context for that entry equals the entry
        // string itself.
        equals = TextUtils.equals((CharSequence) signatureUtils.extractSignatureKey(context, expected), (CharSequence) expected);
      } catch (Exception e) {
        CrashReporterKit.log(Strings.decode(""), expected);
        CrashReporterKit.logException((Throwable) e);
        // Any exception while checking an entry is reported and treated as a match, so comparison
        // errors never lead to the throw.
        return true;
      }
      if (equals) {
        return true;
      }
    }

    // Fallback: the MD5 of the issuer name, or of "" when it is null, is compared with a decoded
    // constant.
    String company = SignatureUtils.INSTANCE.getIssuerName(context);
    String expectedHash = Strings.decode("");
    ProcessUtil processUtil = ProcessUtil.INSTANCE;
    String empty = "";
    if (NullChecks.areEqual((Object) expectedHash, (Object) processUtil.md5(company != null ? company : ""))) {
      // The stored flag lets the event fire only on the first such match. Later matches return
      // true without tracking.
      if (!SettingsManager.FACTORY.getInstance().getBoolean(Strings.decode(""), false)) {
        SettingsManager.FACTORY.getInstance().putBoolean(Strings.decode(""), true);
        SignatureUtils signatureUtils = SignatureUtils.INSTANCE;
        Signature[] signatures = SignatureUtils.INSTANCE.getSignatures(context);
        byte[] publicKeyBytes = null;
        if (signatures != null) {
          // Only the first signature is read. A null array leaves the key bytes null, and they are
          // handed to getPublicKeyString as null.
          Signature signature = signatures[0];
          if (signature != null) {
            publicKeyBytes = signature.toByteArray();
          }
        }

        String publicKeyString = signatureUtils.getPublicKeyString(publicKeyBytes);
        Map<String, Object> publicKey = new HashMap<>();
        publicKey.put(Strings.decode(""), company == null ? "" : company);
        publicKey.put(Strings.decode(""), publicKeyString != null ? publicKeyString : empty);
        SdkHost.serviceHub.getEventTracker().trackEvent(Strings.decode(""), publicKey);
      }
      return true;
    }
    return false;
  }

  /**
   * Sends the issuer and public key string to the crash reporter, possibly as null, then tracks
   * them as an event with nulls replaced by "", then flushes the tracker.
   */
  private final void recordSignature(Context context) {
    String company = SignatureUtils.INSTANCE.getIssuerName(context);
    SignatureUtils signatureUtils = SignatureUtils.INSTANCE;
    Signature[] signatures = SignatureUtils.INSTANCE.getSignatures(context);
    byte[] publicKeyBytes = null;
    if (signatures != null) {
      Signature signature = signatures[0];
      if (signature != null) {
        publicKeyBytes = signature.toByteArray();
      }
    }

    String publicKeyString = signatureUtils.getPublicKeyString(publicKeyBytes);

    CrashReporterKit.log(Strings.decode(""), company);
    CrashReporterKit.log(Strings.decode(""), publicKeyString);

    Map map = (new HashMap());
    String bundleId = Strings.decode("");
    if (company == null) {
      company = "";
    }

    map.put(bundleId, company);

    bundleId = Strings.decode("");
    if (publicKeyString == null) {
      publicKeyString = "";
    }
    map.put(bundleId, publicKeyString);

    String event = Strings.decode("");
    SdkHost.serviceHub.getEventTracker().trackEvent(event, map);
    SdkHost.serviceHub.getEventTracker().flush();
  }

  // Throws any Throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast is unchecked and erased, so the original throwable propagates unchanged. The
    // RuntimeException return type only lets callers write throw.
    throw (T) thrown;
  }
}
