package y;

import b0.b_2;

// Binder stub for the IObjectWrapper interface that holds a single wrapped object.
public final class a_2 extends b_2 {
    public final Object b;

    public a_2(Object b) {
        // Descriptor string must match the IObjectWrapper interface name exactly.
        super(1, "com.google.android.gms.dynamic.IObjectWrapper");
        this.b = b;
    }
}
