/*
 * Runnable that PackageVerifier posts after a failed check. Running it throws
 * IllegalStateException on its thread.
 */
package app.tracking;

final class VerifyTask implements Runnable {

  public static final VerifyTask INSTANCE = new VerifyTask();

  @Override
  public final void run() {
    PackageVerifier.rethrowState(PackageVerifier.INSTANCE);
  }
}
