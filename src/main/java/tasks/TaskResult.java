package tasks;

/**
 * A finished call: the ID token, or the failure when there is none.
 */
public final class TaskResult {
    public final String token;
    public final common.ConnectionResult failure;

    /**
     * Listeners test token first and read failure only when it is null.
     */
    public TaskResult(String token, common.ConnectionResult failure) {
        this.token = token;
        this.failure = failure;
    }
}
