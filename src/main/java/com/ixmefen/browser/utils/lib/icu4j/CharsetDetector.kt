/*
 * Guesses a byte sample's encoding in a fixed order: byte-order mark, pure ASCII, well-formed
 * UTF-8, then a pair count between Big5 and GB18030. setText stores the sample for detect to read.
 * detect returns null only for an empty sample.
 */
package com.ixmefen.browser.utils.lib.icu4j

/**
 * 文本编码检测：BOM、UTF-8 合法性，其次按双字节中文（GB18030/Big5）的字节分布判断
 */
class CharsetDetector {

    /**
     * Starts empty, so detect called before setText returns null.
     */
    private var input: ByteArray = ByteArray(0)

    fun setText(bytes: ByteArray): CharsetDetector {
        input = bytes
        return this
    }

    fun detect(): CharsetMatch? {
        val b = input
        if (b.isEmpty()) return null
        if (b.size >= 3 && b[0] == 0xEF.toByte() && b[1] == 0xBB.toByte() && b[2] == 0xBF.toByte()) return CharsetMatch("UTF-8")
        if (b.size >= 2 && b[0] == 0xFE.toByte() && b[1] == 0xFF.toByte()) return CharsetMatch("UTF-16BE")
        if (b.size >= 2 && b[0] == 0xFF.toByte() && b[1] == 0xFE.toByte()) return CharsetMatch("UTF-16LE")
        // No byte at or above 0x80, seen as negative in Kotlin's signed Byte, means plain ASCII,
        // which UTF-8 covers.
        if (b.none { it < 0 }) return CharsetMatch("UTF-8")
        if (isUtf8(b)) return CharsetMatch("UTF-8")
        // Ties go to GB18030, because Big5 wins only with a strictly higher count; a sample with
        // no scoring pairs gives GB18030.
        return CharsetMatch(if (big5Score(b) > gbScore(b)) "Big5" else "GB18030")
    }

    private fun isUtf8(b: ByteArray): Boolean {
        var i = 0
        while (i < b.size) {
            val c = b[i].toInt() and 0xFF
            val n = when {
                c < 0x80 -> 0
                // Lead bytes 0x80-0xC1 and 0xF5-0xFF can't start a UTF-8 sequence and end the
                // check as false.
                c in 0xC2..0xDF -> 1
                c in 0xE0..0xEF -> 2
                c in 0xF0..0xF4 -> 3
                else -> return false
            }
            for (k in 1..n) {
                // a sequence cut off at the end of the sample still counts as UTF-8
                if (i + k >= b.size) return true
                // Each following byte must have the 10xxxxxx form, for example 0x80-0xBF.
                if ((b[i + k].toInt() and 0xC0) != 0x80) return false
            }
            i += n + 1
        }
        return true
    }

    /** Pairs whose lead byte falls in the GB2312 hanzi rows (0xB0-0xF7) with a 0xA1-0xFE trail. */
    private fun gbScore(b: ByteArray): Int = pairs(b) { lead, trail -> lead in 0xB0..0xF7 && trail in 0xA1..0xFE }

    /** Pairs in the Big5 common hanzi range (0xA4-0xC6 lead, 0x40-0x7E or 0xA1-0xFE trail). */
    private fun big5Score(b: ByteArray): Int =
        pairs(b) { lead, trail -> lead in 0xA4..0xC6 && (trail in 0x40..0x7E || trail in 0xA1..0xFE) }

    private inline fun pairs(b: ByteArray, test: (Int, Int) -> Boolean): Int {
        var score = 0
        var i = 0
        // Stops one byte short of the end, so a trailing lone lead byte is never scored.
        while (i < b.size - 1) {
            val lead = b[i].toInt() and 0xFF
            // A lead byte of 0x81 or higher takes its trail with it, which keeps the scan aligned.
            // In B0 A1 41, the pair B0 A1 scores for GB, and 41 is stepped over singly.
            if (lead >= 0x81) {
                if (test(lead, b[i + 1].toInt() and 0xFF)) score++
                i += 2
            } else {
                i++
            }
        }
        return score
    }
}
