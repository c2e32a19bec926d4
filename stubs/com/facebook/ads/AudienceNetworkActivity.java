// Stand-in for Facebook Audience Network's full-screen ad screen (the network is not rebuilt here).
package com.facebook.ads;

import android.app.Activity;

public class AudienceNetworkActivity extends Activity {
}
