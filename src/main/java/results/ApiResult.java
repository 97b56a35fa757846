package results;

/**
 * What enqueueing a call gives back; its result reaches the call's listener later.
 */
public abstract class ApiResult {
}
