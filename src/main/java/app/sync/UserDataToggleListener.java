package app.sync;

import android.content.Context;
import android.content.DialogInterface;
import android.preference.CheckBoxPreference;
import android.preference.Preference;

import app.tracking.DialogHelper;
import app.tracking.PrivacyDetailDialog;
import app.tracking.PrivacyDialogBuilder;
import app.tracking.PrivacyManager;
import app.tracking.Preconditions;
import app.tracking.R;
import app.tracking.StringDecoder;

final class UserDataToggleListener implements Preference.OnPreferenceClickListener {
	final PrivacySettingsActivity activity;
	final CheckBoxPreference $collectPreference;
	final CheckBoxPreference $adsPreference;

	UserDataToggleListener(PrivacySettingsActivity activity, CheckBoxPreference collectPreference, CheckBoxPreference adsPreference) {
		this.activity = activity;
		this.$collectPreference = collectPreference;
		this.$adsPreference = adsPreference;
	}

	@Override
   public final boolean onPreferenceClick(Preference preference) {
      if(!PrivacyManager.Companion.getInstance(((Context)this.activity)).isDpCollectEnabled()) {
         this.$collectPreference.setChecked(true);
         CheckBoxPreference adsPreference = this.$adsPreference;
         if(adsPreference != null) {
            adsPreference.setChecked(true);
            this.$adsPreference.setEnabled(true);
         }

         PrivacySettingsActivity.logEventFor(this.activity, StringDecoder.decode(""), StringDecoder.decode(""));
         PrivacyManager.Companion.getInstance(((Context)this.activity)).setDpCollectEnabled(true);
         PrivacyManager.Companion.getInstance(((Context)this.activity)).setSubscribeAdvertisementEnabled(true);
      }
      else {
         // Turning collection off needs confirmation first.
         this.$collectPreference.setChecked(true);
         PrivacyDetailDialog dialog = new PrivacyDetailDialog(((Context)this.activity), StringDecoder.decode(""));
         dialog.setMessage((CharSequence)this.activity.getString(R.string.hint_privacy_confirm_disable_userdata_collect_msg));
         String positive = this.activity.getString(R.string.hint_privacy_dialog_positive_text);
         String negative = this.activity.getString(R.string.hint_privacy_dialog_negative_text);

         Preconditions.checkNotNull(positive, StringDecoder.decode(""));
         dialog.applyPositive(((CharSequence)positive), (DialogInterface.OnClickListener)new UserDataConfirmListener(this));
         Preconditions.checkNotNull(negative, StringDecoder.decode(""));
         dialog.applyNegative(((CharSequence)negative), (DialogInterface.OnClickListener)UserDataCancelListener.INSTANCE);
         DialogHelper.show(((Context)this.activity), ((PrivacyDialogBuilder)dialog));
      }

      return false;
   }
}
