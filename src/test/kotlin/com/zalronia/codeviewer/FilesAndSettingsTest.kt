/*
 * Robolectric tests that follow data across screens. One test writes settings in SettingActivity
 * and checks that a viewer opened afterwards follows them. Another saves a file, finds it in the
 * edited-files list and reopens it. A third converts a PDF, then lists, shows and prints it.
 * Printing goes to the CapturingPrintManager shadow, which keeps the adapter so the test can call
 * onLayout and onWrite itself and compare the bytes written with the PDF on disk.
 */
package com.zalronia.codeviewer

import android.os.CancellationSignal
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import android.print.PrintJob
import android.print.PrintManager
import android.util.TypedValue
import android.view.View
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.blacksquircle.ui.editorkit.plugin.linenumbers.LineNumbersPlugin
import com.github.barteksc.pdfviewer.PDFView
import com.zalronia.codeviewer.activities.CodeViewerActivity
import com.zalronia.codeviewer.activities.PdfViewerActivity
import com.zalronia.codeviewer.enum_.LanguageEnum
import com.zalronia.codeviewer.utils.Constants
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Keeps the adapter that the app hands to the print framework, which has no print service here. */
@Implements(PrintManager::class)
class CapturingPrintManager {
    /**
     * Replaces PrintManager.print in tests configured with this shadow. It starts no job and
     * returns no PrintJob.
     */
    @Implementation
    fun print(printJobName: String, documentAdapter: PrintDocumentAdapter, attributes: PrintAttributes?): PrintJob? {
        adapter = documentAdapter
        return null
    }

    companion object {
        /**
         * Static, so it keeps the last adapter across tests in the same process until it is
         * overwritten.
         */
        var adapter: PrintDocumentAdapter? = null
    }
}

@Config(shadows = [CapturingPrintManager::class])
class FilesAndSettingsTest : AppTest() {
    /**
     * The list screens set a ListView as their whole content. This looks it up under
     * android.R.id.content.
     */
    private fun listIn(screen: android.app.Activity) = screen.findViewById<View>(android.R.id.content).find(ListView::class.java)!!

    @Test
    fun changedSettingsAreStoredAndTheViewerFollowsThem() {
        val settings = start(home().tap(R.id.layoutSetting))
        // Word wrap starts off and line numbers on, so these clicks turn wrap on and numbers off.
        settings.findViewById<SwitchCompat>(R.id.switchWordWrap).performClick()
        settings.findViewById<SwitchCompat>(R.id.switchLineNumber).performClick()
        // Setting progress from code runs the listener too, so size 18 is stored.
        settings.findViewById<SeekBar>(R.id.seekBarFontSize).progress = 8
        assertEquals("Font size: 18", settings.findViewById<TextView>(R.id.tvFontSize).text.toString())

        val editor = openInViewer("a.txt", "text", R.id.radioPlainText).editor
        assertFalse(editor.isHorizontallyScrollableCompat())
        assertFalse(editor.hasPlugin(LineNumbersPlugin.PLUGIN_ID))
        // The size is applied in sp, so 18 sp times the display's scaled density gives the
        // expected pixel size.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18f, settings.resources.displayMetrics), editor.textSize)
    }

    @Test
    fun savedFileIsListedAndReopensInTheViewer() {
        val viewer = openInViewer("tool.py", "print(1)\n", R.id.radioPython)
        viewer.editor.text.append("print(2)\n")
        viewer.findViewById<View>(R.id.imgSaveCode).performClick()
        // Cleared so that the assertion below shows the list screen sets the language from the
        // extension.
        Constants.languageEnum = null

        val edited = start(home().tap(R.id.layoutEditedFiles))
        val list = listIn(edited)
        // Only one file was saved, so it is row 0.
        assertEquals("tool.py", list.adapter.getItem(0))
        shadowOf(list).performItemClick(0)
        assertEquals(CodeViewerActivity::class.java.name, shadowOf(edited).nextStartedActivity.component!!.className)
        assertEquals("print(1)\nprint(2)\n", Constants.sourceCode)
        assertEquals("tool", Constants.strFileName)
        assertEquals("py", Constants.languageExtension)
        assertEquals(LanguageEnum.PYTHON, Constants.languageEnum)
        // From Q on, the path is a content URI from the app's FileProvider, with the space in
        // "Code Viewer" percent-encoded.
        assertEquals("content://com.zalronia.codeviewer.provider/files/Documents/Code%20Viewer/EditedFiles/tool.py", Constants.codeFilePath)
    }

    @Test
    fun convertedPdfIsListedViewedAndPrinted() {
        val viewer = openInViewer("Doc.js", "let a = 1\n", R.id.radioJavascript)
        shadowOf(viewer).clickMenuItem(R.id.navConvertToPdf)
        val pdf = File(viewer.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "Code Viewer/Doc.pdf")
        waitFor { ShadowToast.getTextOfLatestToast() == "Code is successfully converted into pdf" }

        val converted = start(home().tap(R.id.layoutPdfFiles))
        val list = listIn(converted)
        assertEquals("Doc.pdf", list.adapter.getItem(0))
        shadowOf(list).performItemClick(0)
        // Rotated once: the recreated viewer still has the file.
        val pdfViewer = Robolectric.buildActivity(PdfViewerActivity::class.java, shadowOf(converted).nextStartedActivity).setup().recreate().get()
        // The title is the PDF's name without its extension.
        assertEquals("Doc", pdfViewer.findViewById<TextView>(R.id.tvPdfFileTitle).text.toString())
        // The page count is read only after the progress bar is gone.
        waitFor { pdfViewer.findViewById<ProgressBar>(R.id.progressBar).visibility == View.GONE }
        assertEquals(1, pdfViewer.findViewById<PDFView>(R.id.pdfView).pageCount)

        pdfViewer.findViewById<View>(R.id.fabPrinter).performClick()
        // The print click must have handed an adapter to PrintManager.print, where the shadow kept
        // it.
        val adapter = CapturingPrintManager.adapter!!
        var info: PrintDocumentInfo? = null
        // Null attributes are enough here because onLayout reads only the signal and the file
        // name.
        adapter.onLayout(null, null, CancellationSignal(), object : PrintDocumentAdapter.LayoutResultCallback() {
            override fun onLayoutFinished(documentInfo: PrintDocumentInfo, changed: Boolean) {
                info = documentInfo
            }
        }, null)
        assertEquals("Doc", info!!.name)
        val printed = File.createTempFile("printed", ".pdf")
        var written = false
        // onWrite writes straight to this descriptor and leaves it open.
        val destination = ParcelFileDescriptor.open(printed, ParcelFileDescriptor.MODE_WRITE_ONLY)
        adapter.onWrite(arrayOf(PageRange.ALL_PAGES), destination, CancellationSignal(), object : PrintDocumentAdapter.WriteResultCallback() {
            override fun onWriteFinished(pages: Array<out PageRange>) {
                written = true
            }
        })
        assertTrue(written)
        // The printed bytes must equal the converted PDF exactly.
        assertArrayEquals(pdf.readBytes(), printed.readBytes())
    }
}
