package app.signin;

/**
 * Identifies one api client in the manager's table.
 */
public final class ClientKey {
}
