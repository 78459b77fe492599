package com.lordarex.mibook.lib.account.response

class TYActivityList(val activityList: List<TYActivity>? = null)

/**
 * One campaign of the welfare centre; tip is the line shown to invite the user.
 */
class TYActivity(
    val id: Int = 0,
    val title: String? = null,
    val url: String? = null,
    val tip: String? = null,
)
