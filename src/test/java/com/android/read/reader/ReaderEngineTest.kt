package com.android.read.reader

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import com.android.read.reader.model.NovelChapter
import com.melmezo.core.App
import com.android.read.utils.NightModeListener
import com.android.read.utils.ReadApp
import com.android.read.utils.ReaderUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import com.ixmefen.browser.FreshApp
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.lang.reflect.Proxy

/** The reader engine lays a chapter out into pages and turns them, in page-flip and in scroll mode. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class ReaderEngineTest {
    @get:Rule val fresh = FreshApp()
    private lateinit var app: Application
    private val chapters = (1..2).map { n -> NovelChapter().apply { id = "$n"; name = "Chapter $n"; sort = n } }

    /** A listener of the reader's callback interfaces that reads no web content and has no filter rules. */
    private inline fun <reified T> listener(): T = Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
        when (method.returnType) {
            Boolean::class.javaPrimitiveType -> false
            Int::class.javaPrimitiveType -> 0
            else -> null
        }
    } as T

    @Before
    fun writeChapters() {
        app = RuntimeEnvironment.getApplication()
        App.init(app, false, 1, "1", "", "", "", object : App.AppListener { override fun isNight() = false })
        ReadApp.init(app, app.packageName, NightModeListener { false })
        for (chapter in chapters) {
            val text = (1..60).joinToString("\n") { "Paragraph $it of ${chapter.name}: the quick brown fox jumps over the lazy dog." }
            // Page-flip mode keeps a book's chapters under its id, scroll mode under the id's md5.
            for (bookId in listOf("book", ReadApp.md5Encode16("book"))) {
                ReaderUtils.writeFile(ReaderUtils.getChapterFile(bookId, "source", chapter.sort).path, text, false)
            }
        }
    }

    /** Waits, bounded, until the renderer's open or relayout calls back its listener. */
    private fun awaitOpened(start: (PageRenderer.OpenBookListener) -> Unit) {
        var opened = false
        start(object : PageRenderer.OpenBookListener {
            override fun onSuccess() { opened = true }
            override fun onFailed(msg: String) {}
            override fun onStart() {}
        })
        val deadline = System.currentTimeMillis() + 10_000
        while (!opened && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }
        assertTrue(opened)
    }

    /** A page-flip renderer with chapter 1 opened at the given begin and end offsets, and drawn. */
    private fun openedAt(position: IntArray): PageRenderer {
        val renderer = PageRenderer(app, "book", "source", chapters, false, null, null, false, null)
        renderer.setReaderListener(listener())
        renderer.setReadPageListener(listener())
        awaitOpened { renderer.openBook(1, null, position, it) }
        renderer.draw(Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)))
        return renderer
    }

    @Test
    fun pageFlipModePagesAChapterAndTurnsForwardAndBack() {
        val renderer = openedAt(intArrayOf(0, 0))
        assertTrue(renderer.getPageNum() > 1)
        assertEquals(1, renderer.getCurrentPage())
        assertTrue(renderer.getPageContent()!!.startsWith("\u3000\u3000Paragraph 1 of Chapter 1"))
        val firstPage = renderer.getPosition()

        assertEquals(ReaderStatus.LOAD_SUCCESS, renderer.nextPage())
        assertEquals(2, renderer.getCurrentPage())
        val secondPage = renderer.getPosition()
        assertEquals(firstPage[2], secondPage[1])
        assertTrue(secondPage[2] > secondPage[1])

        assertEquals(ReaderStatus.LOAD_SUCCESS, renderer.prevPage())
        assertEquals(1, renderer.getCurrentPage())
        assertEquals(firstPage[1], renderer.getPosition()[1])
    }

    @Test
    fun pageFlipModeKeepsItsPlaceWhenReopenedOrLaidOutAgain() {
        val saved = openedAt(intArrayOf(0, 0)).apply { nextPage(); nextPage() }.getPosition()
        // A book reopened at its saved position shows the page that holds it.
        val renderer = openedAt(intArrayOf(saved[1], saved[2]))
        val shown = renderer.getPosition()
        assertTrue(renderer.getCurrentPage() > 1)
        assertTrue("${shown.toList()} holds ${saved[1]}", saved[1] in shown[1] until shown[2])

        // A smaller font on the chapter's last page lays it out on fewer pages, and the page shown is one of them.
        while (renderer.getCurrentPage() < renderer.getPageNum()) renderer.nextPage()
        val pagesBefore = renderer.getPageNum()
        awaitOpened { renderer.setReadFontSize(12, it) }
        assertTrue(renderer.getPageNum() < pagesBefore)
        assertTrue(renderer.getCurrentPage() in 1..renderer.getPageNum())
    }

    @Test
    fun aPictureLargerThanTheImageCacheIsHandedOutDrawable() {
        val file = java.io.File(app.cacheDir, "large.png")
        javax.imageio.ImageIO.write(java.awt.image.BufferedImage(4000, 3500, java.awt.image.BufferedImage.TYPE_BYTE_GRAY), "png", file)
        val bitmap = ImageProvider.getImage(file.path)!!
        assertTrue(bitmap.byteCount > ImageProvider.getCacheSize())
        assertTrue(!bitmap.isRecycled)
    }

    @Test
    fun scrollModeTurnsPagesAndLoadsTheNextAndPreviousChapter() {
        val renderer = PageRenderer2(app, "book", "source", chapters, true, null, null)
        renderer.setReaderListener(listener())
        renderer.setReadPageListener(listener())
        assertEquals(1, renderer.openBook(1, "", intArrayOf(0, 0)))
        assertTrue(renderer.allContent.any { it.content?.contains("Paragraph 60 of Chapter 1") == true })

        // The first turn lays out page 1, the second moves to page 2 where page 1 ended.
        assertEquals(ReaderStatus.LOAD_SUCCESS, renderer.nextPage())
        val firstPage = renderer.getPosition()
        assertEquals(ReaderStatus.LOAD_SUCCESS, renderer.nextPage())
        assertEquals(firstPage[2], renderer.getPosition()[1])
        assertEquals(ReaderStatus.LOAD_SUCCESS, renderer.prevPage())
        assertEquals(0, renderer.getPosition()[1])

        // Scrolling past either end of a chapter loads the next or previous one whole.
        assertEquals(ReaderStatus.LOAD_SUCCESS, renderer.loadNextChapter())
        assertEquals(2, renderer.allContent.first().chapterNum)
        assertEquals(ReaderStatus.LOAD_SUCCESS, renderer.loadPreChapter(2))
        assertEquals(1, renderer.allContent.first().chapterNum)
        assertEquals(ReaderStatus.NO_PRE_PAGE, renderer.loadPreChapter(1))
    }
}
