// Small replacement for the file chooser's ChooserDialog, which no registry serves: it lists a folder's
// folders and the files that end with the filter's extensions, opens a folder when tapped, and hands the
// chosen file's path and File to the listener.
package com.obsez.android.lib.filechooser

import android.app.AlertDialog
import android.content.Context
import android.view.View
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import java.io.File

/**
 * `build()` must run before `show()`, because `build()` creates the dialog that `show()` and
 * `list()` use. Each listing puts ".." first when the folder has a parent. Folders come next and
 * then files, each group sorted by lowercase name. Tapping ".." or a folder lists that folder, and
 * tapping a file closes the dialog before the listener gets the file.
 */
class ChooserDialog(private val context: Context) {
    private var folder = File("/")
    private var dirOnly = false
    private var allowHidden = false
    private var extensions = listOf<String>()
    private var titleFollowsDir = false
    private var displayPath = false
    private var pathViewCustomizer: (TextView) -> Unit = {}
    private var chosenListener: (String, File) -> Unit = { _, _ -> }
    private val pathView = TextView(context)
    private val listView = ListView(context)
    private var entries = listOf<File>()
    private lateinit var dialog: AlertDialog

    fun withStartFile(path: String) = apply { folder = File(path) }

    fun withFilter(dirOnly: Boolean, allowHidden: Boolean, vararg extensions: String) = apply {
        this.dirOnly = dirOnly
        this.allowHidden = allowHidden
        this.extensions = extensions.toList()
    }

    fun titleFollowsDir(follow: Boolean) = apply { titleFollowsDir = follow }

    fun displayPath(display: Boolean) = apply { displayPath = display }

    fun customizePathView(customizer: (TextView) -> Unit) = apply { pathViewCustomizer = customizer }

    fun withChosenListener(listener: (String, File) -> Unit) = apply { chosenListener = listener }

    fun build() = apply {
        pathView.visibility = if (displayPath) View.VISIBLE else View.GONE
        pathViewCustomizer(pathView)
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        layout.addView(pathView)
        layout.addView(listView)
        listView.setOnItemClickListener { _, _, position, _ ->
            val file = entries[position]
            if (file.isDirectory) {
                list(file)
            } else {
                dialog.dismiss()
                chosenListener(file.absolutePath, file)
            }
        }
        dialog = AlertDialog.Builder(context).setTitle(if (titleFollowsDir) folder.name else "Choose a file")
            .setView(layout).setNegativeButton(android.R.string.cancel, null).create()
        list(folder)
    }

    fun show() = apply { dialog.show() }

    /** Shows the folder's parent as "..", then its folders and the files that pass the filter. */
    private fun list(dir: File) {
        val children = dir.listFiles().orEmpty().filter {
            (allowHidden || !it.isHidden) && (it.isDirectory ||
                !dirOnly && (extensions.isEmpty() || extensions.any { ext -> it.name.endsWith(".$ext", true) }))
        }.sortedWith(compareBy({ !it.isDirectory }, { it.name.lowercase() }))
        entries = listOfNotNull(dir.parentFile) + children
        val names = listOfNotNull(dir.parentFile?.let { ".." }) + children.map { if (it.isDirectory) it.name + "/" else it.name }
        listView.adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, names)
        pathView.text = dir.absolutePath
        if (titleFollowsDir) dialog.setTitle(dir.name)
    }
}
