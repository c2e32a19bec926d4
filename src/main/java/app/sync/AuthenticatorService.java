/*
 * Exposes a stub account authenticator through a bound service, plus a helper that builds Account
 * objects of this service's account type. onCreate builds the Authenticator with the service as
 * its context, and onBind hands out that authenticator's binder. The static account type is set
 * during class loading and read by both the service and the helper. Each authenticator operation
 * first passes its arguments to ParamChecks.checkParameter. After that, addAccount and
 * confirmCredentials return null and every other operation throws UnsupportedOperationException.
 */
package app.sync;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.NetworkErrorException;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import app.tracking.ConstructorMarker;
import sdk.core.common.base.ParamChecks;
import app.tracking.StringDecoder;

public final class AuthenticatorService extends Service {
    private static String accountType = StringDecoder.decode("");
    /**
     * Shared helper instance. The public constructor ignores its ConstructorMarker argument and
     * only delegates to the private one.
     */
    public static final AuthenticatorHelper companion = new AuthenticatorHelper(null);
    private app.sync.AuthenticatorService.Authenticator authenticator;

    static {
        // The static block runs after the field initializer above, so this assignment is the value
        // getAccountType returns.
        accountType = StringDecoder.decode("");
    }

    public static final String getAccountType() {
        return accountType;
    }

    @Override
    public void onCreate() {
        authenticator = new Authenticator((Context) this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        ParamChecks.checkParameter(intent, StringDecoder.decode(""));
        app.sync.AuthenticatorService.Authenticator current = authenticator;
        // Falls back to null when no authenticator has been created, rather than dereferencing the
        // field.
        return current != null ? current.getIBinder() : null;
    }

    @Override
    public void onDestroy() {
    }

    public static final class AuthenticatorHelper {
        private AuthenticatorHelper() {
        }

        public final String getAccountType() {
            return AuthenticatorService.getAccountType();
        }

        /**
         * Pairs the caller's username with the shared account type. For example, "alice" gives an
         * Account of accountType named "alice". No account is registered with the system here.
         */
        public final Account createAccount(String username) {
            ParamChecks.checkParameter(username, StringDecoder.decode(""));
            String accountType = this.getAccountType();
            return new Account(accountType, username);
        }

        public AuthenticatorHelper(ConstructorMarker marker) {
            this();
        }
    }

    /**
     * Inner (non-static) authenticator tied to the enclosing service instance. None of its
     * operations creates, checks or edits credentials.
     */
    public final class Authenticator extends AbstractAccountAuthenticator {

        @Override
        public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType, String[] requiredFeatures, Bundle options) throws NetworkErrorException {
            ParamChecks.checkParameter(response, StringDecoder.decode(""));
            ParamChecks.checkParameter(accountType, StringDecoder.decode(""));
            ParamChecks.checkParameter(authTokenType, StringDecoder.decode(""));
            ParamChecks.checkParameter(requiredFeatures, StringDecoder.decode(""));
            ParamChecks.checkParameter(options, StringDecoder.decode(""));
            // No result bundle is produced, and no account is created by this method.
            return null;
        }

        @Override
        public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) throws NetworkErrorException {
            ParamChecks.checkParameter(response, StringDecoder.decode(""));
            ParamChecks.checkParameter(account, StringDecoder.decode(""));
            ParamChecks.checkParameter(options, StringDecoder.decode(""));
            return null;
        }

        @Override
        public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
            ParamChecks.checkParameter(response, StringDecoder.decode(""));
            ParamChecks.checkParameter(accountType, StringDecoder.decode(""));
            // Editing properties is not supported. The argument checks still run first, so a
            // failing check is reported before this exception.
            throw new UnsupportedOperationException();
        }

        @Override
        public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) throws NetworkErrorException {
            ParamChecks.checkParameter(response, StringDecoder.decode(""));
            ParamChecks.checkParameter(account, StringDecoder.decode(""));
            ParamChecks.checkParameter(authTokenType, StringDecoder.decode(""));
            ParamChecks.checkParameter(options, StringDecoder.decode(""));
            throw new UnsupportedOperationException();
        }

        @Override
        public String getAuthTokenLabel(String authTokenType) {
            ParamChecks.checkParameter(authTokenType, StringDecoder.decode(""));
            throw new UnsupportedOperationException();
        }

        @Override
        public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) throws NetworkErrorException {
            ParamChecks.checkParameter(response, StringDecoder.decode(""));
            ParamChecks.checkParameter(account, StringDecoder.decode(""));
            ParamChecks.checkParameter(authTokenType, StringDecoder.decode(""));
            ParamChecks.checkParameter(options, StringDecoder.decode(""));
            throw new UnsupportedOperationException();
        }

        @Override
        public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) throws NetworkErrorException {
            ParamChecks.checkParameter(response, StringDecoder.decode(""));
            ParamChecks.checkParameter(account, StringDecoder.decode(""));
            ParamChecks.checkParameter(features, StringDecoder.decode(""));
            throw new UnsupportedOperationException();
        }

        public Authenticator(Context context) {
            super(context);
            // Java requires super(context) to come first, so the context check runs only after the
            // base class has already received it.
            ParamChecks.checkParameter(context, StringDecoder.decode(""));
        }
    }
}
