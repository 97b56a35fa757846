/*
 * Key compared by identity; ClientManager maps each instance to one ClientInfo.
 */
package app.signin;

public final class ClientKey {
}
