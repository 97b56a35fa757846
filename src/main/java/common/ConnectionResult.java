package common;

import android.app.PendingIntent;

/**
 * A connection's outcome: code 0 is success; a failure may carry the intent that resolves it.
 */
public final class ConnectionResult {
    public final int errorCode;
    public final PendingIntent pendingIntent;

    /**
     * A failure with no resolution intent.
     */
    public ConnectionResult(int errorCode) {
        this(errorCode, null);
    }

    public ConnectionResult(int errorCode, PendingIntent pendingIntent) {
        this.errorCode = errorCode;
        this.pendingIntent = pendingIntent;
    }

    @Override
    public String toString() {
        // Only the code is printed; the pending intent is left out.
        return "ConnectionResult{errorCode=" + errorCode + "}";
    }
}
