package app.signin;

/**
 * Base of the objects that hand an api client's calls to the manager.
 */
public abstract class ApiCallBase {
}
