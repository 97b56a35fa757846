package common;

/**
 * A feature of the sign-in service that a call may need.
 */
public final class Feature {
}
