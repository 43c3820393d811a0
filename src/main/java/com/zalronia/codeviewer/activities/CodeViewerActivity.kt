/*
 * Shows the source code held in the shared Constants object inside an editor widget, choosing
 * syntax highlighting from Constants.languageEnum and turning editor plugins on or off from
 * AppPreference flags. onCreate wires the views and buttons, then loads the text after a short
 * timer while a loading dialog is shown. Menu actions open find and replace, go to line, theme
 * selection, sharing and PDF export, while the save button writes the editor text into a Documents
 * subfolder. Saving and PDF export both end by showing the interstitial ad in mInterstitialAd, if
 * one has loaded, and then clearing it and requesting another. A theme change copies the current
 * text back into Constants.sourceCode and starts this activity again so that it reloads.
 */
package com.zalronia.codeviewer.activities

import android.app.AlertDialog
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Environment
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider

import com.blacksquircle.ui.editorkit.exception.LineException
import com.blacksquircle.ui.editorkit.gotoLine
import com.blacksquircle.ui.editorkit.model.FindParams
import com.blacksquircle.ui.editorkit.plugin.autocomplete.codeCompletion
import com.blacksquircle.ui.editorkit.plugin.base.PluginSupplier
import com.blacksquircle.ui.editorkit.plugin.autoindent.autoIndentation
import com.blacksquircle.ui.editorkit.plugin.delimiters.highlightDelimiters
import com.blacksquircle.ui.editorkit.plugin.linenumbers.lineNumbers
import com.blacksquircle.ui.editorkit.plugin.pinchzoom.pinchZoom
import com.blacksquircle.ui.editorkit.utils.EditorTheme
import com.blacksquircle.ui.editorkit.widget.TextProcessor
import com.blacksquircle.ui.editorkit.widget.TextScroller
import com.blacksquircle.ui.language.cpp.CppLanguage
import com.blacksquircle.ui.language.html.HtmlLanguage
import com.blacksquircle.ui.language.java.JavaLanguage
import com.blacksquircle.ui.language.javascript.JavaScriptLanguage
import com.blacksquircle.ui.language.json.JsonLanguage
import com.blacksquircle.ui.language.kotlin.KotlinLanguage
import com.blacksquircle.ui.language.php.PhpLanguage
import com.blacksquircle.ui.language.plaintext.PlainTextLanguage
import com.blacksquircle.ui.language.python.PythonLanguage
import com.blacksquircle.ui.language.xml.XmlLanguage
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.itextpdf.kernel.font.PdfFontFactory
import com.itextpdf.kernel.pdf.PdfDocument
import com.itextpdf.kernel.pdf.PdfWriter
import com.itextpdf.layout.Document
import com.itextpdf.layout.element.Paragraph
import com.itextpdf.layout.property.TextAlignment
import com.zalronia.codeviewer.R
import com.zalronia.codeviewer.adapter.AutoCompleteAdapter
import com.zalronia.codeviewer.enum_.LanguageEnum
import com.zalronia.codeviewer.enum_.ThemeEnum
import com.zalronia.codeviewer.fragments.ThemeDialog
import com.zalronia.codeviewer.listener.ThemeListener
import com.zalronia.codeviewer.utils.AdaptiveBanner
import com.zalronia.codeviewer.utils.AppPreference
import com.zalronia.codeviewer.utils.Constants
import com.zalronia.codeviewer.utils.LoadingUtils
import com.zalronia.codeviewer.utils.MyAlertDialog
import com.zalronia.codeviewer.utils.VersionChecker
import com.zalronia.codeviewer.utils.toast

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Implements ThemeListener so that ThemeDialog, opened from the menu, can call back into
 * onThemeChangeListener with the chosen theme.
 */
class CodeViewerActivity : AppCompatActivity(), ThemeListener {

    /**
     * Assigned in onCreate, and every click handler and menu action reads it, so none of them may
     * run before onCreate has set it.
     */
    lateinit var editor: TextProcessor
    lateinit var layoutPageUpDown: LinearLayout
    /**
     * Null until the load callback delivers an ad. It is set back to null after an ad is dismissed
     * or fails to show, and a new load is then requested.
     */
    var mInterstitialAd: InterstitialAd? = null
    private lateinit var preference: AppPreference

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_code_viewer)
        // Must be assigned before the plugin supplier and applyEditorThemeAndFontSize read it
        // further down.
        preference = AppPreference(this)

        // The request starts now so that an ad may already be loaded by the time a save or PDF
        // export finishes.
        loadInterstitialAd()

        val toolBar = findViewById<Toolbar>(R.id.toolbar)
        val drawable = toolBar.overflowIcon
        // The overflow icon can be null, hence the safe call. It is tinted white with SRC_ATOP.
        drawable?.colorFilter =
            PorterDuffColorFilter(ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.SRC_ATOP)
        setSupportActionBar(toolBar)

        val toolBarTitle = findViewById<TextView>(R.id.tvToolBarTitle)
        val imgSaveCode = findViewById<ImageView>(R.id.imgSaveCode)
        val imgUndo = findViewById<ImageView>(R.id.imgUndo)
        val imgRedo = findViewById<ImageView>(R.id.imgRedo)
        toolBarTitle.text = Constants.strFileName

        editor = findViewById(R.id.editor)
        val scroller = findViewById<TextScroller>(R.id.scroller)
        // Links the scroller to the editor so that the scroller can follow and drive the editor's
        // scroll position.
        scroller.attachTo(editor)

        Log.d("codeviewer_debug", "lang Enum = ${Constants.languageEnum}, extension= ${Constants.languageExtension}")

        // Maps the shared language choice to a highlighter. Any value not listed here falls back
        // to JSON highlighting.
        editor.language =
            when (Constants.languageEnum) {
                LanguageEnum.JSON -> JsonLanguage()
                LanguageEnum.CPP -> CppLanguage()
                LanguageEnum.XML -> XmlLanguage()
                LanguageEnum.PYTHON -> PythonLanguage()
                LanguageEnum.JAVA -> JavaLanguage()
                LanguageEnum.KOTLIN -> KotlinLanguage()
                LanguageEnum.HTML -> HtmlLanguage()
                LanguageEnum.PHP -> PhpLanguage()
                LanguageEnum.JAVASCRIPT -> JavaScriptLanguage()
                LanguageEnum.PLAINTEXT -> PlainTextLanguage()
                else -> JsonLanguage()
            }

        // Kept because, inside the PluginSupplier.create and codeCompletion lambdas, this refers
        // to the lambda receivers and not to the activity.
        val activity = this
        // Code completion, pinch zoom, line numbers and auto indentation are each added only when
        // their preference is on. Delimiter highlighting is always added.
        val pluginSupplier = PluginSupplier.create {
            if (preference.isCodeCompletionEnable) {
                codeCompletion {
                    this.suggestionAdapter = AutoCompleteAdapter(activity)
                }
            }

            if (preference.isPinchZoomEnable) {
                pinchZoom {
                    // Pinch zoom keeps the text size between 10 and 30.
                    this.minTextSize = 10f
                    this.maxTextSize = 30f
                }
            }

            if (preference.isLineNumberEnable) {
                lineNumbers {
                    this.lineNumbers = true
                    this.highlightCurrentLine = true
                }
            }
            highlightDelimiters()
            if (preference.isAutoIndentationEnable) {
                autoIndentation()
            }

        }
        // Plugins are applied once here, so a changed preference only takes effect on the next
        // onCreate.
        editor.plugins(pluginSupplier)


        // When word wrap is off, long lines scroll sideways instead of wrapping.
        if (!preference.isWordWrapEnable) {
            editor.setHorizontallyScrolling(true)
        }

        val imgClearFindFocus = findViewById<ImageView>(R.id.imgClearFindFocus)
        layoutPageUpDown = findViewById(R.id.layoutPageUpDown)
        val layoutNext = findViewById<LinearLayout>(R.id.layoutNext)
        val layoutPrevious = findViewById<LinearLayout>(R.id.layoutPrevious)
        val layoutReplace = findViewById<LinearLayout>(R.id.layoutReplace)

        // Theme and font size are set before the text arrives, so the first render already uses
        // them.
        applyEditorThemeAndFontSize()

        LoadingUtils.showDialog(this, false)

        // The 1100 ms interval is longer than the 800 ms total, so the timer works as a single
        // delay of about 800 ms before onFinish runs, and onTick stays empty.
        object : CountDownTimer(800, 1100) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {
                // Runs on the main thread because setTextContent changes the editor view. If
                // Constants.sourceCode is null, the !! throws, the catch below turns that into a
                // toast and a log line, and the editor stays empty.
                CoroutineScope(Dispatchers.Main).launch {
                    try {
                        editor.setTextContent(Constants.sourceCode!!)
                    } catch (e: Exception) {
                        toast(this@CodeViewerActivity, "Error= ${e.message}")
                        Log.d("codeviewer_debug", "Error= ${e.message}")
                    }
                }.invokeOnCompletion {
                    LoadingUtils.hideDialog()
                }
            }
        }.start()

        // Clears the highlighted find results and slides the next/previous/replace bar away. The
        // bar becomes GONE only when the animation ends.
        imgClearFindFocus.setOnClickListener {
            val myAnim = AnimationUtils.loadAnimation(activity, R.anim.anim_translate_bottom)
            activity.editor.clearFindResultSpans()
            activity.layoutPageUpDown.startAnimation(myAnim)
            myAnim.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {}
                override fun onAnimationEnd(animation: Animation?) {
                    activity.layoutPageUpDown.visibility = View.GONE
                }
                override fun onAnimationRepeat(animation: Animation?) {}
            })
        }
        // Next and previous move through the results of the last editor.find call made in
        // showSearchDialog.
        layoutNext.setOnClickListener {
            activity.editor.findNext()
        }
        layoutPrevious.setOnClickListener {
            activity.editor.findPrevious()
        }
        // Opens the same dialog in replace mode. The text entered there replaces the current find
        // results.
        layoutReplace.setOnClickListener {
            activity.showSearchDialog("Replace all find results", false)
        }

        // Undo and redo check first, so an empty history gives a toast instead of a call.
        imgUndo.setOnClickListener {
            if (activity.editor.canUndo()) {
                activity.editor.undo()
            } else {
                Toast.makeText(activity, "Nothing to be undo", Toast.LENGTH_SHORT).show()
            }
        }
        imgRedo.setOnClickListener {
            if (activity.editor.canRedo()) {
                activity.editor.redo()
            } else {
                Toast.makeText(activity, "Nothing to be redo", Toast.LENGTH_SHORT).show()
            }
        }
        imgSaveCode.setOnClickListener {
            activity.saveEditedFileNow()
        }


        // The adaptive banner is placed in the bottom container once the rest of the screen is
        // wired.
        val adContainer = findViewById<FrameLayout>(R.id.layoutAdContainer)
        AdaptiveBanner.show(this, adContainer)
    }


    /**
     * Reads the stored font size and theme position. Positions 0 to 5 map to the six schemes
     * below; any other value leaves the editor's current scheme in place.
     */
    private fun applyEditorThemeAndFontSize() {
        val themePosition = preference.editorThemePosition
        val appFontSize = preference.fontSize
        editor.setTextSize(appFontSize)
        when (themePosition) {
            0 -> {
                editor.colorScheme = EditorTheme.DARCULA
            }
            1 -> {
                editor.colorScheme = EditorTheme.MONOKAI
            }
            2 -> {
                editor.colorScheme = EditorTheme.OBSIDIAN
            }
            3 -> {
                editor.colorScheme = EditorTheme.LADIES_NIGHT
            }
            4 -> {
                editor.colorScheme = EditorTheme.TOMORROW_NIGHT
            }
            5 -> {
                editor.colorScheme = EditorTheme.VISUAL_STUDIO_2013
            }
        }
    }

    /**
     * Loading is asynchronous, so the result only reaches mInterstitialAd through the callback. A
     * failed load leaves it null, and callers then skip showing an ad.
     */
    fun loadInterstitialAd() {
        val adRequest = AdRequest.Builder().build()
        InterstitialAd.load(this, this.getString(R.string.interstitial_ad),
            adRequest, object : InterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    mInterstitialAd = null
                }

                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    mInterstitialAd = interstitialAd
                }
            })
    }


    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_code_viewer, menu)
        return true
    }

    /**
     * Returns true for every item, including ids not handled below.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.navFindAndReplace -> {
                showSearchDialog(getString(R.string.str_find), true)
            }
            R.id.navGoToLineNum -> {
                showGoToLineNumDialog()
            }
            R.id.navEditorTheme -> {
                val frag = ThemeDialog()
                frag.setThemeListener(this)
                frag.show(supportFragmentManager, frag.tag)
            }
            // On Android Q and above, codeFilePath is parsed directly as a URI string. Below Q it
            // is treated as a file path and wrapped by FileProvider with authority packageName +
            // ".provider". Any exception, including a null path hitting the !!, is caught and
            // printed.
            R.id.navShareFile -> {
                try {
                    val uri: Uri = if (VersionChecker.isAndroidQOrAbove()) {
                        Uri.parse(Constants.codeFilePath)
                    } else {
                        val authority = packageName + ".provider"
                        FileProvider.getUriForFile(this, authority, File(Constants.codeFilePath!!))
                    }
                    Constants.shareCodeFile(this, uri)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
            // Uses the current file name when one is set. Otherwise it asks for a name first; an
            // empty entry shows a field error and keeps the dialog open.
            R.id.navConvertToPdf -> {
                if (Constants.strFileName != null) {
                    generatePDFFromCode(editor.text.toString(), Constants.strFileName!!)
                } else {
                    val alertDialog = AlertDialog.Builder(this).create()
                    val mView = LayoutInflater.from(this).inflate(R.layout.layout_filename_dialog, null)
                    val editTextFileName = mView.findViewById<EditText>(R.id.etFileName)
                    val btnSubmit = mView.findViewById<Button>(R.id.btnSubmit)
                    alertDialog.setView(mView)

                    btnSubmit.setOnClickListener {
                        val fileName = editTextFileName.text.toString()
                        if (fileName.isNotEmpty()) {
                            alertDialog.dismiss()
                            generatePDFFromCode(editor.text.toString(), fileName)
                        } else {
                            editTextFileName.error = "Enter a valid filename"
                        }
                    }

                    alertDialog.show()
                }
            }
        }
        return true
    }

    /**
     * Only a successful jump dismisses the dialog and hides the keyboard; any error keeps it open.
     * For example, "abc" or "99999999999", which overflows Int, throws NumberFormatException, and
     * a line outside the text throws LineException. Both cases show the same toast.
     */
    private fun showGoToLineNumDialog() {
        val alertDialog = AlertDialog.Builder(this).create()
        val mView = LayoutInflater.from(this).inflate(R.layout.layout_go_to_number_dialog, null)
        val editTextGoToLine = mView.findViewById<EditText>(R.id.editTextLineNum)
        val btnGo = mView.findViewById<Button>(R.id.btnGo)
        alertDialog.setView(mView)

        btnGo.setOnClickListener {
            val goToLine = editTextGoToLine.text.toString()
            if (goToLine.isNotEmpty()) {
                try {
                    editor.gotoLine(goToLine.toInt())
                    alertDialog.dismiss()
                    Constants.hideKeyboard(this)
                } catch (e: LineException) {
                    Toast.makeText(this, "Line does not exists", Toast.LENGTH_SHORT).show()
                } catch (e: NumberFormatException) {
                    Toast.makeText(this, "Line does not exists", Toast.LENGTH_SHORT).show()
                }
            } else {
                Toast.makeText(this, "Please, enter a line number to move cursor to it", Toast.LENGTH_LONG)
                    .show()
            }
        }
        alertDialog.show()
    }

    /**
     * Writes the editor text to <Documents>/<app_name>/<CODE_VIEWER_FOLDER>/<name>.<extension>. On
     * Q and above this is the app-specific Documents directory; below Q it is the public one. For
     * example, strFileName "Main" with extension "kt" gives Main.kt. A null name becomes "null"
     * through string concatenation.
     */
    private fun saveEditedFileNow() {
        // app folder inside the documents directory
        val filePath: File = if (VersionChecker.isAndroidQOrAbove()) {
            File(this.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).toString(),
                getString(R.string.app_name) + "/" + Constants.CODE_VIEWER_FOLDER)
        } else {
            File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS),
                getString(R.string.app_name) + "/" + Constants.CODE_VIEWER_FOLDER)
        }
        if (!filePath.exists()) {
            // The result of mkdirs is not checked. If the folder still does not exist, opening the
            // stream below fails with FileNotFoundException.
            filePath.mkdirs()
        }
        val file = File(filePath, Constants.strFileName + "." + Constants.languageExtension)

        var fileOutputStream: FileOutputStream? = null
        try {
            // FileOutputStream truncates by default, so an existing file with the same name is
            // overwritten.
            fileOutputStream = FileOutputStream(file.absolutePath)
            val text = editor.text.toString()
            // Kotlin's toByteArray encodes as UTF-8 by default.
            val bytes = text.toByteArray()
            fileOutputStream.write(bytes)
            fileOutputStream.close()

            // The dialog appears only after the bytes are written. The 1000/2000 timer is a single
            // delay of about one second before the dialog is hidden.
            MyAlertDialog.show(this, "Saving file", "Please wait while the file saved successfully")
            object : CountDownTimer(1000, 2000) {
                override fun onTick(millisUntilFinished: Long) {}
                override fun onFinish() {
                    MyAlertDialog.hide()
                    toast(this@CodeViewerActivity, "File is successfully saved")
                    // When an ad is ready it is shown, and both dismissal and failure to show
                    // clear it and load a fresh one, so each loaded ad is used at most once.
                    // Without an ad, a new load is requested right away.
                    if (mInterstitialAd != null) {
                        mInterstitialAd?.show(this@CodeViewerActivity)
                        mInterstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                            override fun onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent()
                                destroyInterstitialAd()
                                loadInterstitialAd()
                            }

                            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                                super.onAdFailedToShowFullScreenContent(adError)
                                destroyInterstitialAd()
                                loadInterstitialAd()
                            }
                        }
                    } else {
                        destroyInterstitialAd()
                        loadInterstitialAd()
                    }
                }
            }.start()
        } catch (e: FileNotFoundException) {
            fileOutputStream?.close()
            toast(this, "Error: ${e.message}")
        } catch (e: IOException) {
            fileOutputStream?.close()
            toast(this, "Error: ${e.message}")
        }
    }

    /**
     * isToSearch picks between find and replace on the same layout. Replace does not search again:
     * it applies the entered text to the results of the last find. The dialog cannot be cancelled
     * from outside, so only the two buttons close it.
     */
    private fun showSearchDialog(title: String, isToSearch: Boolean) {
        val mView = LayoutInflater.from(this).inflate(R.layout.layout_search_dialog, null)
        val editTextSearch = mView.findViewById<EditText>(R.id.etSearch)
        val btnSearch = mView.findViewById<Button>(R.id.btnSearch)
        val btnCancel = mView.findViewById<Button>(R.id.btnCancel)
        val tvDialogTitle = mView.findViewById<TextView>(R.id.tvDialogTitle)

        tvDialogTitle.text = title
        // Unlike the other dialogs, this one uses the AppCompat AlertDialog.
        val alertDialog = androidx.appcompat.app.AlertDialog.Builder(this).create()
        alertDialog.setCancelable(false)


        if (isToSearch) {
            btnSearch.text = getString(R.string.str_search)
        } else {
            btnSearch.text = getText(R.string.str_replace)
        }
        btnSearch.setOnClickListener {
            val toFind = editTextSearch.text.toString()
            // Empty input shows a toast and keeps the dialog open. Any other input reveals the
            // next/previous/replace bar in both modes.
            if (toFind.isNotEmpty()) {
                layoutPageUpDown.visibility = View.VISIBLE
                if (isToSearch) {
                    val findParams = FindParams(toFind, false, false, false)
                    editor.find(findParams)
                } else {
                    editor.replaceAllFindResults(toFind)
                    toast(this, "All matched word is successfully replaced by $toFind")
                }
                Constants.hideKeyboard(this)
                alertDialog.dismiss()
            } else {
                toast(this, getString(R.string.str_enter_text_to_search))
            }
        }

        btnCancel.setOnClickListener {
            alertDialog.dismiss()
        }
        alertDialog.setView(mView)
        alertDialog.show()
    }

    /**
     * The scheme is set at once, then the text, including unsaved edits, is copied into
     * Constants.sourceCode and the activity is started again with CLEAR_TOP and NEW_TASK. The new
     * instance reloads that text in its onCreate timer and applies its theme from
     * preference.editorThemePosition.
     */
    override fun onThemeChangeListener(theme: ThemeEnum) {
        when (theme) {
            ThemeEnum.DARCULA -> {
                editor.colorScheme = EditorTheme.DARCULA
            }
            ThemeEnum.MONOKAI -> {
                editor.colorScheme = EditorTheme.MONOKAI
            }
            ThemeEnum.OBSIDIAN -> {
                editor.colorScheme = EditorTheme.OBSIDIAN
            }
            ThemeEnum.LADIES_NIGHT -> {
                editor.colorScheme = EditorTheme.LADIES_NIGHT
            }
            ThemeEnum.TOMORROW_NIGHT -> {
                editor.colorScheme = EditorTheme.TOMORROW_NIGHT
            }
            ThemeEnum.VISUAL_STUDIO_2013 -> {
                editor.colorScheme = EditorTheme.VISUAL_STUDIO_2013
            }
        }
        Constants.sourceCode = editor.text.toString()
        val myIntent = Intent(this, CodeViewerActivity::class.java)
        myIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(myIntent)
    }


    /**
     * Writes <fileName>.pdf to <Documents>/<app_name> on Q and above, or to <external
     * storage>/<app_name> below Q. The heading is added on the calling thread. The code paragraph
     * is added and the document closed inside a GlobalScope coroutine, so the file is complete
     * only once that coroutine finishes.
     */
    private fun generatePDFFromCode(code: String, fileName: String) {
        MyAlertDialog.show(this, getString(R.string.str_converting_code_pdf), null)
        try {
            val filePath: File = if (VersionChecker.isAndroidQOrAbove()) {
                File(this.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).toString(),
                    getString(R.string.app_name))
            } else {
                val externalStorageDirectory = Environment.getExternalStorageDirectory().toString()
                File(externalStorageDirectory + "/" + getString(R.string.app_name))
            }
            if (!filePath.exists()) {
                filePath.mkdirs()
            }
            val file = File(filePath, fileName + ".pdf")
            val writer = PdfWriter(file.absolutePath)
            val pdfDocument = PdfDocument(writer)
            val document = Document(pdfDocument)

            val owner = getString(R.string.str_created_by_lng)
            // The heading is a string resource in Helvetica-Bold at 22 points, with 10 above it
            // and 22 below it.
            val headingParagraph = Paragraph(owner)
                .setFont(PdfFontFactory.createFont("Helvetica-Bold"))
                .setFontSize(22f)
                .setTextAlignment(TextAlignment.LEFT)
                .setMarginTop(10f)
                .setMarginBottom(22f)
            document.add(headingParagraph)
            val activity = this
            // Inside launch, this is the coroutine scope, so the captured activity is used for UI
            // calls. Toasts and dialog changes are posted back through runOnUiThread.
            GlobalScope.launch {
                try {
                    val paragraph = Paragraph(code)
                        .setPaddingLeft(10f)
                        .setPaddingRight(10f)
                    document.add(paragraph)
                    document.close()
                } catch (e: Exception) {
                    activity.runOnUiThread {
                        Toast.makeText(activity, "Error: ${e.message}", Toast.LENGTH_LONG).show()
                        MyAlertDialog.hide()
                    }
                    // Leaves the coroutine so that the success toast and the ad below are skipped
                    // after an error.
                    return@launch
                }

                activity.runOnUiThread {
                    Toast.makeText(activity, "Code is successfully converted into pdf", Toast.LENGTH_SHORT).show()
                    MyAlertDialog.hide()

                    // Same ad handling as after a save: show the ad if loaded, then clear it and
                    // reload on dismissal, on failure, or when none was loaded.
                    if (activity.mInterstitialAd != null) {
                        activity.mInterstitialAd?.show(activity)
                        activity.mInterstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                            override fun onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent()
                                activity.destroyInterstitialAd()
                                activity.loadInterstitialAd()
                            }

                            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                                super.onAdFailedToShowFullScreenContent(adError)
                                activity.destroyInterstitialAd()
                                activity.loadInterstitialAd()
                            }
                        }
                    } else {
                        activity.destroyInterstitialAd()
                        activity.loadInterstitialAd()
                    }
                }
            }
        } catch (e: Exception) {
            // Catches setup failures that happen before the coroutine starts, such as creating the
            // writer or the font, and closes the progress dialog.
            Toast.makeText(this, "Error: ${e.message}", Toast.LENGTH_LONG).show()
            MyAlertDialog.hide()
        }
    }

    /**
     * Only drops the reference. A new ad is available again only after a later loadInterstitialAd
     * callback.
     */
    fun destroyInterstitialAd() {
        mInterstitialAd = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // The reference is cleared when the activity is destroyed, including when a theme change
        // starts a new instance.
        destroyInterstitialAd()
    }

}
