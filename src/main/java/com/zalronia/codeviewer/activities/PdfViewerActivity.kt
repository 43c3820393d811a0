package com.zalronia.codeviewer.activities

import android.os.Bundle
import android.print.PrintAttributes
import android.print.PrintManager
import android.util.Log
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.github.barteksc.pdfviewer.PDFView
import com.github.barteksc.pdfviewer.util.FitPolicy
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.zalronia.codeviewer.R
import com.zalronia.codeviewer.adapter.PDFDocumentAdapter
import com.zalronia.codeviewer.utils.Constants
import java.io.File

/**
 * Shows the PDF at Constants.pdfFileUri and prints it on the FAB tap.
 */
class PdfViewerActivity : AppCompatActivity() {
    private var pdfFile: File? = null
    private var fileName: String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pdf_viewer)
        // Throws if the activity starts without pdfFileUri set. onDestroy clears it when the viewer
        // closes, so every launch must set it again.
        val pdfFileUri = Constants.pdfFileUri!!

        val tvPdfFileTitle = findViewById<TextView>(R.id.tvPdfFileTitle)
        val pdfView = findViewById<PDFView>(R.id.pdfView)
        val printer = findViewById<FloatingActionButton>(R.id.fabPrinter)
        val progressBar = findViewById<ProgressBar>(R.id.progressBar)



        // Printing uses this File, not the URI. If it is null, tapping print does nothing.
        pdfFile = Constants.getFile(this, pdfFileUri,"pdf")
        // Throws if the display name cannot be resolved from the URI.
        fileName = Constants.getFileNameFromUri(pdfFileUri,this)!!
        if (fileName.contains(".")) {

            // "notes.v2.pdf" becomes "notes.v2"; only the last extension is removed.
            fileName = fileName.substring(0, fileName.lastIndexOf("."))

        }
        tvPdfFileTitle.text = fileName




        // The viewer renders straight from the content stream, independent of pdfFile.
        pdfView.fromStream(contentResolver.openInputStream(pdfFileUri))
            .enableAntialiasing(true)
            .spacing(0) // `0` means no distance between pages
            .autoSpacing(false) // add dynamic spacing to fit each page on its own on the screen
            .pageFitPolicy(FitPolicy.WIDTH)
            .fitEachPage(false) // fit each page to the view, else smaller pages are scaled relative to largest page.


            .onLoad { progressBar.visibility = View.GONE }
            .onError{
                // The spinner is hidden on failure too, otherwise it would spin forever.
                progressBar.visibility = View.GONE
                Toast.makeText(this,"Error: "+ it.message,Toast.LENGTH_LONG).show()
                Log.d("viewer_debug","Page Error= "+it.message)

            }
            .onPageError { _, error ->
                progressBar.visibility = View.GONE
                Toast.makeText(this,"Error: "+ error.message,Toast.LENGTH_LONG).show()
                Log.d("viewer_debug","Page Error= "+error.message)


            }
            .load()

        printer.setOnClickListener {
            pdfFile?.let {
                val printManager = getSystemService(PRINT_SERVICE) as PrintManager
                val printAdapter = PDFDocumentAdapter(it,fileName)
                val printAttributes = PrintAttributes.Builder().build()
                // "Document" is the print job name shown by the system print service.
                printManager.print("Document", printAdapter, printAttributes)
            }

        }


    }




    override fun onDestroy() {
        super.onDestroy()
        // Cleared when the viewer is closed, so a later launch cannot silently reuse this URI. A
        // configuration change keeps it for the recreated viewer.
        if (isFinishing) Constants.pdfFileUri = null
    }
}
