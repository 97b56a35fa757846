/*
 * Empty abstract base class with no fields or methods.
 */
package app.signin;

public abstract class ApiCallBase {
}
