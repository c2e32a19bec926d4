package app.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import android.accounts.AccountManager;
import android.app.Application;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SyncAccountManagerTest {

    // The account is built from AuthenticatorService's account name, a hidden string (""): Account refuses it,
    // so enabling sync stops there, before the account, its periodic sync and the "enabled" flag are stored.
    @Test
    public void enablingSyncStopsAtTheHiddenAccountName() {
        Application app = RuntimeEnvironment.getApplication();

        IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
                () -> SyncAccountManager.INSTANCE.enableSync(app, app.getString(R.string.dpro_account_type)));

        assertEquals("the name must not be empty: ", e.getMessage());
        assertEquals(0, AccountManager.get(app).getAccounts().length);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).contains(""));
    }
}
