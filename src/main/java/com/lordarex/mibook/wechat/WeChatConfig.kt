package com.lordarex.mibook.wechat

import com.lordarex.libmars.common.CommonProvider

/**
 * The app's WeChat id, which ad networks hand to WeChat when an ad opens a mini program.
 */
object WeChatConfig {
    val APP_ID: String? get() = CommonProvider.getWxKey()
}
