package handlers;

import android.widget.Toast;

import com.picksprediction.app.LoginActivity;
import com.picksprediction.app.R;
import com.picksprediction.app.RegisterActivity;

import app.signin.AuthTask;

// Runs on the UI thread when the backend can't be reached; the action code names the screen and call.
public final class SplashNavigator implements Runnable {
    /** 9 and 12: the Google token upload (the target is its AuthTask); 10 and 11: the email forms. */
    public final int action;
    public final Object target;

    public SplashNavigator(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void run() {
        // The action code fixes both the message and the target's type.
        switch (action) {
            case 9:
                // For 9 the target is an AuthTask whose own target is the login screen.
                Toast.makeText((LoginActivity) ((AuthTask) target).target, "Error de conexión con Google", Toast.LENGTH_LONG).show();
                return;
            case 10:
                // Restores the button that login() disabled.
                Toast.makeText((LoginActivity) target, "Error de conexión con el servidor", Toast.LENGTH_LONG).show();
                ((LoginActivity) target).loginButton.setEnabled(true);
                ((LoginActivity) target).loginButton.setText(R.string.login_button);
                return;
            case 11:
                Toast.makeText((RegisterActivity) target, "Error de conexión con el servidor", Toast.LENGTH_LONG).show();
                ((RegisterActivity) target).registerButton.setEnabled(true);
                ((RegisterActivity) target).registerButton.setText(R.string.create_account_button);
                return;
            // Covers 12 and any other code. The target must be an AuthTask whose target is the
            // register screen.
            default:
                Toast.makeText((RegisterActivity) ((AuthTask) target).target, "Network error with Google Sign-In", Toast.LENGTH_LONG).show();
        }
    }
}
