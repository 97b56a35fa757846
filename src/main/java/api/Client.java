/*
 * Contract that BaseClient implements: scopes, remote account service and disconnect.
 */
package api;

import java.util.Set;

public interface Client {
    boolean requiresSignIn();

    void getRemoteService(internal.AccountAccessor accessor, Set scopes);

    Set getScopes();

    void disconnect(String reason);
}
