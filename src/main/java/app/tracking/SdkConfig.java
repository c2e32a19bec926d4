package app.tracking;

import java.util.ArrayList;

public interface SdkConfig {
    Tracker getTracker();

    String getUserId();

    String getAppKey();

    /** The A/B part of the remote config: the diversions triggered when the experiments start. */
    final class AbTestConfig {
        private ArrayList<String> autoTriggerDivs;

        public ArrayList<String> getAutoTriggerDivs() {
            return autoTriggerDivs;
        }
    }
}
