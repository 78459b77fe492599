/*
 * Dialog helpers on Activity: an upgrade offer that hands the download address to any app able to
 * view it, and two one-button notices built by showAlertDialog, one for a book put on the shelf
 * and one for a coin reward.
 */
package com.lordarex.mibook.mvvm.ui.dilaog

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import com.lordarex.libmars.utils.LogUtil
import com.lordarex.mibook.data.TYInitialBook
import com.lordarex.mibook.data.UpgradeInfo
import com.lordarex.mibook.extensions.showAlertDialog

/**
 * Offers the newer version; upgrading opens its download address.
 */
fun Activity.showUpgradeDialog(upgradeInfo: UpgradeInfo?) {
    // A null upgradeInfo shows nothing.
    upgradeInfo ?: return
    AlertDialog.Builder(this)
        .setTitle("发现新版本 ${upgradeInfo.versionName ?: ""}")
        .setMessage(upgradeInfo.description)
        .setPositiveButton("立即升级") { _, _ ->
            try {
                // If no installed app can open the address, startActivity throws; the catch only
                // logs it.
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(upgradeInfo.downloadUrl)))
            } catch (e: Exception) {
                LogUtil.printError(throwable = e)
            }
        }
        .setNegativeButton("以后再说", null)
        .show()
}

fun Activity.showInitialBookDialog(initialBook: TYInitialBook) {
    // A null book name leaves the brackets empty rather than printing null.
    showAlertDialog("已为你加入书架", "《${initialBook.bookName ?: ""}》", "知道了")
}

fun Activity.showRewardDialog(title: String, coins: Int) {
    // For example, 20 coins show as +20 before the coin word.
    showAlertDialog(title, "+$coins 金币", "知道了")
}
