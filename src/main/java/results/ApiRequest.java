package results;

import android.os.Handler;
import android.os.Looper;

import java.util.Set;

import app.signin.AuthTask;

/**
 * The call for the signed-in account's ID token; the result goes to the handle's listener on the
 * main thread through action 3.
 */
public final class ApiRequest extends ApiResult {
    /** The scopes that an ID token with the account's email needs. */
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
