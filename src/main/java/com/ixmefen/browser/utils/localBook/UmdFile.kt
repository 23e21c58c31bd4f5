package com.ixmefen.browser.utils.localBook

import com.ixmefen.browser.bean.Book
import java.io.File
import java.io.RandomAccessFile

/**
 * umd：书名取文件头中的标题（UTF-16LE），没有时用文件名
 */
object UmdFile {

    fun upBookInfo(book: Book) {
        book.name = readTitle(File(book.bookUrl)) ?: File(book.bookUrl).nameWithoutExtension
    }

    /**
     * The header is the magic 0xde9a9b89, then chunks "#" id(2) flag(1) length(1) data; chunk 2 holds
     * the title.
     */
    private fun readTitle(file: File): String? {
        RandomAccessFile(file, "r").use { raf ->
            if (raf.readInt() != 0x899B9ADE.toInt()) return null
            while (raf.filePointer < raf.length()) {
                if (raf.readByte() != '#'.code.toByte()) return null
                val id = raf.readUnsignedByte() or (raf.readUnsignedByte() shl 8)
                raf.readUnsignedByte()
                val len = raf.readUnsignedByte() - 5
                if (len < 0) return null
                val data = ByteArray(len)
                raf.readFully(data)
                if (id == 2) return String(data, Charsets.UTF_16LE)
            }
        }
        return null
    }
}
