/*
 * Lists the PDF files found in the app-named folder, sorted by name. A tap stores the chosen
 * file's URI in Constants.pdfFileUri and then starts PdfViewerActivity, which reads the URI from
 * there, so the field has to be set before the start.
 */
package com.zalronia.codeviewer.activities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import com.zalronia.codeviewer.R
import com.zalronia.codeviewer.utils.Constants
import com.zalronia.codeviewer.utils.VersionChecker
import java.io.File

/** Lists the PDFs that CodeViewerActivity wrote; a tap opens one in PdfViewerActivity. */
class ConvertedPdfFileActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // From Android Q on, the folder is <app_name> inside app-specific external Documents;
        // below Q it is <app_name> at the external storage root.
        val folder = if (VersionChecker.isAndroidQOrAbove()) {
            File(getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), getString(R.string.app_name))
        } else {
            File(Environment.getExternalStorageDirectory(), getString(R.string.app_name))
        }
        // listFiles returns null when the folder is missing or unreadable, and orEmpty turns that
        // into an empty list. The adapter is built from this same sorted list, so files[position]
        // is the tapped row.
        val files = folder.listFiles().orEmpty().filter { it.extension == "pdf" }.sortedBy { it.name }

        val listView = ListView(this)
        listView.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, files.map { it.name })
        listView.setOnItemClickListener { _, _, position, _ ->
            Constants.pdfFileUri = Uri.fromFile(files[position])
            startActivity(Intent(this, PdfViewerActivity::class.java))
        }
        setContentView(listView)
    }
}
