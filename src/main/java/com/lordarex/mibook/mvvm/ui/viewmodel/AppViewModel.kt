package com.lordarex.mibook.mvvm.ui.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lordarex.libmars.utils.LogUtil
import com.lordarex.libsupport.SharedPreferencesUtils
import com.lordarex.mibook.data.TYInitialBook
import com.lordarex.mibook.di.AppProvider
import com.lordarex.mibook.mvvm.net.RetrofitManager
import com.lordarex.mibook.mvvm.net.api.ApiService
import kotlinx.coroutines.launch

/**
 * State shared by the whole app: the server's options, the first-launch book offer and the coins
 * earned by reading.
 */
class AppViewModel(private val context: Context) : ViewModel() {
    private val initialBook = MutableLiveData<TYInitialBook?>()

    /**
     * A screen's request for a rewarded video, which the screen on top shows.
     */
    val adRequestLiveData = MutableLiveData<Boolean>()

    /**
     * True once the ad SDK has started its networks.
     */
    val adSdkInitialized = MutableLiveData<Boolean>()

    fun onAdSdkInitialized() {
        adSdkInitialized.postValue(true)
    }

    fun initialBookLiveData(): MutableLiveData<TYInitialBook?> = initialBook

    fun loadAppConfig() {
        viewModelScope.launch {
            try {
                RetrofitManager.getInstance().getService(ApiService::class.java).getOptions()
                    .requireData()?.let { AppProvider.getMiOptionManager().updateOptions(it) }
            } catch (e: Exception) {
                LogUtil.printError(throwable = e)
            }
        }
    }

    /**
     * Makes sure the account exists; forced, a new guest account is made.
     */
    fun refreshAccountInfo(force: Boolean) {
        AppProvider.getAccountManager().initAccount(force)
    }

    fun readingRewardCoins(): Int = SharedPreferencesUtils.getInt(context, READING_REWARD_COINS_KEY, 0)

    fun updateReadingRewardCoins(coins: Int) {
        SharedPreferencesUtils.putInt(context, READING_REWARD_COINS_KEY, coins)
    }

    companion object {
        const val READING_REWARD_COINS_KEY = "pref_reading_reward_coins"
    }
}
