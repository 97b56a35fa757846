// Stand-in for Google Play services on the device, a sign-in service that is not rebuilt here:
// it answers from the device state that the host (Robolectric) holds: the installed packages,
// the open install sessions and the AccountManager's "com.google" accounts.
package device;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.IBinder;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import common.ConnectionResult;
import internal.AccountAccessor;
import internal.ResolveAccountResponse;
import resolution.SignInResolveResult;

public final class PlayServices {
    private final Context context;
    public boolean released;

    public PlayServices(Context context) {
        this.context = context;
    }

    public static int availability(Context context) {
        if (common.PackageUtils.isUpdating(context)) {
            return 18;
        }
        try {
            context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
            return 0;
        } catch (PackageManager.NameNotFoundException e) {
            return 1;
        }
    }

    /** With no account on the device, the service refuses a client without sign-in. */
    public static Account deviceAccount(Context context) {
        Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
        if (accounts.length == 0) {
            throw new SecurityException("No Google account on the device");
        }
        return accounts[0];
    }

    /** Signs in with the device's first Google account, or asks for one to be added (code 4). */
    public SignInResolveResult signIn() {
        int code = availability(context);
        if (code != 0) {
            return new SignInResolveResult(new ConnectionResult(code), null);
        }
        Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
        if (accounts.length == 0) {
            Intent addAccount = new Intent(Settings.ACTION_ADD_ACCOUNT).putExtra(Settings.EXTRA_ACCOUNT_TYPES, new String[] {"com.google"});
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, addAccount, PendingIntent.FLAG_IMMUTABLE);
            return new SignInResolveResult(new ConnectionResult(0), new ResolveAccountResponse(new ConnectionResult(4, pendingIntent), null));
        }
        Binder binder = new Binder();
        binder.attachInterface(new AccountAccessor() {
            @Override
            public Account getAccount() {
                return accounts[0];
            }

            @Override
            public IBinder asBinder() {
                return binder;
            }
        }, "com.google.android.gms.common.internal.IAccountAccessor");
        return new SignInResolveResult(new ConnectionResult(0), new ResolveAccountResponse(new ConnectionResult(0), binder));
    }

    public void release() {
        released = true;
    }

    /** An unsigned JWT whose payload holds the account's email. */
    public static String idToken(Account account) {
        Base64.Encoder encoder = Base64.getUrlEncoder().withoutPadding();
        String header = encoder.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8));
        String payload = encoder.encodeToString(("{\"email\":" + org.json.JSONObject.quote(account.name) + "}").getBytes(StandardCharsets.UTF_8));
        return header + "." + payload + ".";
    }
}
