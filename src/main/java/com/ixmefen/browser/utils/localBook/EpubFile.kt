/*
 * Reads EPUB books directly from their zip archive, and each public call opens book.bookUrl and
 * closes it before returning. upBookInfo and getChapterList find the package document through
 * readOpf. getChapterList stores archive paths as chapter urls, and getContent later reads entries
 * by those paths. getImage takes a path from the archive root.
 */
package com.ixmefen.browser.utils.localBook

import com.ixmefen.browser.bean.Book
import com.ixmefen.browser.bean.BookChapter
import java.io.ByteArrayInputStream
import java.io.File
import java.io.InputStream
import java.util.zip.ZipFile
import org.jsoup.Jsoup
import org.jsoup.parser.Parser

/**
 * epub：读取 OPF 的书名、封面和阅读顺序，章节为 spine 中的各个文件
 */
object EpubFile {

    /**
     * dir is the OPF folder with a trailing slash, or empty at the root, and cover already
     * includes dir. spine lists (href, label) pairs in reading order, where label is the item's
     * manifest id or else its href.
     */
    private class Opf(val dir: String, val title: String?, val cover: String?, val spine: List<Pair<String, String>>)

    private fun readOpf(zip: ZipFile): Opf? {
        /**
         * A missing container, rootfile element or OPF entry gives null, which the callers treat
         * as nothing to read.
         */
        val container = zip.getEntry("META-INF/container.xml") ?: return null
        val containerDoc = Jsoup.parse(zip.getInputStream(container).readBytes().decodeToString(), "", Parser.xmlParser())
        val opfPath = containerDoc.selectFirst("rootfile")?.attr("full-path") ?: return null
        val opfEntry = zip.getEntry(opfPath) ?: return null
        val doc = Jsoup.parse(zip.getInputStream(opfEntry).readBytes().decodeToString(), "", Parser.xmlParser())
        /**
         * For example, OEBPS/content.opf gives OEBPS/, and content.opf at the root gives an empty
         * dir.
         */
        val dir = opfPath.substringBeforeLast('/', "").let { if (it.isEmpty()) "" else "$it/" }
        /**
         * Maps manifest id to href; if ids are duplicated, the last item wins.
         */
        val manifest = doc.select("manifest > item").associate { it.attr("id") to it.attr("href") }
        /**
         * The cover is looked up first through a meta named cover that points at a manifest id,
         * then through an item whose properties include cover-image.
         */
        val coverId = doc.select("meta").firstOrNull { it.attr("name") == "cover" }?.attr("content")
        val cover = manifest[coverId]
            ?: doc.select("manifest > item").firstOrNull { it.attr("properties").contains("cover-image") }?.attr("href")
        /**
         * Reverse map from href to id, which supplies the second element of each spine pair.
         */
        val titles = doc.select("manifest > item").associate { it.attr("href") to it.attr("id") }
        /**
         * Spine entries whose idref is not in the manifest are dropped.
         */
        val spine = doc.select("spine > itemref").mapNotNull { ref ->
            manifest[ref.attr("idref")]?.let { href -> href to (titles[href] ?: href) }
        }
        /**
         * The xml parser keeps the dc: prefix in tag names, so the full name is matched.
         */
        val title = doc.getElementsByTag("dc:title").firstOrNull()?.text()
        return Opf(dir, title, cover?.let { dir + it }, spine)
    }

    /**
     * 书名与封面写入 book，封面保存到 book.coverUrl
     */
    fun upBookInfo(book: Book) {
        // A return from inside use still closes the archive.
        ZipFile(book.bookUrl).use { zip ->
            val opf = readOpf(zip) ?: return
            // A missing or blank title leaves book.name as it was.
            if (!opf.title.isNullOrBlank()) book.name = opf.title
            val coverUrl = book.coverUrl
            val entry = opf.cover?.let { zip.getEntry(it) }
            // The cover is written only when the archive has the entry and book.coverUrl names a
            // target file; that file is overwritten.
            if (entry != null && coverUrl != null) {
                zip.getInputStream(entry).use { input -> File(coverUrl).outputStream().use { input.copyTo(it) } }
            }
        }
    }

    /**
     * index counts only spine files found in the archive. If the second of three is missing, the
     * third gets index 1, while its fallback title still numbers it 3.
     */
    fun getChapterList(book: Book): ArrayList<BookChapter> {
        val list = ArrayList<BookChapter>()
        ZipFile(book.bookUrl).use { zip ->
            val opf = readOpf(zip) ?: return list
            opf.spine.forEachIndexed { i, (href, _) ->
                val entry = zip.getEntry(opf.dir + href) ?: return@forEachIndexed
                val html = zip.getInputStream(entry).readBytes().decodeToString()
                val doc = Jsoup.parse(html)
                // The title is the first h1-h3 text, then the html title, then a numbered fallback
                // taken from the spine position.
                val title = doc.selectFirst("h1,h2,h3")?.text()?.takeIf { it.isNotBlank() }
                    ?: doc.title().takeIf { it.isNotBlank() } ?: "第${i + 1}章"
                // url keeps dir, so getContent can open the entry by it directly.
                list.add(BookChapter(url = opf.dir + href, title = title, bookUrl = book.bookUrl, index = list.size))
            }
        }
        return list
    }

    /**
     * 章节正文：段落以换行分隔，图片保留为 img 标签
     */
    fun getContent(book: Book, chapter: BookChapter): String? {
        ZipFile(book.bookUrl).use { zip ->
            val entry = zip.getEntry(chapter.url) ?: return null
            val doc = Jsoup.parse(zip.getInputStream(entry).readBytes().decodeToString())
            val body = doc.body()
            // Each image becomes literal text markup, so the tag survives the text extraction
            // below. SVG image elements take their address from xlink:href.
            body.select("img,image").forEach { img ->
                val src = img.attr("src").ifBlank { img.attr("xlink:href") }
                img.replaceWith(org.jsoup.nodes.TextNode("<img src=\"${resolve(chapter.url, src)}\">"))
            }
            // One line per paragraph, heading or innermost div; if none of them yields text, the
            // whole body text is used.
            return body.select("p,h1,h2,h3,h4,div:not(:has(p,div))").joinToString("\n") { it.wholeText().trim() }
                .ifBlank { body.wholeText() }
        }
    }

    /**
     * epub 内图片的数据，href 为相对 epub 根目录的路径
     */
    fun getImage(book: Book, href: String): InputStream? {
        // A missing file gives null before any ZipFile is opened.
        if (!File(book.bookUrl).exists()) return null
        // The bytes are copied out, so the returned stream stays readable after the archive
        // closes.
        ZipFile(book.bookUrl).use { zip ->
            val entry = zip.getEntry(href.removePrefix("/")) ?: return null
            return ByteArrayInputStream(zip.getInputStream(entry).readBytes())
        }
    }

    /**
     * Resolves href against the chapter's folder. Base OEBPS/Text/c1.xhtml with ../Images/a.jpg
     * gives OEBPS/Images/a.jpg. A ".." at the root is ignored, and "." and empty segments are
     * skipped.
     */
    private fun resolve(base: String, href: String): String {
        val parts = base.substringBeforeLast('/', "").split('/').filter { it.isNotEmpty() }.toMutableList()
        href.split('/').forEach {
            when (it) {
                ".." -> if (parts.isNotEmpty()) parts.removeAt(parts.size - 1)
                ".", "" -> {}
                else -> parts.add(it)
            }
        }
        return parts.joinToString("/")
    }
}
