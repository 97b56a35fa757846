/*
 * Binder interface for fetching the Account that a client uses.
 */
package internal;

import android.accounts.Account;
import android.os.IInterface;

public interface AccountAccessor extends IInterface {
    Account getAccount();
}
