package com.lordarex.mibook.mvvm.net.request

/**
 * A page of one channel's books; ext and category narrow a rank or category channel.
 */
class YWBookChannelBooksParams {
    var page: Int = 0
    var pageSize: Int? = null
    var mcid: Int = 0
    var seed: Int = 0
    var ext: String? = null
    var category: String? = null
}
