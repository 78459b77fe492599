package com.lordarex.mibook.data

/**
 * A newer version of the app offered by the server; manual is set when the user asked for it.
 */
class UpgradeInfo(
    val versionCode: Int = 0,
    val versionName: String? = null,
    val description: String? = null,
    val downloadUrl: String? = null,
) {
    var manual: Boolean = false
}
