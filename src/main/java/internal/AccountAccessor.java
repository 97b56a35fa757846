package internal;

import android.accounts.Account;
import android.os.IInterface;

/**
 * Gives the account that a client signed in with.
 */
public interface AccountAccessor extends IInterface {
    Account getAccount();
}
