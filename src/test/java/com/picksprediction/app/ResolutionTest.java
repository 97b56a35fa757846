/*
 * Checks how sign-in problems get resolved from the login screen. A missing account goes through
 * GoogleApiActivity to the add-account settings. Missing or updating services show the error
 * dialog for their code, and in the updating case the dialog closes once the services package is
 * added. A stopped activity shows its dialog only after it starts again, and ObjectWrapper's
 * interface lookup is checked last.
 */
package com.picksprediction.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.net.Uri;
import android.provider.Settings;

import com.google.android.gms.common.api.GoogleApiActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import internal.ErrorStrings;

@RunWith(RobolectricTestRunner.class)
public class ResolutionTest extends AppTestBase {
    /**
     * Polls because the dialog appears only after asynchronous work, then returns the most recent
     * dialog Robolectric recorded.
     */
    private static AlertDialog waitForDialog() throws InterruptedException {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void noAccountIsResolvedThroughGoogleApiActivity() throws Exception {
        // Services are present but there is no account, so sign-in needs a resolution instead of
        // finishing.
        installServices();
        LoginActivity login = pressGoogle(LoginActivity.class);
        Intent resolution = waitForStart(login);
        // The resolution is started for a result from the login activity with request code 1.
        assertEquals(1, shadowOf(login).getNextStartedActivityForResult().requestCode);
        assertEquals(GoogleApiActivity.class.getName(), resolution.getComponent().getClassName());
        // Opening GoogleApiActivity with that intent starts its pending intent, which must be the
        // add-account settings screen.
        GoogleApiActivity apiActivity = open(GoogleApiActivity.class, resolution);
        assertEquals(Settings.ACTION_ADD_ACCOUNT, shadowOf(apiActivity).getNextStartedActivity().getAction());
        // A canceled resolution is reported with the message for code 13.
        shadowOf(login).receiveResult(resolution, Activity.RESULT_CANCELED, null);
        waitForToast(ErrorStrings.getMessage(login, 13));

        // On the second try, the account is added before the resolution returns RESULT_OK, so
        // sign-in completes.
        login.findViewById(R.id.google_button).performClick();
        resolution = waitForStart(login);
        addAccount("gabi@gmail.com");
        shadowOf(login).receiveResult(resolution, Activity.RESULT_OK, null);
        waitForMain(login);
    }

    @Test
    public void missingServicesShowTheErrorDialog() throws Exception {
        // Services are never installed in this test, so the dialog carries the message for code 1.
        LoginActivity login = pressGoogle(LoginActivity.class);
        AlertDialog dialog = waitForDialog();
        assertEquals(ErrorStrings.getMessage(login, 1), shadowOf(dialog).getMessage().toString());
        // The positive button leads to the store page for the services package.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(Uri.parse("market://details?id=com.google.android.gms"), waitForStart(login).getData());

        // Cancelling the dialog, rather than pressing its button, reports code 13 as a toast.
        dialog.cancel();
        waitForToast(ErrorStrings.getMessage(login, 13));
    }

    @Test
    public void updatingServicesWaitForThePackageToBeAdded() throws Exception {
        // An open install session for the services package counts as an update in progress, which
        // gives code 18 instead of 1.
        PackageInstaller installer = RuntimeEnvironment.getApplication().getPackageManager().getPackageInstaller();
        PackageInstaller.SessionParams params = new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL);
        params.setAppPackageName("com.google.android.gms");
        int session = installer.createSession(params);
        addAccount("gabi@gmail.com");
        LoginActivity login = pressGoogle(LoginActivity.class);
        AlertDialog dialog = waitForDialog();
        assertEquals(ErrorStrings.getMessage(login, 18), shadowOf(dialog).getMessage().toString());

        // Ending the session, installing the package and then announcing it with
        // ACTION_PACKAGE_ADDED lets sign-in continue by itself and closes the dialog.
        installer.abandonSession(session);
        installServices();
        login.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.google.android.gms")));
        waitForMain(login);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aStoppedActivityShowsTheFailureOnceStartedAgain() throws Exception {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup().pause().stop();
        controller.get().findViewById(R.id.google_button).performClick();
        // Gives the sign-in work time to fail while the activity is stopped, and the dialog must
        // not have appeared by then.
        Thread.sleep(200);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() == null);
        // Starting the activity again shows the failure that was held back.
        controller.start();
        waitForDialog();
    }

    @Test
    public void objectWrapperAnswersForItsDescriptor() {
        Object wrapped = new Object();
        y.ObjectWrapper wrapper = new y.ObjectWrapper(wrapped);
        // The descriptor string is answered with the wrapper itself.
        assertSame(wrapper, wrapper.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper"));
        assertSame(wrapped, wrapper.wrapped);
    }
}
