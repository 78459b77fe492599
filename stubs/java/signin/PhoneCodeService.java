// Stand-in for the SMS verification-code sign-in service: "sends" a six-digit code to a phone
// number (kept here as the message that reaches the phone) and signs in, under the phone number as
// account id, whoever gives back the last code sent to that number. No network.
package signin;

import android.os.Handler;
import android.os.Looper;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class PhoneCodeService {
    private static final PhoneCodeService INSTANCE = new PhoneCodeService();

    private final Map<String, String> sentCodes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    public static PhoneCodeService getInstance() {
        return INSTANCE;
    }

    public synchronized void requestCode(String phone) {
        sentCodes.put(phone, String.format("%06d", random.nextInt(1000000)));
    }

    /** The code of the last message sent to the phone, or null. */
    public synchronized String getSentCode(String phone) {
        return sentCodes.get(phone);
    }

    public void signIn(String phone, String code, SignInCallback callback) {
        boolean accepted;
        synchronized (this) {
            accepted = code != null && code.equals(sentCodes.get(phone));
            if (accepted) {
                sentCodes.remove(phone);
            }
        }
        if (accepted) {
            String name = "手机用户" + phone.substring(Math.max(0, phone.length() - 4));
            SignedInUser user = new SignedInUser(phone, UUID.randomUUID().toString(), name);
            new Handler(Looper.getMainLooper()).post(() -> callback.onSignedIn(user));
        } else {
            new Handler(Looper.getMainLooper()).post(() -> callback.onFailed("验证码错误"));
        }
    }
}
