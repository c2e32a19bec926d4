/*
 * Supplies the hub's application object as a Context, and builds a ConsentInfo for a region from a
 * decoded string paired with the region's name().
 */
package app.tracking;

import android.content.Context;

public final class AppContextProvider extends AbstractProvider implements ContextProvider {

  AppContextProvider() {
  }

  @Override
  public Context getContext() {
    return (Context) SdkHost.serviceHub.getApplication();
  }

  /** The region's default host (hidden) and its name. */
  @Override
  public ConsentInfo createSession(Region region) {
    return new ConsentInfo(StringDecoder.decode(""), region.name());
  }
}
