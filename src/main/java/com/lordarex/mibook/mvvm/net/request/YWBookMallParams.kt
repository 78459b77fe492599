package com.lordarex.mibook.mvvm.net.request

/**
 * A page of the channels of a mall tab.
 */
class YWBookMallParams(
    val page: Int,
    val tid: Int?,
    val source: Int?,
    val categoryId: Int?,
    val channelType: Int?,
    val pageSize: Int?,
    val seed: Int?,
)
