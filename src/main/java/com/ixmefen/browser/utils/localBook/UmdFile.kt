package com.ixmefen.browser.utils.localBook

import com.ixmefen.browser.bean.Book
import com.ixmefen.browser.bean.BookChapter
import com.ixmefen.browser.http.MD5Util
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.File
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.zip.InflaterInputStream

/**
 * umd：书名取文件头中的标题（UTF-16LE），没有时用文件名；章节取偏移表与标题表，正文为 zlib 压缩的 UTF-16LE 文本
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

    private class Umd(val offsets: List<Int>, val titles: List<String>, val text: String)

    /**
     * After the chunks, each "$" check(4) length(4) data block belongs to the chunk before it: 0x83 the
     * chapters' byte offsets (Int32 LE), 0x84 their titles (a length byte, then UTF-16LE), 0x81, 0x82
     * and 0x87 the block list, cover and pages; any other is a zlib block of the text.
     */
    private fun read(file: File): Umd? {
        val offsets = ArrayList<Int>()
        val titles = ArrayList<String>()
        val text = ByteArrayOutputStream()
        DataInputStream(file.inputStream().buffered()).use { input ->
            if (input.readInt() != 0x899B9ADE.toInt()) return null
            var id = 0
            var tag = input.read()
            while (tag == '#'.code || tag == '$'.code) {
                if (tag == '#'.code) {
                    id = input.readUnsignedByte() or (input.readUnsignedByte() shl 8)
                    input.readUnsignedByte()
                    input.skipBytes(input.readUnsignedByte() - 5)
                } else {
                    input.skipBytes(4)
                    val data = ByteArray(Integer.reverseBytes(input.readInt()) - 9)
                    input.readFully(data)
                    val buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN)
                    when (id) {
                        0x83 -> while (buffer.remaining() >= 4) offsets.add(buffer.getInt())
                        0x84 -> while (buffer.hasRemaining()) {
                            val title = ByteArray(buffer.get().toInt() and 0xFF)
                            buffer.get(title)
                            titles.add(String(title, Charsets.UTF_16LE))
                        }
                        0x81, 0x82, 0x87 -> {}
                        else -> text.write(InflaterInputStream(data.inputStream()).use { it.readBytes() })
                    }
                    id = 0
                }
                tag = input.read()
            }
        }
        return Umd(offsets, titles, String(text.toByteArray(), Charsets.UTF_16LE))
    }

    fun getChapterList(book: Book): ArrayList<BookChapter> {
        val umd = read(File(book.bookUrl)) ?: return ArrayList()
        return umd.offsets.indices.mapTo(ArrayList()) { i ->
            val title = umd.titles.getOrElse(i) { "第${i + 1}章" }
            BookChapter(
                url = MD5Util.md5Encode16(book.bookUrl + i + title),
                title = title,
                bookUrl = book.bookUrl,
                index = i,
                start = umd.offsets[i] / 2,
                end = (umd.offsets.getOrNull(i + 1)?.div(2) ?: umd.text.length).coerceAtMost(umd.text.length)
            )
        }
    }

    /**
     * 章节正文：UMD 的段落分隔符（U+2029）换为换行
     */
    fun getContent(book: Book, chapter: BookChapter): String? {
        val text = read(File(book.bookUrl))?.text ?: return null
        return if (chapter.start in 0..chapter.end) text.substring(chapter.start, chapter.end).replace('\u2029', '\n').trim() else null
    }
}
