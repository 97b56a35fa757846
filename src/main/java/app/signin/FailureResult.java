package app.signin;

/**
 * A connection failure and the id of the client it belongs to.
 */
public final class FailureResult {
    public final common.ConnectionResult result;
    public final int clientId;

    public FailureResult(common.ConnectionResult result, int clientId) {
        this.result = result;
        this.clientId = clientId;
    }
}
