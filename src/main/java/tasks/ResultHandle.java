package tasks;

/**
 * Where a call's result goes; clearing the listener drops results that come later.
 */
public final class ResultHandle {
    public final Object lock = new Object();
    /**
     * Not final, so it can be cleared to drop later results.
     */
    public ResultListener callback;

    public ResultHandle(ResultListener callback) {
        this.callback = callback;
    }
}
