package com.lordarex.mibook.di.manager

import android.content.Context
import com.lordarex.libsupport.SharedPreferencesUtils
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The user's account; before any sign-in the app runs on a guest account made on first launch.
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
        if (newGuest || getGuestId() == null) {
            SharedPreferencesUtils.putString(context, GUEST_ID_KEY, UUID.randomUUID().toString())
        }
    }

    companion object {
        const val GUEST_ID_KEY = "pref_guest_id"
    }
}
