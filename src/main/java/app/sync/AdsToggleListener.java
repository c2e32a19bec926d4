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

final class AdsToggleListener implements Preference.OnPreferenceClickListener {
	final PrivacySettingsActivity activity;
	final CheckBoxPreference $adsPreference;

	AdsToggleListener(PrivacySettingsActivity activity, CheckBoxPreference adsPreference) {
		this.activity = activity;
		this.$adsPreference = adsPreference;
	}

	@Override
	public final boolean onPreferenceClick(Preference preference) {
		if(!PrivacyManager.Companion.getInstance((Context)this.activity).isSubscribeAdvertisementEnabled()) {
		   this.$adsPreference.setChecked(true);
		   PrivacyManager.Companion.getInstance((Context)this.activity).setSubscribeAdvertisementEnabled(true);
		   PrivacySettingsActivity.logEventFor(this.activity, StringDecoder.decode(""), StringDecoder.decode(""));
		}
		else {
		   // Turning the option off needs confirmation first.
		   this.$adsPreference.setChecked(true);
		   PrivacyDetailDialog dialog = new PrivacyDetailDialog(((Context)this.activity), StringDecoder.decode(""));
		   dialog.setMessage((CharSequence)this.activity.getString(R.string.hint_privacy_confirm_disable_subscribe_advertisement_msg));
		   String positive = this.activity.getString(R.string.hint_privacy_dialog_positive_text);
		   String negative = this.activity.getString(R.string.hint_privacy_dialog_negative_text);
		   Preconditions.checkNotNull(positive, StringDecoder.decode(""));
		   dialog.applyPositive(((CharSequence)positive), (DialogInterface.OnClickListener)new AdsDisableConfirmListener(this));
		   Preconditions.checkNotNull(negative, StringDecoder.decode(""));
		   dialog.applyNegative(((CharSequence)negative), (DialogInterface.OnClickListener)AdsDisableCancelListener.INSTANCE);
		   DialogHelper.show(((Context)this.activity), ((PrivacyDialogBuilder)dialog));
		}

		return false;
	}
}
