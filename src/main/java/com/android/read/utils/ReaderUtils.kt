package com.android.read.utils

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.OutputStreamWriter
import java.nio.ByteBuffer
import java.nio.charset.CharacterCodingException
import java.nio.charset.CodingErrorAction

/**
 * Chapter cache files: Constant.DIR_NOVEL/<bookId>/<sourceId>/<chapter>.txt, one file per
 * chapter (1-based).
 */
object ReaderUtils {

    @JvmStatic
    fun getChapterDir(bookId: String?, sourceId: String?): File {
        return File(Constant.DIR_NOVEL + File.separator + bookId + File.separator + sourceId)
    }

    /**
     * The file may not exist yet; its folder is made so that it can be written.
     */
    @JvmStatic
    fun getChapterFile(bookId: String?, sourceId: String?, chapter: Int): File {
        val dir = getChapterDir(bookId, sourceId)
        dir.mkdirs()
        return File(dir, "$chapter.txt")
    }

    /**
     * Writes content (UTF-8) to the file at path, making its folders; appends when append is set.
     */
    @JvmStatic
    fun writeFile(path: String, content: String?, append: Boolean): Boolean {
        val file = File(path)
        file.parentFile?.mkdirs()
        return try {
            OutputStreamWriter(FileOutputStream(file, append), Charsets.UTF_8).use { it.write(content ?: "") }
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Deletes a file, or a folder with everything in it.
     */
    @JvmStatic
    fun deleteFile(file: File): Boolean {
        return file.deleteRecursively()
    }

    /**
     * Charset name of a text file: from its byte order mark, else "utf-8" when the bytes are valid
     * UTF-8, else "GBK".
     */
    @JvmStatic
    fun getCharset(path: String): String {
        val bytes = FileInputStream(path).use { it.readBytes() }
        if (bytes.size >= 3 && bytes[0] == 0xEF.toByte() && bytes[1] == 0xBB.toByte() && bytes[2] == 0xBF.toByte()) {
            return "utf-8"
        }
        if (bytes.size >= 2 && bytes[0] == 0xFF.toByte() && bytes[1] == 0xFE.toByte()) {
            return "UTF-16LE"
        }
        if (bytes.size >= 2 && bytes[0] == 0xFE.toByte() && bytes[1] == 0xFF.toByte()) {
            return "UTF-16BE"
        }
        return try {
            Charsets.UTF_8.newDecoder()
                .onMalformedInput(CodingErrorAction.REPORT)
                .onUnmappableCharacter(CodingErrorAction.REPORT)
                .decode(ByteBuffer.wrap(bytes))
            "utf-8"
        } catch (e: CharacterCodingException) {
            "GBK"
        }
    }
}
