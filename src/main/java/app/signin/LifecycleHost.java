package app.signin;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;

/**
 * A fragment without a view that forwards its activity's start, stop and results to the
 * activity's lifecycle callback.
 */
public final class LifecycleHost extends Fragment {
    public ActivityLifecycleCallback callback;

    public static ActivityLifecycleCallback get(Activity activity, ClientManager dispatcher) {
        // Found by tag, so each activity gets one host and one callback however many clients it
        // makes.
        LifecycleHost host = (LifecycleHost) activity.getFragmentManager().findFragmentByTag("LifecycleHost");
        if (host == null) {
            host = new LifecycleHost();
            host.callback = new ActivityLifecycleCallback(host, dispatcher);
            // Kept across a configuration change, so that the callback and its pending failure stay.
            host.setRetainInstance(true);
            // commitNow adds the fragment at once, so a second get in the same pass finds it.
            activity.getFragmentManager().beginTransaction().add(host, "LifecycleHost").commitNow();
        }
        return host.callback;
    }

    @Override
    public void onStart() {
        super.onStart();
        callback.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        callback.onStop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code is not checked: every result reaching this fragment goes to the
        // callback.
        callback.onActivityResult(resultCode);
    }
}
