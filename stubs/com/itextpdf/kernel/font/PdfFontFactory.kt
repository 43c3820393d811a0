// Stand-in for iText 7's fonts: a font is named here and looked up by OpenPDF's FontFactory when written.
package com.itextpdf.kernel.font

class PdfFont internal constructor(internal val name: String)

object PdfFontFactory {
    fun createFont(name: String) = PdfFont(name)
}
