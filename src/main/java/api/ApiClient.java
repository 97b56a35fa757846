/*
 * Bundles what one activity needs to reach the sign-in service: the process-wide ClientManager, a
 * fresh key, the application context, the requested scopes and the activity's lifecycle callback.
 */
package api;

import android.app.Activity;
import android.content.Context;

import java.util.Set;

import app.signin.ActivityLifecycleCallback;
import app.signin.ClientKey;
import app.signin.ClientManager;
import app.signin.LifecycleHost;

/**
 * An activity's client for the sign-in service; its calls go to the process's manager.
 */
public final class ApiClient {
    public final ClientManager manager = ClientManager.get();
    /**
     * Each ApiClient gets its own key, so ClientManager keeps a separate ClientInfo for each
     * ApiClient.
     */
    public final ClientKey key = new ClientKey();
    public final Context context;
    public final Set scopes;
    public final ActivityLifecycleCallback lifecycle;

    public ApiClient(Activity activity, Set scopes) {
        this.context = activity.getApplicationContext();
        this.scopes = scopes;
        this.lifecycle = LifecycleHost.get(activity, manager);
    }
}
