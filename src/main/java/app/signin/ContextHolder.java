/*
 * Pairs the login activity with the entered email for AuthTask action 4.
 */
package app.signin;

import android.app.Activity;

public final class ContextHolder {
    public final Activity activity;
    public final String email;

    public ContextHolder(Activity activity, String email) {
        this.activity = activity;
        this.email = email;
    }
}
