/*
 * Proxy that calls getAccount on a remote IAccountAccessor binder and decodes the reply parcel.
 */
package internal;

import android.accounts.Account;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

// Asks an account accessor in another process through its binder.
public final class AccountAccessorStub implements AccountAccessor {
    private final IBinder binder;

    public AccountAccessorStub(IBinder binder) {
        this.binder = binder;
    }

    @Override
    public IBinder asBinder() {
        return binder;
    }

    @Override
    public Account getAccount() {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.google.android.gms.common.internal.IAccountAccessor");
            binder.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
            // readException throws any exception the remote side reported; after that, a flag int
            // tells whether an Account parcel follows.
            reply.readException();
            return reply.readInt() != 0 ? Account.CREATOR.createFromParcel(reply) : null;
        } catch (RemoteException e) {
            return null;
        } finally {
            // Both parcels are recycled on every path, including after a RemoteException.
            data.recycle();
            reply.recycle();
        }
    }
}
