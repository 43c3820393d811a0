/*
 * Lists the regular files in Documents/<app_name>/EditedFiles. A tap loads the file's text, name,
 * extension, language and path into Constants and then starts CodeViewerActivity, which takes them
 * from there. Every Constants field is written before the start, so the viewer finds all of them
 * set.
 */
package com.zalronia.codeviewer.activities

import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import com.zalronia.codeviewer.R
import com.zalronia.codeviewer.enum_.LanguageEnum
import com.zalronia.codeviewer.utils.Constants
import com.zalronia.codeviewer.utils.VersionChecker
import java.io.File

/** Lists the files that CodeViewerActivity saved; a tap opens one in the viewer. */
class EditedCodeFileActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // From Q on this is app-specific external Documents; below Q it is the public Documents
        // folder.
        val documents = if (VersionChecker.isAndroidQOrAbove()) {
            getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)
        } else {
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS)
        }
        val folder = File(documents, getString(R.string.app_name) + "/" + Constants.CODE_VIEWER_FOLDER)
        // Folders are skipped. A missing folder makes listFiles return null, which becomes an
        // empty list, and sorting by name keeps files[position] matched to the row shown.
        val files = folder.listFiles().orEmpty().filter { it.isFile }.sortedBy { it.name }

        val listView = ListView(this)
        listView.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, files.map { it.name })
        listView.setOnItemClickListener { _, _, position, _ -> openFile(files[position]) }
        setContentView(listView)
    }

    private fun openFile(file: File) {
        // readText reads the whole file at once, as UTF-8 by default.
        Constants.sourceCode = file.readText()
        Constants.strFileName = file.nameWithoutExtension
        Constants.languageExtension = file.extension
        // The extension picks the language: "py" gives PYTHON. An extension that no entry matches
        // leaves languageEnum null.
        Constants.languageEnum = LanguageEnum.values().firstOrNull { it.extension == file.extension }
        // As MainActivity sets it: a URI string from Q onward, where Share parses it, a path below.
        Constants.codeFilePath = if (VersionChecker.isAndroidQOrAbove()) {
            // The authority is the package name plus ".provider". FileProvider throws
            // IllegalArgumentException for a file outside its configured paths.
            FileProvider.getUriForFile(this, "$packageName.provider", file).toString()
        } else {
            file.path
        }
        val intent = Intent(this, CodeViewerActivity::class.java)
        // With CLEAR_TOP, a CodeViewerActivity already in the task has the activities above it
        // cleared instead of a second viewer being stacked on top.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }
}
