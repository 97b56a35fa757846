/*
 * Receives the outcome of BaseClient.connect as a ConnectionResult.
 */
package internal;

public interface ConnectionResultListener {
    void onConnectionResult(common.ConnectionResult result);
}
