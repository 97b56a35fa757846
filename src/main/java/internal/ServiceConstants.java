package internal;

public final class ServiceConstants {
    /** The version of the sign-in service that this client was built for. */
    public static final int version = 1;
}
