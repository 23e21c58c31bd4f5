package com.melmezo.core.utils

import android.content.Context
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.net.URLDecoder
import java.security.MessageDigest
import java.util.Locale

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

    /**
     * Writes the bytes to the file (replacing it), creating the parent folders.
     */
    @JvmStatic
    fun writeFileFromBytesByStream(file: File?, bytes: ByteArray?): Boolean {
        if (file == null || bytes == null) return false
        return try {
            file.parentFile?.mkdirs()
            FileOutputStream(file).use { it.write(bytes) }
            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Writes content in charsetName to the file; append adds to the end.
     */
    @JvmStatic
    fun writeString2File(content: String?, file: File?, charsetName: String, append: Boolean): Boolean {
        if (file == null || content == null) return false
        return try {
            file.parentFile?.mkdirs()
            FileOutputStream(file, append).use { it.write(content.toByteArray(charset(charsetName))) }
            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * The whole stream as text in charsetName (closing it), or "" when there is none.
     */
    @JvmStatic
    fun inputStream2String(input: InputStream?, charsetName: String): String {
        if (input == null) return ""
        return input.use { String(it.readBytes(), charset(charsetName)) }
    }

    /**
     * The bytes of the file at path, or an empty array when it can't be read.
     */
    @JvmStatic
    fun getContent(path: String?): ByteArray = readFile2BytesByStream(path?.let { File(it) }) ?: ByteArray(0)

    /**
     * Size of the file in bytes, 0 when it does not exist.
     */
    @JvmStatic
    fun getLength(file: File?): Long = if (file != null && file.isFile) file.length() else 0L

    /**
     * True when the folder exists afterwards (made with its parents if needed).
     */
    @JvmStatic
    fun createOrExistsDir(file: File?): Boolean = file != null && (if (file.exists()) file.isDirectory else file.mkdirs())

    @JvmStatic
    fun createOrExistsDir(path: String?): Boolean = createOrExistsDir(path?.let { File(it) })

    /**
     * Deletes a file, or a folder with everything in it.
     */
    @JvmStatic
    fun delete(file: File?): Boolean = file != null && (!file.exists() || file.deleteRecursively())

    @JvmStatic
    fun delete(path: String?): Boolean = delete(path?.let { File(it) })

    /**
     * Deletes everything in the folder and keeps the folder.
     */
    @JvmStatic
    fun deleteAllInDir(dir: File?): Boolean =
        dir != null && dir.isDirectory && (dir.listFiles() ?: emptyArray()).all { it.deleteRecursively() }

    @JvmStatic
    fun deleteAllInDir(path: String?): Boolean = deleteAllInDir(path?.let { File(it) })

    /**
     * Copies a file or folder to dest (replacing what is there).
     */
    @JvmStatic
    fun copy(src: File?, dest: File?): Boolean {
        if (src == null || dest == null || !src.exists()) return false
        return try {
            src.copyRecursively(dest, true)
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Renames the file in its folder; false when a file of that name exists already.
     */
    @JvmStatic
    fun rename(file: File?, newName: String): Boolean {
        if (file == null || !file.exists() || newName.isBlank()) return false
        if (newName == file.name) return true
        val newFile = File(file.parent, newName)
        return !newFile.exists() && file.renameTo(newFile)
    }

    @JvmStatic
    fun rename(path: String?, newName: String): Boolean = rename(path?.let { File(it) }, newName)

    /**
     * MD5 of the file's bytes as upper-case hex, "" when it can't be read.
     */
    @JvmStatic
    fun getFileMD5ToString(file: File?): String {
        if (file == null || !file.isFile) return ""
        val digest = MessageDigest.getInstance("MD5")
        try {
            file.inputStream().use { input ->
                val buffer = ByteArray(8192)
                while (true) {
                    val read = input.read(buffer)
                    if (read == -1) break
                    digest.update(buffer, 0, read)
                }
            }
        } catch (e: Exception) {
            return ""
        }
        return digest.digest().joinToString("") { "%02X".format(it) }
    }

    /**
     * The last segment of a path, e.g. "b.txt" for "/a/b.txt".
     */
    @JvmStatic
    fun getFileName(path: String?): String {
        if (path.isNullOrEmpty()) return ""
        return path.substring(path.lastIndexOf(File.separatorChar) + 1)
    }

    @JvmStatic
    fun getFileName(file: File?): String = file?.name ?: ""

    /**
     * The file name without its extension, e.g. "b" for "/a/b.txt".
     */
    @JvmStatic
    fun getFileNameNoExtension(path: String?): String {
        val name = getFileName(path)
        val dot = name.lastIndexOf('.')
        return if (dot == -1) name else name.substring(0, dot)
    }

    @JvmStatic
    fun getFileNameNoExtension(file: File?): String = getFileNameNoExtension(file?.path)

    /**
     * The extension without the dot, e.g. "txt" for "/a/b.txt"; "" when there is none.
     */
    @JvmStatic
    fun getFileExtension(path: String?): String {
        val name = getFileName(path)
        val dot = name.lastIndexOf('.')
        return if (dot == -1) "" else name.substring(dot + 1)
    }

    @JvmStatic
    fun getFileExtension(file: File?): String = getFileExtension(file?.path)

    /**
     * The last path segment of a url, without query or fragment.
     */
    @JvmStatic
    fun getRemoteFileName(url: String?): String {
        if (url.isNullOrEmpty()) return ""
        return url.substringBefore('#').substringBefore('?').substringAfterLast('/')
    }

    /**
     * A file name for a download url: its last path segment, URL-decoded.
     */
    @JvmStatic
    fun determineFilename(url: String?): String {
        val name = getRemoteFileName(url)
        return try {
            URLDecoder.decode(name, "UTF-8")
        } catch (e: Exception) {
            name
        }
    }

    /**
     * The file name of a Content-Disposition header (filename*=charset''name or filename="name"),
     * "" when it names none.
     */
    @JvmStatic
    fun getFileNameByContentDisposition(contentDisposition: String?): String {
        if (contentDisposition.isNullOrEmpty()) return ""
        Regex("filename\\*=[^']*'[^']*'([^;]+)", RegexOption.IGNORE_CASE).find(contentDisposition)?.let {
            return it.groupValues[1].trim()
        }
        Regex("filename=\"?([^\";]+)\"?", RegexOption.IGNORE_CASE).find(contentDisposition)?.let {
            return it.groupValues[1].trim()
        }
        return ""
    }

    /**
     * The app's external files folder, or its internal one when there is no external storage.
     */
    @JvmStatic
    fun getExternalFileDir(context: Context): File = context.getExternalFilesDir(null) ?: context.filesDir

    /**
     * A byte count with a fitting unit and two decimals, e.g. "1.50KB" for 1536; "0B" for none.
     */
    @JvmStatic
    fun byte2FitMemorySize(size: Number): String {
        val byteSize = size.toLong()
        return when {
            byteSize <= 0 -> "0B"
            byteSize < 1024 -> "${byteSize}B"
            byteSize < 1048576 -> String.format(Locale.getDefault(), "%.2fKB", byteSize.toDouble() / 1024)
            byteSize < 1073741824 -> String.format(Locale.getDefault(), "%.2fMB", byteSize.toDouble() / 1048576)
            else -> String.format(Locale.getDefault(), "%.2fGB", byteSize.toDouble() / 1073741824)
        }
    }
}
