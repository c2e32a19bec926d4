package app.sync;

import android.content.Context;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import app.tracking.MissingServiceException;
import app.tracking.Preconditions;
import app.tracking.PrivacyManager;
import app.tracking.R;
import app.tracking.StringDecoder;

public final class PrivacySettingsActivity extends PreferenceActivity {

    // Lets the preference and dialog listeners log through this activity.
    public static final void logEventFor(PrivacySettingsActivity activity, String category, String action) {
        activity.logEvent(category, action);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.layout.privacy_improve_layout);

        bindPreferences();

        addToolbar();

        logEvent(StringDecoder.decode(""), StringDecoder.decode(""));
    }

    private final void addToolbar() {
        String title = getString(R.string.optpage_help_improve);

        // Find ListView
        ListView listView = getListView();
        Preconditions.checkNotNull(listView, StringDecoder.decode(""));

        // The toolbar goes into the LinearLayout three levels above the list.
        ViewParent parent1 = listView.getParent();
        Preconditions.checkNotNull(parent1, StringDecoder.decode(""));
        ViewParent parent2 = parent1.getParent();
        Preconditions.checkNotNull(parent2, StringDecoder.decode(""));
        ViewParent listContainer = parent2.getParent();
        if (listContainer != null) {
            LinearLayout linearLayout = (LinearLayout) listContainer;
            if (linearLayout.findViewById(R.id.toolbar) == null) {
                LayoutInflater inflater = LayoutInflater.from((Context) this);
                View toolbarView = inflater.inflate(R.layout.privacy_toolbar, (ViewGroup) linearLayout, false);
                if (toolbarView != null) {
                    Toolbar toolbar = (Toolbar) toolbarView;
                    linearLayout.addView((View) toolbar, 0);
                    toolbar.setTitle((CharSequence) title);
                    toolbar.setNavigationOnClickListener((View.OnClickListener) new ToolbarNavigationListener(this));
                } else {
                    throw new MissingServiceException(StringDecoder.decode(""));
                }
            }
        } else {
            throw new MissingServiceException(StringDecoder.decode(""));
        }
    }

    private final void bindPreferences() {
        PreferenceScreen screen = (PreferenceScreen) findPreference((CharSequence) StringDecoder.decode(""));
        CheckBoxPreference collectPreference = (CheckBoxPreference) findPreference((CharSequence) StringDecoder.decode(""));
        CheckBoxPreference adsPreference = (CheckBoxPreference) findPreference((CharSequence) StringDecoder.decode(""));
        Preference deletePreference = findPreference((CharSequence) StringDecoder.decode(""));
        if (collectPreference != null) {
            collectPreference.setChecked(PrivacyManager.Companion.getInstance((Context) this).isDpCollectEnabled());
            collectPreference.setOnPreferenceClickListener((Preference.OnPreferenceClickListener) new UserDataToggleListener(this,
                    collectPreference, adsPreference));
        }
        if (adsPreference != null) {
            PrivacyManager.Companion companion = PrivacyManager.Companion;
            Context context = (Context) this;
            // Without data collection the ads option stays checked and locked.
            if (companion.getInstance(context).isDpCollectEnabled()) {
                adsPreference.setEnabled(true);
                adsPreference.setChecked(PrivacyManager.Companion.getInstance(context).isSubscribeAdvertisementEnabled());
            } else {
                adsPreference.setEnabled(false);
                adsPreference.setChecked(true);
            }
            adsPreference.setOnPreferenceClickListener((Preference.OnPreferenceClickListener) new AdsToggleListener(this,
                    adsPreference));
        }
        String listenerRegion = PrivacyManager.Companion.getInstance((Context) this).getListenerRegion();
        if (deletePreference != null) {
            // The erase entry is hidden when no listener region is known.
            if (screen != null && TextUtils.isEmpty((CharSequence) listenerRegion)) {
                screen.removePreference(deletePreference);
            }
            deletePreference.setOnPreferenceClickListener((Preference.OnPreferenceClickListener) new EraseDataClickListener(this,
                    listenerRegion));
        }
    }

    private final void logEvent(String category, String action) {
        String eventCategory = StringDecoder.decode("");
        String eventAction = StringDecoder.decode("") + category;
        PrivacyManager.Companion.getInstance((Context) this).trackEvent(eventCategory, eventAction, action);
    }

}
