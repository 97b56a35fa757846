/*
 * Pairs a sign-in connection outcome with the ResolveAccountResponse returned with it.
 */
package resolution;

public final class SignInResolveResult {
    public final common.ConnectionResult result;
    public final internal.ResolveAccountResponse response;

    public SignInResolveResult(common.ConnectionResult result, internal.ResolveAccountResponse response) {
        this.result = result;
        this.response = response;
    }
}
