package y;

import b0.BinderStub;

// Binder stub for the IObjectWrapper interface that holds a single wrapped object.
public final class ObjectWrapper extends BinderStub {
    public final Object wrapped;

    /**
     * The object is stored as given.
     */
    public ObjectWrapper(Object wrapped) {
        // Descriptor string must match the IObjectWrapper interface name exactly.
        super(1, "com.google.android.gms.dynamic.IObjectWrapper");
        this.wrapped = wrapped;
    }
}
