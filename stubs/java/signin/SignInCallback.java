// Stand-in for the result callback of the sign-in services (SMS code, WeChat); answers arrive on
// the main thread.
package signin;

public interface SignInCallback {
    void onSignedIn(SignedInUser user);

    void onFailed(String message);
}
