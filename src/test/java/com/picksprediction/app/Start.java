/*
 * Runs under the Robolectric runner only to get an Android environment, and it asserts nothing.
 * The backend's URL is published through the backend.url system property before the activity is
 * built, and the server is stopped after the screen is printed.
 */
package com.picksprediction.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

// The app's start in Robolectric, its host; not a test. Starts the backend stand-in, opens the
// launcher activity through its launcher intent and prints what its screen shows.
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        // Port 0 lets the system pick a free port, and url() then reads the port that was actually
        // bound.
        Backend backend = new Backend(0);
        System.setProperty("backend.url", backend.url());
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class comes from the launcher intent, so whichever activity the manifest marks as
        // launcher is the one shown.
        Class<? extends Activity> type = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("Backend stand-in at " + backend.url() + "; " + type.getSimpleName() + " shows:");
        // setup() takes the activity through create, start and resume so its views are attached,
        // and the decor view is the root of the whole window.
        print(Robolectric.buildActivity(type, launcher).setup().get().getWindow().getDecorView());
        backend.server.stop(0);
    }

    private static void print(View view) {
        if (view instanceof TextView && view.isShown()) {
            TextView text = (TextView) view;
            // An empty field prints its hint instead, so an empty input still shows what it asks
            // for.
            System.out.println("  " + view.getClass().getSimpleName() + ": " + (text.length() > 0 ? text.getText() : text.getHint()));
        }
        // Because the instanceof check sits in the loop condition, the loop ends at once for views
        // that are not groups.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
