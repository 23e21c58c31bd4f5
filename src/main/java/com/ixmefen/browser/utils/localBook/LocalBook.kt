package com.ixmefen.browser.utils.localBook

import com.ixmefen.browser.MyApplication
import com.ixmefen.browser.bean.Book
import com.ixmefen.browser.bean.BookChapter
import com.ixmefen.browser.http.MD5Util
import com.ixmefen.browser.utils.EncodingDetect
import java.io.File
import java.nio.charset.Charset
import java.util.regex.Pattern

/**
 * 本地书：txt 按章节标题切分，epub 按目录顺序读取，umd 按其章节表读取
 */
object LocalBook {

    private val tocPattern = Pattern.compile(
        "^[ \\t　]*(第[0-9零〇一二两三四五六七八九十百千万]+[章节回卷集部篇].{0,30}|序章.{0,30}|楔子.{0,30}|尾声.{0,30})$",
        Pattern.MULTILINE
    )

    /**
     * 封面图片的保存路径
     */
    fun getCoverPath(path: String): String {
        val dir = File(MyApplication.context.filesDir, "covers")
        dir.mkdirs()
        return File(dir, MD5Util.md5Encode16(path) + ".jpg").path
    }

    fun getChapterList(book: Book): ArrayList<BookChapter> {
        return if (isEpub(book)) EpubFile.getChapterList(book)
        else if (isUmd(book)) UmdFile.getChapterList(book) else getTxtChapterList(book)
    }

    fun getContent(book: Book, chapter: BookChapter): String? {
        return if (isEpub(book)) EpubFile.getContent(book, chapter)
        else if (isUmd(book)) UmdFile.getContent(book, chapter) else {
            val text = readTxt(book)
            if (chapter.start in 0..chapter.end && chapter.end <= text.length) {
                text.substring(chapter.start, chapter.end).trim()
            } else null
        }
    }

    private fun isEpub(book: Book) = book.bookUrl.endsWith(".epub", true)

    private fun isUmd(book: Book) = book.bookUrl.endsWith(".umd", true)

    private fun readTxt(book: Book): String {
        val bytes = File(book.bookUrl).readBytes()
        val charset = runCatching { Charset.forName(EncodingDetect.getEncode(bytes)) }.getOrDefault(Charsets.UTF_8)
        return String(bytes, charset)
    }

    private fun getTxtChapterList(book: Book): ArrayList<BookChapter> {
        val text = readTxt(book)
        val list = ArrayList<BookChapter>()
        val matcher = tocPattern.matcher(text)
        var lastStart = 0
        var lastTitle = File(book.bookUrl).nameWithoutExtension
        while (matcher.find()) {
            // text before the first title becomes its own chapter when it is not blank
            if (matcher.start() > lastStart && (list.isNotEmpty() || text.substring(lastStart, matcher.start()).isNotBlank())) {
                list.add(chapter(book, lastTitle, lastStart, matcher.start(), list.size))
            }
            lastTitle = matcher.group().trim()
            lastStart = matcher.end()
        }
        list.add(chapter(book, lastTitle, lastStart, text.length, list.size))
        return list
    }

    private fun chapter(book: Book, title: String, start: Int, end: Int, index: Int) = BookChapter(
        url = MD5Util.md5Encode16(book.bookUrl + index + title),
        title = title,
        bookUrl = book.bookUrl,
        index = index,
        start = start,
        end = end
    )
}
