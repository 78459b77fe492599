/*
 * Loads the account only when a uid exists. On success it publishes the account and updates the
 * VIP flag from it. On failure it posts the message to errorMsg and leaves account unchanged.
 */
package com.lordarex.mibook.mvvm.mine.viewmodel

import androidx.lifecycle.MutableLiveData
import com.lordarex.mibook.di.AppProvider
import com.lordarex.mibook.lib.account.response.MiAccount
import com.lordarex.mibook.mvvm.base.BaseViewModel
import com.lordarex.mibook.mvvm.base.SingleLiveEvent
import com.lordarex.mibook.mvvm.net.RetrofitManager
import com.lordarex.mibook.mvvm.net.api.ApiService

/**
 * The signed-in user's account from the account API; null while nobody is signed in.
 */
class AccountViewModel : BaseViewModel<Unit>() {
    val account = MutableLiveData<MiAccount?>()
    val errorMsg = SingleLiveEvent<String>()

    fun loadAccount() {
        val accountManager = AppProvider.getAccountManager()
        val uid = accountManager.getUid()
        if (uid == null) {
            account.value = null
            return
        }
        launchRequest({
            account.value = RetrofitManager.getInstance().getService(ApiService::class.java)
                .getAccount(uid, accountManager.getToken()).requireData()
            // A null account or a vip other than true counts as not VIP.
            AppProvider.getUserManager().setVipUser(account.value?.vip == true)
        }, { errorMsg.value = it.errorMsg })
    }
}
