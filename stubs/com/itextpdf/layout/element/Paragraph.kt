// Stand-in for iText 7's Paragraph: it keeps the text and its style, and becomes an OpenPDF paragraph when added.
package com.itextpdf.layout.element

import com.itextpdf.kernel.font.PdfFont
import com.itextpdf.layout.property.TextAlignment
import com.lowagie.text.FontFactory

/**
 * Keeps the text and style settings and turns them into an OpenPDF paragraph; padding becomes
 * indentation and margins become spacing, which is not iText 7's box model.
 */
class Paragraph(private val text: String) {
    private var fontName = FontFactory.HELVETICA
    private var fontSize = 12f
    private var alignment = TextAlignment.LEFT
    private var marginTop = 0f
    private var marginBottom = 0f
    private var paddingLeft = 0f
    private var paddingRight = 0f

    fun setFont(font: PdfFont) = apply { fontName = font.name }
    fun setFontSize(size: Float) = apply { fontSize = size }
    fun setTextAlignment(alignment: TextAlignment) = apply { this.alignment = alignment }
    fun setMarginTop(margin: Float) = apply { marginTop = margin }
    fun setMarginBottom(margin: Float) = apply { marginBottom = margin }
    fun setPaddingLeft(padding: Float) = apply { paddingLeft = padding }
    fun setPaddingRight(padding: Float) = apply { paddingRight = padding }

    internal fun toElement() = com.lowagie.text.Paragraph(text, FontFactory.getFont(fontName, fontSize)).also {
        it.alignment = alignment.element
        it.spacingBefore = marginTop
        it.spacingAfter = marginBottom
        it.indentationLeft = paddingLeft
        it.indentationRight = paddingRight
    }
}
