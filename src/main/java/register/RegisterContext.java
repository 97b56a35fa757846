package register;

import com.picksprediction.app.RegisterActivity;

/**
 * The register screen, for the reply's handler.
 */
public final class RegisterContext {
    public final RegisterActivity activity;

    public RegisterContext(RegisterActivity activity) {
        this.activity = activity;
    }
}
