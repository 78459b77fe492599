package com.lordarex.mibook.mvvm.ui.dilaog

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import com.lordarex.libmars.utils.LogUtil
import com.lordarex.mibook.data.TYInitialBook
import com.lordarex.mibook.data.UpgradeInfo

/**
 * Offers the newer version; upgrading opens its download address.
 */
fun Activity.showUpgradeDialog(upgradeInfo: UpgradeInfo?) {
    upgradeInfo ?: return
    AlertDialog.Builder(this)
        .setTitle("发现新版本 ${upgradeInfo.versionName ?: ""}")
        .setMessage(upgradeInfo.description)
        .setPositiveButton("立即升级") { _, _ ->
            try {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(upgradeInfo.downloadUrl)))
            } catch (e: Exception) {
                LogUtil.printError(throwable = e)
            }
        }
        .setNegativeButton("以后再说", null)
        .show()
}

fun Activity.showInitialBookDialog(initialBook: TYInitialBook) {
    AlertDialog.Builder(this)
        .setTitle("已为你加入书架")
        .setMessage("《${initialBook.bookName ?: ""}》")
        .setPositiveButton("知道了", null)
        .show()
}

fun Activity.showRewardDialog(title: String, coins: Int) {
    AlertDialog.Builder(this)
        .setTitle(title)
        .setMessage("+$coins 金币")
        .setPositiveButton("知道了", null)
        .show()
}
