/*
 * Holds at most one connection failure per activity and shows it, through AuthTask with action 2,
 * only while the activity is started. showFailure stores the failure and posts the display to the
 * main thread. onStart shows a stored failure that has not yet been shown. onActivityResult and
 * onCancel clear the failure and tell the ClientManager either to reconnect the client or to fail
 * its waiting calls.
 */
package app.signin;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.internal.LifecycleCallback;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Shows an activity's client failures (action 2) while it is started; hands back what the user did.
 */
public final class ActivityLifecycleCallback extends LifecycleCallback implements DialogInterface.OnCancelListener {
    public volatile boolean started;
    public final common.GoogleApiAvailability availability = new common.GoogleApiAvailability();
    /**
     * Holds the failure that is waiting for the user's answer, or null when there is none; it
     * stays set until onActivityResult takes it.
     */
    public final AtomicReference pendingResult = new AtomicReference();
    public final ClientManager dispatcher;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** The failure last shown, so that a restart does not show it twice. */
    private FailureResult shown;

    public ActivityLifecycleCallback(LifecycleHost host, ClientManager dispatcher) {
        super(host);
        this.dispatcher = dispatcher;
    }

    public void showFailure(common.ConnectionResult result, int clientId) {
        FailureResult failure = new FailureResult(result, clientId);
        // Only the first failure is kept: while one is pending, later failures from any of this
        // activity's clients are dropped without being shown.
        if (pendingResult.compareAndSet(null, failure)) {
            mainHandler.post(() -> show(failure));
        }
    }

    private void show(FailureResult failure) {
        // A stopped activity shows nothing here; onStart shows the stored failure once the
        // activity starts again.
        if (started) {
            shown = failure;
            new AuthTask(this, failure, 2).run();
        }
    }

    public void onStart() {
        started = true;
        FailureResult failure = (FailureResult) pendingResult.get();
        if (failure != null && failure != shown) {
            show(failure);
        }
    }

    public void onStop() {
        started = false;
    }

    /** A resolution that failed stands as code 13. */
    public void onActivityResult(int resultCode) {
        // getAndSet takes and clears the failure in one step, so a later call with nothing stored
        // returns at once.
        FailureResult failure = (FailureResult) pendingResult.getAndSet(null);
        if (failure == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            dispatcher.reconnect(failure.clientId);
        } else {
            // Any result other than RESULT_OK, including the cancel from onCancel, fails the
            // client's waiting calls with code 13.
            dispatcher.reportFailure(new common.ConnectionResult(13), failure.clientId);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        onActivityResult(Activity.RESULT_CANCELED);
    }
}
