/*
 * Counts as connected once it holds an Account. connect reports the device's services availability
 * code to the listener as a ConnectionResult. getRemoteService then takes the account from the
 * accessor, or the device account when no accessor is given, and runs the onConnected callback.
 * disconnect drops the account.
 */
package internal;

import android.accounts.Account;
import android.content.Context;
import android.util.Log;

import java.util.Set;

/**
 * A client of the Google Play services on the device; connected once it has its account.
 */
public class BaseClient implements api.Client {
    private final Context context;
    private final Set scopes;
    private final Runnable onConnected;
    private Account account;

    public BaseClient(Context context, Set scopes, Runnable onConnected) {
        this.context = context;
        this.scopes = scopes;
        this.onConnected = onConnected;
    }

    public void connect(ConnectionResultListener listener) {
        listener.onConnectionResult(new common.ConnectionResult(device.PlayServices.availability(context)));
    }

    @Override
    public boolean requiresSignIn() {
        // Empty scopes mean no sign-in; ApiRequest.SCOPES, which holds openid and email, requires
        // it.
        return !scopes.isEmpty();
    }

    @Override
    public void getRemoteService(AccountAccessor accessor, Set scopes) {
        account = accessor != null ? accessor.getAccount() : device.PlayServices.deviceAccount(context);
        onConnected.run();
    }

    @Override
    public Set getScopes() {
        return scopes;
    }

    @Override
    public void disconnect(String reason) {
        Log.w("BaseClient", reason);
        account = null;
    }

    public boolean isConnected() {
        return account != null;
    }

    public String getIdToken() {
        return device.PlayServices.idToken(account);
    }
}
