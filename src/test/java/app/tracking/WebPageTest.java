package app.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.sync.CheckService;
import app.sync.WebViewActivity;

@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    /**
     * The web bridge opens pages through the hub's navigator (CustomTabsHelper, registered at start); with no
     * browser for a custom tab, the page opens in the in-app web view, which loads it.
     */
    @Test
    public void pageOpensInTheAppWithoutABrowser() {
        Application app = RuntimeEnvironment.getApplication();
        String url = "http://127.0.0.1/terms?lang=en";
        // Android binds the activation service (CheckService) that the page's launch asks whether the app is activated
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CheckService.class),
                Robolectric.setupService(CheckService.class).onBind(new Intent(app, CheckService.class)));

        SdkHost.Companion.getNavigator().onSuccess(url);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());

        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, started).setup().get();
        WebView view = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        // the launch adds the app's package and version code under its (hidden) parameter names
        assertTrue(shadowOf(view).getLastLoadedUrl().startsWith(url + "&=" + app.getPackageName() + "&="));
    }
}
