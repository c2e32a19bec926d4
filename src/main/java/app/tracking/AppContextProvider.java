package app.tracking;

import android.content.Context;

public final class AppContextProvider implements ContextProvider {

  AppContextProvider() {
  }

  @Override
  public Context getContext() {
    return (Context) SdkHost.serviceHub.getApplication();
  }
}
