// Stand-in for pdfium-android's native renderer, which ships only Android libraries and can't load on this
// host: OpenPDF reads the page count and sizes, and each page is drawn as a blank white page.
package com.shockwave.pdfium

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import com.lowagie.text.pdf.PdfReader
import com.lowagie.text.Rectangle
import com.shockwave.pdfium.util.Size

class PdfDocument internal constructor(internal val pageSizes: List<Rectangle>)

class PdfiumCore(context: Context) {
    private val densityDpi = context.resources.displayMetrics.densityDpi

    fun newDocument(data: ByteArray, password: String?): PdfDocument {
        val reader = PdfReader(data, password?.toByteArray())
        val sizes = (1..reader.numberOfPages).map { reader.getPageSizeWithRotation(it) }
        reader.close()
        return PdfDocument(sizes)
    }

    fun getPageCount(document: PdfDocument) = document.pageSizes.size

    /** The page's size in pixels at the screen's density; PDF sizes are in points, 72 to the inch. */
    fun getPageSize(document: PdfDocument, index: Int): Size {
        val page = document.pageSizes[index]
        return Size((page.width * densityDpi / 72).toInt(), (page.height * densityDpi / 72).toInt())
    }

    fun openPage(document: PdfDocument, index: Int) = index.toLong()

    fun renderPageBitmap(
        document: PdfDocument, bitmap: Bitmap, index: Int, startX: Int, startY: Int, width: Int, height: Int,
        renderAnnotations: Boolean
    ) = bitmap.eraseColor(Color.WHITE)

    fun closeDocument(document: PdfDocument) {}
}
