package handlers;

import android.app.Activity;
import android.app.AlertDialog;

import app.signin.ActivityLifecycleCallback;
import app.signin.AuthTask;

/**
 * Closes the updating dialog and reconnects once the services package is back.
 */
public final class UpdateDialogCallback {
    public final AuthTask task;
    public final AlertDialog dialog;

    public UpdateDialogCallback(AuthTask task, AlertDialog dialog) {
        this.task = task;
        this.dialog = dialog;
    }

    /**
     * Reports success so the pending client reconnects. The task's target must be the lifecycle
     * callback.
     */
    public void onUpdateComplete() {
        dialog.dismiss();
        ((ActivityLifecycleCallback) task.target).onActivityResult(Activity.RESULT_OK);
    }
}
