package com.lordarex.mibook.di.manager

import android.content.Context
import com.lordarex.libmars.common.CommonProvider
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * What the app knows of its reader.
 */
@Singleton
class UserManager @Inject constructor(
    @ApplicationContext private val context: Context
) {

    /**
     * 1 for male, 2 for female; male until the reader has chosen.
     */
    fun getGender(): Int {
        val confirmed = CommonProvider.getPreferenceManager().getGenderConfirm()
        return if (confirmed == 2) 2 else 1
    }
}
