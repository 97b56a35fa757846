/*
 * Both outcomes go through deliver, which posts a TaskResult to the main looper. run sends the
 * client's ID token with no failure, and fail sends the failure with no token.
 */
package results;

import android.os.Handler;
import android.os.Looper;

import java.util.Set;

import app.signin.AuthTask;

/**
 * The call for the signed-in account's ID token; its result reaches the listener through action 3.
 */
public final class ApiRequest extends ApiResult {
    /**
     * Set.of gives a fixed, non-empty set, so every BaseClient built with these scopes requires
     * sign-in.
     */
    public static final Set SCOPES = Set.of("openid", "email");
    public boolean mainThreadCheck;
    public final tasks.ResultHandle handle;

    public ApiRequest(tasks.ResultHandle handle) {
        this.handle = handle;
    }

    public void run(internal.BaseClient client) {
        deliver(new tasks.TaskResult(client.getIdToken(), null));
    }

    public void fail(common.ConnectionResult result) {
        deliver(new tasks.TaskResult(null, result));
    }

    private void deliver(tasks.TaskResult result) {
        new Handler(Looper.getMainLooper()).post(new AuthTask(handle, result, 3));
    }
}
