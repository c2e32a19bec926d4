package app.tracking;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;

import app.sync.AuthenticatorService;

public final class SyncAccountManager {

	private static long syncIntervalSeconds = 3600L;
	private static String syncFlagKey = Strings.decode("");

	public static final SyncAccountManager INSTANCE = new SyncAccountManager();

	private SyncAccountManager() {
	}

	public final void enableSync(Context context, String authority) {
		NullChecks.checkParameter(context, Strings.decode(""));
		NullChecks.checkParameter(authority, Strings.decode(""));

		boolean syncEnabledBefore = PreferenceManager.getDefaultSharedPreferences(context)
				.getBoolean(syncFlagKey, false);

		boolean needImmediateSync = false;

		String accountType = context.getString(R.string.dpro_account_type);
		AuthenticatorService.AuthenticatorHelper authenticatorHelper = AuthenticatorService.companion;
		NullChecks.checkExpression(accountType, Strings.decode(""));
		Account account = authenticatorHelper.createAccount(accountType);
		AccountManager accountManager = (AccountManager) context.getSystemService(Strings.decode(""));
		if (accountManager != null && accountManager.addAccountExplicitly(account, null, null)) {
			ContentResolver.setIsSyncable(account, authority, 1);
			ContentResolver.setSyncAutomatically(account, authority, true);
			ContentResolver.addPeriodicSync(account, authority, new Bundle(), syncIntervalSeconds);
			needImmediateSync = true;
		}

		if (needImmediateSync || !syncEnabledBefore) {
			requestImmediateSync(context, authority);
			PreferenceManager.getDefaultSharedPreferences(context).edit()
					.putBoolean(syncFlagKey, true).commit();
		}
	}

	public final void requestImmediateSync(Context context, String authority) {
		NullChecks.checkParameter(context, Strings.decode(""));
		NullChecks.checkParameter(authority, Strings.decode(""));

		Bundle extras = new Bundle();
		extras.putBoolean(Strings.decode(""), true);
		extras.putBoolean(Strings.decode(""), true);
		String accountType = context.getString(R.string.dpro_account_type);
		AuthenticatorService.AuthenticatorHelper authenticatorHelper = AuthenticatorService.companion;
		NullChecks.checkExpression(accountType, Strings.decode(""));
		Account account = authenticatorHelper.createAccount(accountType);
		ContentResolver.requestSync(account, authority, extras);
	}
}
