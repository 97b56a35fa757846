// Stand-in for the Google sign-in client library's class of the same name (not served by any
// registry here): a callback that lives in a host fragment of an activity.
package com.google.android.gms.common.api.internal;

import android.app.Activity;

import app.signin.LifecycleHost;

public class LifecycleCallback {
    public final LifecycleHost a;

    protected LifecycleCallback(LifecycleHost a) {
        this.a = a;
    }

    public Activity a() {
        return a.getActivity();
    }
}
