/*
 * Immutable message 4 payload holding the call wrapper, the manager's id read at enqueue time, and
 * the client.
 */
package app.signin;

public final class DispatchPayload {
    public final ApiCallback callback;
    public final int clientId;
    public final api.ApiClient client;

    public DispatchPayload(ApiCallback callback, int clientId, api.ApiClient client) {
        this.callback = callback;
        this.clientId = clientId;
        this.client = client;
    }
}
