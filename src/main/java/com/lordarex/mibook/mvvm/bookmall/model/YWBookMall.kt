/*
 * Holds one page of the book mall: its channels, or null.
 */
package com.lordarex.mibook.mvvm.bookmall.model

class YWBookMall(val channelList: List<YWBookChannel>? = null)
