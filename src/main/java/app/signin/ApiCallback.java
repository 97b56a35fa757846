package app.signin;

/**
 * One call for a client; the manager's handler runs it once the client is connected, or fails it.
 */
public abstract class ApiCallback {
    public final int type;

    public ApiCallback(int type) {
        this.type = type;
    }

    /**
     * Runs only on a connected client. fail takes its place when the connection cannot be made.
     */
    public abstract void run(ClientInfo clientInfo);

    public abstract void fail(common.ConnectionResult result);
}
