package com.android.read.utils

import java.io.File
import java.nio.charset.Charset

object StringUtils {

    /**
     * Whole file as text in the given charset.
     */
    @JvmStatic
    fun readFile2String(file: File, charset: String): String {
        return file.readText(Charset.forName(charset))
    }

    /**
     * Chapter text as the renderers read it: one paragraph a line, blank lines dropped, each line
     * trimmed and started with two full-width spaces (the indent that the renderers skip).
     */
    @JvmStatic
    fun formatContent(content: String?): String {
        if (content.isNullOrEmpty()) return ""
        return content.replace("\r\n", "\n").replace('\r', '\n')
            .split("\n")
            .map { it.trim { c -> c.isWhitespace() || c == '\u3000' || c == '\u00A0' } }
            .filter { it.isNotEmpty() }
            .joinToString("\n") { "\u3000\u3000$it" }
    }
}
