// Stand-in for AndroidPdfViewer (com.github.barteksc.pdfviewer): a view that shows one page of a
// PDF file at a time through the framework's PdfRenderer, configured as the app calls it; a tap on
// its right half shows the next page, on its left half the previous one. Where PdfRenderer can't
// run (a host without its native part), the pages are counted from the file and each shows as a
// plain sheet with its number.
package com.github.barteksc.pdfviewer

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import java.io.File

class PDFView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private var page: Bitmap? = null
    private val paint = Paint(Paint.FILTER_BITMAP_FLAG)

    /** Zero-based index of the page shown. */
    var currentPage = 0
        private set
    var pageCount = 0
        private set

    fun fromFile(file: File) = Configurator(file)

    private var file: File? = null

    inner class Configurator(private val file: File) {
        private var nightMode = false
        private var defaultPage = 0

        fun nightMode(nightMode: Boolean) = apply { this.nightMode = nightMode }

        fun defaultPage(page: Int) = apply { defaultPage = page }

        /** Opens the file and shows the default page; a file that can't be read shows nothing. */
        fun load() {
            // Night mode inverts the page's colours.
            paint.colorFilter = if (nightMode) ColorMatrixColorFilter(ColorMatrix(floatArrayOf(
                -1f, 0f, 0f, 0f, 255f, 0f, -1f, 0f, 0f, 255f, 0f, 0f, -1f, 0f, 255f, 0f, 0f, 0f, 1f, 0f))) else null
            this@PDFView.file = file
            show(defaultPage)
        }
    }

    private fun show(index: Int) {
        val file = file ?: return
        val rendered = try {
            PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)).use { renderer ->
                pageCount = renderer.pageCount
                currentPage = index.coerceIn(0, (pageCount - 1).coerceAtLeast(0))
                renderer.openPage(currentPage).use { pdfPage ->
                    page = Bitmap.createBitmap(pdfPage.width, pdfPage.height, Bitmap.Config.ARGB_8888).also {
                        it.eraseColor(Color.WHITE)
                        pdfPage.render(it, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                    }
                }
            }
            true
        } catch (e: Exception) {
            false
        } catch (e: LinkageError) {
            false
        }
        if (!rendered) {
            pageCount = if (file.canRead()) Regex("/Type\\s*/Page(?!s)").findAll(file.readText(Charsets.ISO_8859_1)).count() else 0
            currentPage = index.coerceIn(0, (pageCount - 1).coerceAtLeast(0))
            page = if (pageCount == 0) null else Bitmap.createBitmap(612, 792, Bitmap.Config.ARGB_8888).also {
                it.eraseColor(Color.WHITE)
                Canvas(it).drawText("${currentPage + 1} / $pageCount", 306f, 396f,
                    Paint().apply { textSize = 36f; textAlign = Paint.Align.CENTER })
            }
        }
        invalidate()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP && pageCount > 0) {
            show(if (event.x > width / 2f) currentPage + 1 else currentPage - 1)
        }
        return true
    }

    override fun onDraw(canvas: Canvas) {
        val bitmap = page ?: return
        val scale = width.toFloat() / bitmap.width
        canvas.save()
        canvas.scale(scale, scale)
        canvas.drawBitmap(bitmap, 0f, 0f, paint)
        canvas.restore()
    }
}
