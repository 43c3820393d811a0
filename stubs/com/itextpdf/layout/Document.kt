// Stand-in for iText 7's layout Document: it adds paragraphs to OpenPDF's document and closing writes the file.
package com.itextpdf.layout

import com.itextpdf.kernel.pdf.PdfDocument
import com.itextpdf.layout.element.Paragraph

class Document(private val pdfDocument: PdfDocument) {
    fun add(paragraph: Paragraph) = apply { pdfDocument.document.add(paragraph.toElement()) }

    fun close() = pdfDocument.document.close()
}
