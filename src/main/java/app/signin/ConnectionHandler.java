/*
 * Base class for callbacks that report, per client, whether sign-in is possible and which features
 * it needs.
 */
package app.signin;

public abstract class ConnectionHandler extends ApiCallback {
    public abstract boolean canSignIn(ClientInfo clientInfo);

    public abstract common.Feature[] getRequiredFeatures(ClientInfo clientInfo);

    protected ConnectionHandler() {
        super(0);
    }
}
