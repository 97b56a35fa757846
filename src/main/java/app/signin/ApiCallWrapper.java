package app.signin;

// Wraps a request so that the manager can run it on the client or fail it.
public final class ApiCallWrapper extends ConnectionHandler {
    public final results.ApiRequest request;

    public ApiCallWrapper(results.ApiRequest request) {
        this.request = request;
    }

    /**
     * A client signs in only when it asks for scopes, so this follows requiresSignIn.
     */
    @Override
    public boolean canSignIn(ClientInfo clientInfo) {
        return clientInfo.client.requiresSignIn();
    }

    /**
     * Needs no features: an empty array, never null.
     */
    @Override
    public common.Feature[] getRequiredFeatures(ClientInfo clientInfo) {
        return new common.Feature[0];
    }

    @Override
    public void run(ClientInfo clientInfo) {
        request.run(clientInfo.client);
    }

    @Override
    public void fail(common.ConnectionResult result) {
        request.fail(result);
    }
}
