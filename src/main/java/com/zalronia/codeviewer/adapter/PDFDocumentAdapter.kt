/*
 * Serves an existing PDF to Android printing. onLayout reports one document named fileName without
 * a page count, and onWrite copies the file byte for byte into the descriptor the framework
 * supplies. Each method checks the cancellation signal and answers through its callback; the
 * framework calls onLayout before onWrite.
 */
package com.zalronia.codeviewer.adapter

import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import java.io.File
import java.io.FileOutputStream

/** Hands a PDF file to the print framework as one document under fileName. */
class PDFDocumentAdapter(private val file: File, private val fileName: String) : PrintDocumentAdapter() {
    override fun onLayout(
        oldAttributes: PrintAttributes?, newAttributes: PrintAttributes?, cancellationSignal: CancellationSignal?,
        callback: LayoutResultCallback, extras: Bundle?
    ) {
        if (cancellationSignal?.isCanceled == true) {
            callback.onLayoutCancelled()
            return
        }
        val info = PrintDocumentInfo.Builder(fileName).setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT).build()
        // true marks the layout as changed, so the framework follows it with a write.
        callback.onLayoutFinished(info, true)
    }

    override fun onWrite(
        pages: Array<out PageRange>?, destination: ParcelFileDescriptor, cancellationSignal: CancellationSignal?,
        callback: WriteResultCallback
    ) {
        try {
            // The destination stays open: the print framework owns it.
            file.inputStream().use { it.copyTo(FileOutputStream(destination.fileDescriptor)) }
            // The signal is read only after the copy ends. The requested page ranges are not
            // consulted: the whole file is written and reported as ALL_PAGES.
            if (cancellationSignal?.isCanceled == true) callback.onWriteCancelled()
            else callback.onWriteFinished(arrayOf(PageRange.ALL_PAGES))
        } catch (e: Exception) {
            // Any read or write failure, such as a missing file, is reported with the exception's
            // message, which may be null.
            callback.onWriteFailed(e.message)
        }
    }
}
