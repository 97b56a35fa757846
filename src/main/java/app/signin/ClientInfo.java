/*
 * Queues ApiCallback calls for one client until its BaseClient connects, then runs them in arrival
 * order. execute runs a call at once when the client is connected; otherwise it queues the call
 * and calls connect. connect starts a SignInCoordinator when the client has scopes, then connects
 * the client with SignInCallbacks. onConnected drains the queue, onFailure passes the failure to
 * the activity's lifecycle callback, and failCalls empties the queue with the failure.
 */
package app.signin;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * One api client's connection, on the manager's handler thread; its calls wait for it here.
 */
public final class ClientInfo {
    public final ClientManager manager;
    public final internal.BaseClient client;
    public final int id;
    private final api.ApiClient apiClient;
    private final Queue<ApiCallback> calls = new ArrayDeque<>();
    private boolean connecting;

    public ClientInfo(ClientManager manager, api.ApiClient apiClient, int id) {
        this.manager = manager;
        this.apiClient = apiClient;
        this.id = id;
        this.client = new internal.BaseClient(apiClient.context, apiClient.scopes, this::onConnected);
    }

    public void execute(ApiCallback call) {
        if (client.isConnected()) {
            call.run(this);
            return;
        }
        calls.add(call);
        connect();
    }

    public void connect() {
        // The connecting flag keeps a second queued call from starting another sign-in while one
        // is still under way.
        if (connecting || client.isConnected()) {
            return;
        }
        connecting = true;
        SignInCallbacks callbacks = new SignInCallbacks(manager, client, apiClient.key);
        if (client.requiresSignIn()) {
            new SignInCoordinator(apiClient.context, callbacks, client.getScopes()).start();
        }
        client.connect(callbacks);
    }

    private void onConnected() {
        connecting = false;
        while (!calls.isEmpty()) {
            calls.poll().run(this);
        }
    }

    public void onFailure(common.ConnectionResult result, Exception cause) {
        connecting = false;
        apiClient.lifecycle.showFailure(result, id);
    }

    public void failCalls(common.ConnectionResult result) {
        while (!calls.isEmpty()) {
            calls.poll().fail(result);
        }
    }
}
