/*
 * Works out the character set of HTML bytes or of a file. getHtmlEncode looks first for a charset
 * declared in meta tags and otherwise falls back to getEncode, which asks CharsetDetector for its
 * best match and defaults to "UTF-8". The file overloads feed it at most the first 8000 bytes.
 */
package com.ixmefen.browser.utils

import android.text.TextUtils
import com.ixmefen.browser.utils.lib.icu4j.CharsetDetector
import java.io.File
import java.io.FileInputStream
import java.util.Locale
import org.jsoup.Jsoup

object EncodingDetect {


    fun getHtmlEncode(bytes: ByteArray): String {
        try {
            // The bytes are decoded as UTF-8 only to find meta tags; any exception during parsing
            // is swallowed and leads to the byte detector.
            val head = Jsoup.parse(String(bytes))
            val elements = head.getElementsByTag("meta")
            elements.forEach { element ->
                //如果不为空直接返回
                val chartset = element.attr("charset")
                if (!TextUtils.isEmpty(chartset)) {
                    // Because forEach is inline, this return leaves getHtmlEncode itself, so the
                    // first meta tag that carries a charset wins.
                    return chartset
                }

                //{content-type=text/html; charset=utf-8}
                val temp = element.attr("content")
                val data = element.attr("http-equiv")

                // For "text/html; charset=utf-8", skipping the 8 chars of "charset=" gives
                // "utf-8". Without "charset", it takes the text after the first ";", or nothing
                // when there is none.
                if (data.lowercase(Locale.getDefault()) == "content-type") {
                    val meta =
                        if (temp.lowercase(Locale.getDefault())
                                .contains("charset")
                        ) temp.substring(
                            temp.lowercase(Locale.getDefault())
                                .indexOf("charset") + 8
                        )
                        else if (temp.contains(";")) temp.substring(
                            temp.lowercase(Locale.getDefault()).indexOf(";")
                                    + 1
                        ) else ""

                    if (!TextUtils.isEmpty(meta))
                        return meta

                }
            }
        } catch (e: java.lang.Exception) {

        }

        return getEncode(bytes)
    }

    fun getEncode(bytes: ByteArray): String {
        val charsetDetector = CharsetDetector()
        charsetDetector.setText(bytes)
        val charsetMatch = charsetDetector.detect()
        if (charsetMatch != null && charsetMatch.name != null)
            return charsetMatch.name
        return "UTF-8"
    }

    fun getEncode(filePath: String): String {
        return getEncode(File(filePath))
    }

    fun getEncode(file: File): String {
        val bytes = getFileBytes(file)
        return getEncode(bytes)
    }

    private fun getFileBytes(file: File): ByteArray {
        // At most 8000 bytes are read in one call, and the whole buffer is returned, with zero
        // bytes where nothing was read, also when opening or reading fails.
        val bs = ByteArray(8000)
        try {
            val fis = FileInputStream(file)
            fis.use {
                fis.read(bs)
            }

            return bs
        } catch (e: Exception) {
            System.err.println("Error: $e")
        }
        return bs
    }

}
