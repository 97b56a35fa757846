/*
 * Holds an account resolution outcome together with the IBinder returned with it.
 */
package internal;

import android.os.IBinder;

public final class ResolveAccountResponse {
    public final common.ConnectionResult result;
    public final IBinder binder;

    public ResolveAccountResponse(common.ConnectionResult result, IBinder binder) {
        this.result = result;
        this.binder = binder;
    }
}
