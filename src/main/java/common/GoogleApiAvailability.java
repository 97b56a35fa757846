/*
 * Builds the error dialog for a connection failure. The message comes from ErrorStrings, and the
 * positive button starts the resolution intent through LifecycleHost with request code 2, so the
 * answer comes back to the host's onActivityResult. Only code 1 has an intent: the store page for
 * the services package.
 */
package common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import app.signin.LifecycleHost;

/**
 * Tells which connection failures the user can resolve, and shows how.
 */
public class GoogleApiAvailability {
    /** Missing services are installed from the store; other codes have no intent here. */
    public Intent getErrorResolutionIntent(Context context, int errorCode, String tag) {
        // For any other code, such as 4 or 18, the result is null.
        if (errorCode != 1) {
            return null;
        }
        return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.gms"));
    }

    public void showErrorDialog(Activity activity, LifecycleHost host, int errorCode, DialogInterface.OnCancelListener cancelListener) {
        Intent intent = getErrorResolutionIntent(activity, errorCode, "d");
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(internal.ErrorStrings.getMessage(activity, errorCode))
                .setPositiveButton("Instalar", (d, which) -> host.startActivityForResult(intent, 2))
                .create();
        showDialogFragment(activity, dialog, "GooglePlayServicesErrorDialog", cancelListener);
    }

    public static void showDialogFragment(Activity activity, Dialog dialog, String tag, DialogInterface.OnCancelListener cancelListener) {
        // The cancel listener is attached before the dialog is shown, so cancelling with the back
        // key reaches onCancel.
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
    }
}
