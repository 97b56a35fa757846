/*
 * Implemented by the login and register screens to receive a TaskResult.
 */
package tasks;

public interface ResultListener {
    void onResult(TaskResult result);
}
