package app.sync;

import android.content.Context;
import android.content.DialogInterface;
import android.preference.Preference;

import java.util.Arrays;

import app.tracking.PrivacyDetailDialog;
import app.tracking.PrivacyDialogBuilder;
import app.tracking.DialogHelper;
import app.tracking.Preconditions;
import app.tracking.R;
import app.tracking.StringDecoder;

final class EraseDataClickListener implements Preference.OnPreferenceClickListener {
	final PrivacySettingsActivity activity;
	final String region;

	EraseDataClickListener(PrivacySettingsActivity activity, String region) {
		this.activity = activity;
		this.region = region;
	}

	@Override
	public final boolean onPreferenceClick(Preference preference) {
		PrivacySettingsActivity.logEventFor(this.activity, StringDecoder.decode(""), StringDecoder.decode(""));
		PrivacyDetailDialog dialog = new PrivacyDetailDialog(((Context)this.activity), StringDecoder.decode(""));
		String okText = this.activity.getString(R.string.hint_privacy_dialog_ok_text);
		String summary = this.activity.getString(R.string.optpage_erase_privacy_data_summary);
		Object[] formatArgs = new Object[]{this.region};
		Preconditions.checkNotNull(summary, StringDecoder.decode(""));
		// The summary is a format string that takes the region.
		String message = String.format(summary, Arrays.copyOf(formatArgs, formatArgs.length));
		Preconditions.checkNotNull(message, StringDecoder.decode(""));
		dialog.setMessage(((CharSequence)message));
		Preconditions.checkNotNull(okText, StringDecoder.decode(""));
		dialog.applyPositive(((CharSequence)okText), ((DialogInterface.OnClickListener)(new EraseDataConfirmListener(this))));

		DialogHelper.show(((Context)this.activity), ((PrivacyDialogBuilder)dialog));
		return false;
	}
}
