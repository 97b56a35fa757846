package app.signin;

import android.content.Context;

import java.util.Set;

/**
 * Resolves the account that a client signs in with; the result goes to the callbacks through
 * action 1.
 */
public final class SignInCoordinator {
    public final SignInCallbacks callbacks;
    public final Set scopes;
    public final device.PlayServices releaser;

    public SignInCoordinator(Context context, SignInCallbacks callbacks, Set scopes) {
        this.callbacks = callbacks;
        this.scopes = scopes;
        this.releaser = new device.PlayServices(context);
    }

    /**
     * signIn() runs on the caller's thread. Its result is handled on the manager's handler thread
     * as action 1.
     */
    public void start() {
        callbacks.owner.handler.post(new AuthTask(this, releaser.signIn(), 1));
    }
}
