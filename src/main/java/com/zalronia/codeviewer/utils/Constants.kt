package com.zalronia.codeviewer.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.OpenableColumns
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.zalronia.codeviewer.enum_.LanguageEnum
import java.io.File

/** What the screens hand on to each other: the open file, its language and the PDF to view. */
object Constants {
    /** Folder under <app_name> where the viewer saves edited files. */
    const val CODE_VIEWER_FOLDER = "EditedFiles"

    var languageEnum: LanguageEnum? = null
    var languageExtension = ""
    var strFileName: String? = null
    var codeFilePath: String? = null
    var sourceCode: String? = null
    var pdfFileUri: Uri? = null

    /** The display name of a content URI, the last path segment of any other. */
    fun getFileNameFromUri(uri: Uri, context: Context): String? {
        if (uri.scheme != "content") return uri.lastPathSegment
        context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
            if (it.moveToFirst()) return it.getString(0)
        }
        return null
    }

    /** Copies what the URI holds to the app's cache, under its name with this extension; null when it can't be read. */
    fun getFile(context: Context, uri: Uri, extension: String): File? = try {
        val name = getFileNameFromUri(uri, context)!!.substringBeforeLast(".")
        val file = File(context.cacheDir, "$name.$extension")
        context.contentResolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
        file
    } catch (e: Exception) {
        null
    }

    fun shareCodeFile(context: Context, uri: Uri) {
        val intent = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(Intent.createChooser(intent, "Share file"))
    }

    fun hideKeyboard(activity: Activity) {
        val view = activity.currentFocus ?: View(activity)
        val manager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
