package com.lordarex.mibook.mvvm.channel.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Which channel list to open: its mcid and ext, the seed of the batch, and the first page.
 */
@Parcelize
data class ListChannelInfo(val ext: String?, val mcid: Int, val seed: Int, val page: Int) : Parcelable
