// Stand-in for WeChat sign-in (the WeChat app's authorisation and the account it answers): every
// sign-in is granted and answers the same WeChat user. No network.
package signin;

import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public final class WechatSignIn {
    public static final String USER_ID = "wx10001";
    public static final String USER_NAME = "微信用户";

    private static final WechatSignIn INSTANCE = new WechatSignIn();


    public static WechatSignIn getInstance() {
        return INSTANCE;
    }

    public void signIn(SignInCallback callback) {
        SignedInUser user = new SignedInUser(USER_ID, UUID.randomUUID().toString(), USER_NAME);
        new Handler(Looper.getMainLooper()).post(() -> callback.onSignedIn(user));
    }
}
