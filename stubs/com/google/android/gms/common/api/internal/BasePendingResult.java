// Stand-in for the Google sign-in client library's class of the same name (not served by any
// registry here): only the member this project reads.
package com.google.android.gms.common.api.internal;

public abstract class BasePendingResult {
    /** Set on a thread while it builds a result that must be checked on the main thread. */
    public static final ThreadLocal<Boolean> w = ThreadLocal.withInitial(() -> false);
}
