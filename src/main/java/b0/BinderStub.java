package b0;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

// Binder stub base: a query for its own descriptor answers with the binder itself.
public class BinderStub extends Binder implements IInterface {
    /**
     * The version is not kept. Only the descriptor is attached for local interface lookups.
     */
    public BinderStub(int version, String descriptor) {
        attachInterface(this, descriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
