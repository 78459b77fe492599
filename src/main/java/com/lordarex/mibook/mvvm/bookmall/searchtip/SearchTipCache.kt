/*
 * Stores the list of search tips as one JSON string in shared preferences and parses it back into
 * a list.
 */
package com.lordarex.mibook.mvvm.bookmall.searchtip

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lordarex.libmars.common.CommonProvider
import com.lordarex.libsupport.SharedPreferencesUtils

/**
 * The search tips not yet shown, kept across starts.
 */
class SearchTipCache {

    fun getAll(): MutableList<String> {
        // With nothing stored, an empty list comes back, so callers need no null check.
        val json = SharedPreferencesUtils.getString(CommonProvider.getAppContext(), SEARCH_TIPS_KEY) ?: return ArrayList()
        return Gson().fromJson(json, object : TypeToken<ArrayList<String>>() {}.type)
    }

    fun save(tips: List<String>) {
        // Overwrites the whole stored list, so to drop one tip, read with getAll, change the list
        // and save it.
        SharedPreferencesUtils.putString(CommonProvider.getAppContext(), SEARCH_TIPS_KEY, Gson().toJson(tips))
    }

    companion object {
        const val SEARCH_TIPS_KEY = "pref_search_tips"
    }
}
