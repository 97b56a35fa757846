/*
 * Robolectric test base. Before each test it makes sure one Backend exists, kept in a static field
 * for all later tests, and sets backend.url so LoginActivity.backendUrl points the app at it. The
 * static helpers open activities, fill in forms and press buttons as a user would. They then poll
 * the main looper until the expected toast or started activity appears. installServices and
 * addAccount prepare the shadow package manager and account manager.
 */
package com.picksprediction.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import backend.Backend;

// Starts the backend stand-in once and points the app at it; helpers that act as a user would.
public abstract class AppTestBase {
    static Backend backend;

    @Before
    public void pointAtBackend() throws Exception {
        if (backend == null) {
            backend = new Backend(0);
        }
        System.setProperty("backend.url", backend.url());
    }

    /** Runs the main looper until the condition holds, while other threads work. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls at most 1000 times, 10 ms apart, which gives a condition about ten seconds before
        // the assert fails; each round idles the main looper so that posted UI work runs.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    static void waitForToast(String text) throws InterruptedException {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume, so its views exist before
        // any click.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static <T extends Activity> T pressGoogle(Class<T> screen) {
        T activity = open(screen, null);
        activity.findViewById(R.id.google_button).performClick();
        return activity;
    }

    static void submit(Activity activity, String email, String password, int button) {
        ((EditText) activity.findViewById(R.id.email)).setText(email);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        activity.findViewById(button).performClick();
    }

    static Intent waitForStart(Activity activity) throws InterruptedException {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // peek leaves the intent in place for the check, and get then removes it, so the next wait
        // looks for a later start.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Waits for the activity to open MainActivity and gives the url it opens it with. */
    static String waitForMain(Activity activity) throws InterruptedException {
        Intent main = waitForStart(activity);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        return main.getStringExtra("redirect_url");
    }

    static void installServices() {
        PackageInfo services = new PackageInfo();
        services.packageName = "com.google.android.gms";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(services);
    }

    static void addAccount(String email) {
        // The account type com.google makes the added account a Google account for the shadow
        // AccountManager.
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account(email, "com.google"));
    }
}
