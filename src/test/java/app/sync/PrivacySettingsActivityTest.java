package app.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceScreen;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.tracking.PrefsStore2;
import app.tracking.PrivacyManager;
import app.tracking.R;
import app.tracking.Region;

@RunWith(RobolectricTestRunner.class)
public class PrivacySettingsActivityTest {

    /**
     * The screen's keys are hidden, so its own lookups find no preference; and its confirm dialogs stop on their
     * hidden source name (PrivacyDialogBuilder refuses an empty one). So the toggles are bound here to the screen's
     * entries with the listeners that bindPreferences and the dialogs give them: turning collection on needs no
     * confirm; its confirm turns collection and personalised ads off and locks the ads option on; the ads option's
     * confirm turns only that off; a cancel keeps the settings; the toolbar's back closes the screen.
     */
    @Test
    public void togglesStoreTheConsentAndBackCloses() {
        // the region a previous run stored: detecting it reads the SIM through a service whose name is hidden
        // (SimpleCarrierInfo.getNetworkOperator), which Android answers with null
        PrefsStore2.save(RuntimeEnvironment.getApplication(), Region.EU.getRegion());
        PrivacySettingsActivity activity = Robolectric.buildActivity(PrivacySettingsActivity.class).setup().get();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals(activity.getString(R.string.optpage_help_improve), toolbar.getTitle().toString());

        PrivacyManager privacy = PrivacyManager.Companion.getInstance(activity);
        PreferenceScreen screen = activity.getPreferenceScreen();
        CheckBoxPreference collect = (CheckBoxPreference) screen.getPreference(0);
        CheckBoxPreference ads = (CheckBoxPreference) screen.getPreference(1);
        privacy.setDpCollectEnabled(false);
        privacy.setSubscribeAdvertisementEnabled(false);
        UserDataToggleListener collectToggle = new UserDataToggleListener(activity, collect, ads);
        collectToggle.onPreferenceClick(collect);
        assertTrue(privacy.isDpCollectEnabled() && privacy.isSubscribeAdvertisementEnabled());
        assertTrue(collect.isChecked() && ads.isChecked() && ads.isEnabled());

        Dialog dialog = new Dialog(activity);
        UserDataCancelListener.INSTANCE.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(privacy.isDpCollectEnabled() && privacy.isSubscribeAdvertisementEnabled());
        new UserDataConfirmListener(collectToggle).onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        assertFalse(privacy.isDpCollectEnabled() || privacy.isSubscribeAdvertisementEnabled());
        assertFalse(collect.isChecked());
        assertTrue(ads.isChecked() && !ads.isEnabled());

        privacy.setDpCollectEnabled(true);
        privacy.setSubscribeAdvertisementEnabled(true);
        AdsDisableCancelListener.INSTANCE.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(privacy.isSubscribeAdvertisementEnabled());
        new AdsDisableConfirmListener(new AdsToggleListener(activity, ads)).onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        assertFalse(privacy.isSubscribeAdvertisementEnabled());
        assertTrue(privacy.isDpCollectEnabled());
        assertFalse(ads.isChecked());

        View back = null;
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                back = toolbar.getChildAt(i);
            }
        }
        back.performClick();
        assertTrue(activity.isFinishing());
    }
}
