/*
 * Holds one client's sign-in state, which actions 0 and 1 of AuthTask share: the account accessor
 * and scopes from resolution, and whether the connection succeeded. Connection results are posted
 * to the manager's handler. A failure disconnects the client and notifies its info.
 */
package app.signin;

import java.util.Set;

public final class SignInCallbacks implements internal.ConnectionResultListener {
    public final ClientManager owner;
    public final api.Client client;
    public final ClientKey clientKey;
    public internal.AccountAccessor service;
    public Set scopes;
    public boolean signInRequested;

    public SignInCallbacks(ClientManager owner, internal.BaseClient client, ClientKey clientKey) {
        this.owner = owner;
        this.service = null;
        this.scopes = null;
        this.signInRequested = false;
        this.client = client;
        this.clientKey = clientKey;
    }

    @Override
    public final void onConnectionResult(common.ConnectionResult result) {
        // Posts the result to the manager's handler instead of handling it on the caller's thread.
        owner.handler.post(new AuthTask(this, result, 0));
    }

    public final void reportSignInFailure(common.ConnectionResult result) {
        ClientInfo info = (ClientInfo) owner.clients.get(clientKey);
        if (info != null) {
            // Must run on the manager's handler thread. The client is disconnected with its class
            // name and the result before its info gets the failure; a client no longer in the map
            // is ignored.
            util.Preconditions.checkHandlerThread(info.manager.handler);
            internal.BaseClient baseClient = info.client;
            String name = baseClient.getClass().getName();
            String resultString = String.valueOf(result);
            StringBuilder sb = new StringBuilder(name.length() + 25 + resultString.length());
            sb.append("onSignInFailed for ").append(name).append(" with ").append(resultString);
            baseClient.disconnect(sb.toString());
            info.onFailure(result, null);
        }
    }
}
