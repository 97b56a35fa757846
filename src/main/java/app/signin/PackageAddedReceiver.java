package app.signin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Waits for the services package to be added again after an update.
 */
public final class PackageAddedReceiver extends BroadcastReceiver {
    /** Set while registered; the receiver unregisters itself from it. */
    public Context context;
    private final handlers.UpdateDialogCallback callback;

    public PackageAddedReceiver(handlers.UpdateDialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context receiverContext, Intent intent) {
        // Broadcasts for other packages are ignored.
        if ("com.google.android.gms".equals(intent.getData().getSchemeSpecificPart())) {
            callback.onUpdateComplete();
            // Clearing context under the lock means a second broadcast does not unregister again.
            synchronized (this) {
                if (context != null) {
                    context.unregisterReceiver(this);
                }
                context = null;
            }
        }
    }
}
