/*
 * Empty marker type; ApiCallWrapper asks for an empty array of these.
 */
package common;

public final class Feature {
}
