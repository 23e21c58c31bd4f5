// Stand-in for Walle (com.meituan.android.walle): reads the channel that is written into the
// installed APK's signing block (id 0x71777777, a JSON object with "channel").
package com.meituan.android.walle

import android.content.Context
import org.json.JSONObject
import java.io.File
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.ByteOrder

object WalleChannelReader {
    private const val CHANNEL_ID = 0x71777777

    @JvmStatic
    fun getChannel(context: Context): String? = runCatching {
        val json = readBlock(File(context.applicationInfo.sourceDir)) ?: return null
        JSONObject(json).optString("channel").ifEmpty { null }
    }.getOrNull()

    private fun readBlock(apk: File): String? = RandomAccessFile(apk, "r").use { file ->
        // End of central directory (no comment, or a comment up to 64 KiB).
        val tailSize = minOf(file.length(), 0xFFFF + 22L).toInt()
        val tail = ByteArray(tailSize).also { file.seek(file.length() - tailSize); file.readFully(it) }
        val buf = ByteBuffer.wrap(tail).order(ByteOrder.LITTLE_ENDIAN)
        val eocd = (tailSize - 22 downTo 0).firstOrNull { buf.getInt(it) == 0x06054b50 } ?: return null
        val cdOffset = buf.getInt(eocd + 16).toLong() and 0xFFFFFFFFL
        // The signing block ends with its size and the magic "APK Sig Block 42" before the central directory.
        val footer = ByteBuffer.allocate(24).order(ByteOrder.LITTLE_ENDIAN)
        file.seek(cdOffset - 24); file.readFully(footer.array())
        if (String(footer.array(), 8, 16) != "APK Sig Block 42") return null
        val size = footer.getLong(0)
        val block = ByteBuffer.allocate((size - 24).toInt()).order(ByteOrder.LITTLE_ENDIAN)
        file.seek(cdOffset - size); file.readFully(block.array())
        while (block.remaining() >= 12) {
            val length = block.long
            val id = block.int
            if (id == CHANNEL_ID) {
                val value = ByteArray((length - 4).toInt()).also { block.get(it) }
                return String(value)
            }
            block.position(block.position() + (length - 4).toInt())
        }
        null
    }
}
