/*
 * Receives a URL result through ResultCallback3 and opens it. onSuccess launches it in a Custom
 * Tab built by configureBuilder. onFailure opens it through CustomTabsLauncher.launchFallback
 * instead. Companion.register lazily creates one helper and registers it with SdkHost so results
 * reach it. Before launching, each result replaces callback with a new CustomTabsRequest for that
 * URL.
 */
package app.tracking;

import android.content.Context;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

public final class CustomTabsHelper implements ResultCallback3 {
    public static final Companion COMPANION = new Companion(null);
    /**
     * Volatile so the double-checked creation in register publishes a fully built helper.
     */
    private static volatile CustomTabsHelper instance = null;
    public CustomTabsIntent.Builder builder;
    private CustomTabsLauncher.LaunchParams callback;
    private CustomTabLauncher.FallbackCallback listener;

    public static final CustomTabsHelper getInstance() {
        return instance;
    }

    public static final void setInstance(CustomTabsHelper customTabsHelper) {
        instance = customTabsHelper;
    }

    /**
     * Reports through Checks.uninitialized when builder has not been set. The constructor sets it
     * through configureBuilder, so this case occurs only if builder is assigned null directly.
     */
    public CustomTabsIntent.Builder getBuilder() {
        CustomTabsIntent.Builder builder2 = this.builder;
        if (builder2 == null) {
            Checks.uninitialized(StringDecoder.decode(""));
        }
        return builder2;
    }

    public void setBuilder(CustomTabsIntent.Builder builder2) {
        Checks.checkParameter(builder2, StringDecoder.decode(""));
        this.builder = builder2;
    }

    private CustomTabsHelper() {
        configureBuilder();
    }

    public CustomTabsHelper(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }

    public void configureBuilder() {
        setBuilder(new CustomTabsIntent.Builder());
        // The tab shows the page title, hides the URL bar on scroll and takes the app's primary
        // color, resolved with the SdkHost context.
        getBuilder().setShowTitle(true);
        getBuilder().enableUrlBarHiding();
        getBuilder().setToolbarColor(ContextCompat.getColor(SdkHost.ServiceHub.getContext(), R.color.colorPrimary));
    }

    @Override
    public void onSuccess(String str) {
        Checks.checkParameter(str, StringDecoder.decode(""));
        this.callback = new CustomTabsRequest(str);
        try {
            // The built intent is never null here, so CustomTabsLauncher.launch takes the Custom
            // Tab path rather than its own fallback.
            CustomTabsLauncher.getInstance().launch(SdkHost.ServiceHub.getContext(), getBuilder().build(), Uri.parse(str), this.listener, this.callback);
        } catch (UnsupportedOperationException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(String str) {
        Checks.checkParameter(str, StringDecoder.decode(""));
        this.callback = new CustomTabsRequest(str);
        try {
            CustomTabsLauncher.getInstance().launchFallback(SdkHost.ServiceHub.getContext(), str, this.callback);
        } catch (UnsupportedOperationException e) {
            e.printStackTrace();
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final void register() {
            SdkHost.Companion companion = SdkHost.Companion.INSTANCE;
            CustomTabsHelper instance = CustomTabsHelper.getInstance();
            if (instance == null) {
                // Locks on the Companion object and checks again inside, so concurrent callers
                // share one helper.
                synchronized (this) {
                    instance = CustomTabsHelper.getInstance();
                    if (instance == null) {
                        instance = new CustomTabsHelper(null);
                        CustomTabsHelper.setInstance(instance);
                    }
                }
            }
            // Registration runs on every call, including calls where the helper already existed.
            companion.registerCallback(instance);
        }
    }
}
