// Stand-in for iText 7's PdfWriter and PdfDocument, whose licence rules iText out here: they hand on to
// OpenPDF, which writes the real PDF.
package com.itextpdf.kernel.pdf

import java.io.FileOutputStream

class PdfWriter(path: String) {
    internal val output = FileOutputStream(path)
}

class PdfDocument(writer: PdfWriter) {
    internal val document = com.lowagie.text.Document()

    init {
        com.lowagie.text.pdf.PdfWriter.getInstance(document, writer.output)
        document.open()
    }
}
