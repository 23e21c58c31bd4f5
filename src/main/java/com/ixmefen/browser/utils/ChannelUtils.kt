/*
 * Reads the channel that Walle stamped into the installed package and returns "DEFAULT" when it is
 * missing or blank.
 */
package com.ixmefen.browser.utils

import com.meituan.android.walle.WalleChannelReader
import com.ixmefen.browser.MyApplication

object ChannelUtils {

    @get:JvmName("channel")
    val channel: String get() = getChannel()

    fun getChannel(): String {
        return WalleChannelReader.getChannel(MyApplication.instance).run {
            if (isNullOrBlank()) "DEFAULT" else this
        }
    }


}
