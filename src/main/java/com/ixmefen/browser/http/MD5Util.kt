/*
 * Computes MD5 digests of strings, byte arrays and streams, returning either raw digest bytes or
 * hexadecimal text. The byte-array and stream paths use MessageDigest directly, while md5Encode16
 * uses DigestUtil from Hutool.
 */
package com.ixmefen.browser.http

import cn.hutool.crypto.digest.DigestUtil
import java.io.IOException
import java.io.InputStream
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object MD5Util {
    private const val STREAM_BUFFER_LENGTH = 1024
    private const val TAG = "MD5Util"

    @Throws(NoSuchAlgorithmException::class)
    fun getDigest(algorithm: String): MessageDigest {
        return MessageDigest.getInstance(algorithm)
    }


    /**
     * Returns null instead of throwing if the MD5 algorithm is unavailable.
     */
    fun md5ToByteArray(bytes: ByteArray): ByteArray? {
        return try {
            val instance = getDigest("MD5")
            instance.update(bytes)
            instance.digest()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
            null
        }
    }
    @JvmStatic
    fun md5(txt: String): ByteArray? {
        // The text is encoded as UTF-8 before hashing.
        return md5ToByteArray(txt.toByteArray())
    }
    fun md5Encode16(str: String): String {
        // Keeps hex characters 8 to 23 of the 32-character digest, which is its middle 16.
        return md5Encode(str).substring(8, 24)
    }

    private fun md5Encode(str: String): String {
        return DigestUtil.digester("MD5").digestHex(str)
    }

    private fun printHexBinary(data: ByteArray): String {
        val hexCode = "0123456789ABCDEF"
        val r = StringBuilder(data.size * 2)
        for (b in data) {
            // Shifting and masking split each byte into two 4-bit indexes; byte 0xA3 (-93) gives
            // 10 and then 3, so it prints A3.
            r.append(hexCode[b.toInt() shr 4 and 0xF])
            r.append(hexCode[b.toInt() and 0xF])
        }
        return r.toString()
    }

    fun md5(byteArray: ByteArray?): String? {
        // Null input returns an empty string rather than null.
        if (byteArray == null) return ""
        val md5Str = MessageDigest.getInstance("MD5").digest(byteArray!!)
        return printHexBinary(md5Str)
    }

    @Throws(NoSuchAlgorithmException::class, IOException::class)
    fun md5(input: InputStream): ByteArray {
        return updateDigest(getDigest("MD5"), input).digest()
    }

    @Throws(IOException::class)
    fun updateDigest(digest: MessageDigest, data: InputStream): MessageDigest {
        // Reads 1024-byte chunks until read returns -1; the stream is not closed here, so the
        // caller keeps ownership of it.
        val buffer = ByteArray(STREAM_BUFFER_LENGTH)
        var read = data.read(buffer, 0, STREAM_BUFFER_LENGTH)

        while (read > -1) {
            digest.update(buffer, 0, read)
            read = data.read(buffer, 0, STREAM_BUFFER_LENGTH)
        }
        return digest
    }

}
