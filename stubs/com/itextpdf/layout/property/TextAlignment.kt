// Stand-in for iText 7's TextAlignment, mapped to OpenPDF's alignment.
package com.itextpdf.layout.property

import com.lowagie.text.Element

enum class TextAlignment(internal val element: Int) {
    LEFT(Element.ALIGN_LEFT)
}
