package com.melmezo.core.utils

import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream

object FileUtils {

    /**
     * The whole file as bytes, or null when it can't be read.
     */
    @JvmStatic
    fun readFile2BytesByStream(file: File?): ByteArray? {
        if (file == null || !file.isFile) return null
        return try {
            file.inputStream().use { it.readBytes() }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Writes content as UTF-8, creating the parent folders; append adds to the end.
     */
    @JvmStatic
    fun writeFileFromString(file: File?, content: String?, append: Boolean): Boolean {
        if (file == null || content == null) return false
        return try {
            file.parentFile?.mkdirs()
            FileOutputStream(file, append).use { it.write(content.toByteArray(Charsets.UTF_8)) }
            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Copies the stream into the file (replacing it) and closes the stream.
     */
    @JvmStatic
    fun writeFileFromIS(file: File?, input: InputStream?): Boolean {
        if (file == null || input == null) return false
        return try {
            file.parentFile?.mkdirs()
            FileOutputStream(file).use { writeFileFromIS(it, input) }
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Copies the stream into output and closes the input; output is left open.
     */
    @JvmStatic
    fun writeFileFromIS(output: OutputStream?, input: InputStream?): Boolean {
        if (output == null || input == null) return false
        return try {
            input.use { it.copyTo(output) }
            output.flush()
            true
        } catch (e: Exception) {
            false
        }
    }
}
