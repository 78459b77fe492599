package com.lordarex.mibook.wechat

/**
 * The app's WeChat id, which ad networks hand to WeChat when an ad opens a mini program.
 */
object WeChatConfig {
    const val APP_ID = "YOUR_WX_APP_ID"
}
