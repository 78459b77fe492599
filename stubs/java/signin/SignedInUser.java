// Stand-in for the user record that the sign-in services (SMS code, WeChat) answer after a
// successful sign-in: the account id, a session token and the display name.
package signin;

public final class SignedInUser {
    public final String uid;
    public final String token;
    public final String nickname;

    public SignedInUser(String uid, String token, String nickname) {
        this.uid = uid;
        this.token = token;
        this.nickname = nickname;
    }
}
