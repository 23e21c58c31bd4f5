/*
 * Computes MD5 digests of UTF-8 text or raw bytes and renders each as 32 uppercase hex characters
 * through the shared printHexBinary helper, all reachable on the companion without an instance.
 */
package com.melmezo.core.http

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

class MD5Util {

    companion object {

        fun md5(input: String): String {
            val md = MessageDigest.getInstance("MD5")
            val digest = md.digest(input.toByteArray(Charsets.UTF_8))
            return printHexBinary(digest)
        }

        @Throws(NoSuchAlgorithmException::class)
        fun md5(byteArray: ByteArray): String {
            val digest = MessageDigest.getInstance("MD5").digest(byteArray)
            return printHexBinary(digest)
        }

        fun printHexBinary(data: ByteArray): String {
            val r = "0123456789ABCDEF".toCharArray()
            val sb = StringBuilder(data.size * 2)
            for (b in data) {
                var v = b.toInt()
                // Masks off sign extension so byte -1 becomes 255 and indexes F, not a negative
                // slot.
                v = v and 0xFF
                // High nibble first, so 0x3C yields "3C".
                sb.append(r[v.ushr(4)])
                sb.append(r[v and 0x0F])
            }
            return sb.toString()
        }
    }

}
