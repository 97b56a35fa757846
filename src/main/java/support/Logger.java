package support;

/**
 * A log tag for one part of the sign-in client.
 */
public final class Logger {
    public final String tag;

    public Logger(String tag) {
        this.tag = tag;
    }
}
