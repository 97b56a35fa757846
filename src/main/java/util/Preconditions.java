/*
 * Static guards that throw at once: NullPointerException for a null reference, and
 * IllegalStateException when the caller is not on the given handler's thread.
 */
package util;

import android.os.Handler;
import android.os.Looper;

public final class Preconditions {
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException("null reference");
        }
        return reference;
    }

    public static void checkHandlerThread(Handler handler) {
        if (Looper.myLooper() != handler.getLooper()) {
            throw new IllegalStateException("Must be called on the handler thread");
        }
    }
}
