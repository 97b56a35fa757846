package app.signin;

import android.app.Activity;

/**
 * The login screen and the email it sent, for the reply's handler.
 */
public final class ContextHolder {
    public final Activity activity;
    public final String email;

    public ContextHolder(Activity activity, String email) {
        this.activity = activity;
        this.email = email;
    }
}
