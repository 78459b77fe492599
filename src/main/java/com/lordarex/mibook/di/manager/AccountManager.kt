/*
 * Keeps the account state in shared preferences: a guest id made by initAccount, and the uid and
 * token written when a sign-in succeeds. phoneLogin and wechatLogin hand the service a callback
 * from signInCallback, which stores the user, posts an account-changed event, then reports to the
 * caller. isSignedIn depends only on a stored uid.
 */
package com.lordarex.mibook.di.manager

import android.content.Context
import com.lordarex.libmars.eventbus.EventObserver
import com.lordarex.libsupport.SharedPreferencesUtils
import com.lordarex.mibook.events.Events
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import signin.PhoneCodeService
import signin.SignInCallback
import signin.SignedInUser
import signin.WechatSignIn

/**
 * The user's account; before any sign-in the app runs on a guest account made on first launch. A
 * sign-in by phone code or by WeChat keeps the signed-in user's id and token.
 */
@Singleton
class AccountManager @Inject constructor(
    @ApplicationContext private val context: Context
) {

    fun getGuestId(): String? = SharedPreferencesUtils.getString(context, GUEST_ID_KEY)

    /**
     * Makes the guest account if there is none yet, or anew when asked to.
     */
    fun initAccount(newGuest: Boolean) {
        // With newGuest false and an id already stored, nothing changes. With newGuest true, a new
        // random UUID replaces the old id, so getGuestId returns a different value afterwards.
        if (newGuest || getGuestId() == null) {
            SharedPreferencesUtils.putString(context, GUEST_ID_KEY, UUID.randomUUID().toString())
        }
    }

    fun interface LoginCallback {
        fun onResult(success: Boolean, message: String?)
    }

    fun isSignedIn(): Boolean = getUid() != null

    fun getUid(): String? = SharedPreferencesUtils.getString(context, UID_KEY)

    fun getToken(): String? = SharedPreferencesUtils.getString(context, TOKEN_KEY)

    fun requestPhoneCode(phone: String) {
        PhoneCodeService.getInstance().requestCode(phone)
    }

    fun phoneLogin(phone: String, code: String, callback: LoginCallback) {
        PhoneCodeService.getInstance().signIn(phone, code, signInCallback(callback))
    }

    fun wechatLogin(callback: LoginCallback) {
        WechatSignIn.getInstance().signIn(signInCallback(callback))
    }

    private fun signInCallback(callback: LoginCallback) = object : SignInCallback {
        override fun onSignedIn(user: SignedInUser) {
            // The uid and token are written before the event is posted, so listeners that read
            // getUid or getToken see the new account.
            SharedPreferencesUtils.putString(context, UID_KEY, user.uid)
            SharedPreferencesUtils.putString(context, TOKEN_KEY, user.token)
            EventObserver.post(Events.EVENT_ACCOUNT_CHANGED, Events.ACCOUNT_SIGNED_IN)
            callback.onResult(true, null)
        }

        // A failure leaves any earlier uid and token as they were.
        override fun onFailed(message: String?) {
            callback.onResult(false, message)
        }
    }

    companion object {
        const val GUEST_ID_KEY = "pref_guest_id"
        const val UID_KEY = "pref_account_uid"
        const val TOKEN_KEY = "pref_account_token"
    }
}
