/*
 * Wraps the register activity for AuthTask action 7 after registration.
 */
package register;

import com.picksprediction.app.RegisterActivity;

public final class RegisterContext {
    public final RegisterActivity activity;

    public RegisterContext(RegisterActivity activity) {
        this.activity = activity;
    }
}
