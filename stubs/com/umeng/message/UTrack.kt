// Stand-in for Umeng push (com.umeng.message): message statistics. Push cannot run here, so there is
// no server to report clicks to.
package com.umeng.message

import com.umeng.message.entity.UMessage

class UTrack private constructor() {
    fun trackMsgClick(message: UMessage) {}

    companion object {
        private val instance = UTrack()

        @JvmStatic
        fun getInstance(): UTrack = instance
    }
}
