package app.tracking;

import com.applovin.sdk.AppLovinAdDisplayListener;

public interface AdDisplayFailureListener extends AppLovinAdDisplayListener
{
    /**
     * @param errorDescription what went wrong
     */
    void onAdDisplayFailed(String errorDescription);
}
