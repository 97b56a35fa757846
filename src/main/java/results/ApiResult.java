/*
 * Empty abstract base of ApiRequest; it declares nothing.
 */
package results;

public abstract class ApiResult {
}
