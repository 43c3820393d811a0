package com.zalronia.codeviewer.utils

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.widget.ProgressBar
import android.widget.Toast

fun toast(context: Context, text: String) = Toast.makeText(context, text, Toast.LENGTH_SHORT).show()

/** The spinner shown while the viewer sets its text. */
object LoadingUtils {
    private var dialog: Dialog? = null

    fun showDialog(context: Context, isCancelable: Boolean) {
        dialog = AlertDialog.Builder(context).setView(ProgressBar(context)).setCancelable(isCancelable).show()
    }

    fun hideDialog() {
        dialog?.dismiss()
        dialog = null
    }
}

/** The progress dialog shown while a file is saved or a PDF is written. */
object MyAlertDialog {
    private var dialog: Dialog? = null

    fun show(context: Context, title: String, message: String?) {
        dialog = AlertDialog.Builder(context).setTitle(title).setMessage(message)
            .setView(ProgressBar(context)).setCancelable(false).show()
    }

    fun hide() {
        dialog?.dismiss()
        dialog = null
    }
}
