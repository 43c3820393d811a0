/*
 * Robolectric tests of CodeViewerActivity. Before each test, openInViewer opens Main.kt with the
 * Kotlin choice. Each test then drives the viewer through clicks and menu items and checks its
 * text, cursor position, toasts, stored theme and the files it writes. The click and menu helpers
 * call idle() after every action, before the assertions read state.
 */
package com.zalronia.codeviewer

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.text.TextPaint
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.blacksquircle.ui.editorkit.utils.EditorTheme
import com.blacksquircle.ui.language.base.span.SyntaxHighlightSpan
import com.blacksquircle.ui.language.kotlin.KotlinLanguage
import com.lowagie.text.pdf.PdfReader
import com.lowagie.text.pdf.parser.PdfTextExtractor
import com.zalronia.codeviewer.activities.CodeViewerActivity
import com.zalronia.codeviewer.utils.AppPreference
import com.zalronia.codeviewer.utils.Constants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

class CodeViewerActivityTest : AppTest() {
    private val code = "fun main() {\n    val foo = 1\n    val bar = foo\n}\n"
    private lateinit var viewer: CodeViewerActivity
    /**
     * Read fresh on each access, so it reflects every edit made before the read.
     */
    private val text get() = viewer.editor.text.toString()

    @Before
    fun openMainKt() {
        viewer = openInViewer("Main.kt", code, R.id.radioKotlin)
    }

    private fun click(id: Int) {
        viewer.findViewById<View>(id).performClick()
        idle()
    }

    private fun menu(id: Int) {
        shadowOf(viewer).clickMenuItem(id)
        idle()
    }

    @Test
    fun showsTheFileHighlighted() {
        assertEquals("Main", viewer.findViewById<TextView>(R.id.tvToolBarTitle).text.toString())
        assertEquals(code, text)
        assertTrue(viewer.editor.language is KotlinLanguage)
        // The test waits until a highlight span covers "fun" (offsets 0 to 3), then checks that it
        // draws in the Darcula keyword colour, the theme at the default stored position 0.
        waitFor { viewer.editor.text.getSpans(0, 3, SyntaxHighlightSpan::class.java).isNotEmpty() }
        val paint = TextPaint()
        viewer.editor.text.getSpans(0, 3, SyntaxHighlightSpan::class.java).single().updateDrawState(paint)
        assertEquals(EditorTheme.DARCULA.keywordColor, paint.color)
    }

    @Test
    fun findStepsThroughMatchesAndClears() {
        menu(R.id.navFindAndReplace)
        submit(R.id.etSearch, "", R.id.btnSearch)
        assertEquals(viewer.getString(R.string.str_enter_text_to_search), ShadowToast.getTextOfLatestToast())
        submit(R.id.etSearch, "foo", R.id.btnSearch)
        val bar = viewer.findViewById<View>(R.id.layoutPageUpDown)
        assertEquals(View.VISIBLE, bar.visibility)
        // Starting from the first match, Next selects the second foo and Previous returns to the
        // first.
        click(R.id.layoutNext)
        assertEquals(code.lastIndexOf("foo"), viewer.editor.selectionStart)
        click(R.id.layoutPrevious)
        assertEquals(code.indexOf("foo"), viewer.editor.selectionStart)
        click(R.id.imgClearFindFocus)
        // Visibility is checked only after 500 ms of idling.
        idleFor(500)
        assertEquals(View.GONE, bar.visibility)
    }

    @Test
    fun replaceAllReplacesEveryMatch() {
        menu(R.id.navFindAndReplace)
        submit(R.id.etSearch, "foo", R.id.btnSearch)
        // After Replace, the same search field and button take the replacement text, and every foo
        // becomes baz.
        click(R.id.layoutReplace)
        submit(R.id.etSearch, "baz", R.id.btnSearch)
        assertEquals(code.replace("foo", "baz"), text)
    }

    @Test
    fun goToLineMovesTheCursor() {
        menu(R.id.navGoToLineNum)
        submit(R.id.editTextLineNum, "", R.id.btnGo)
        assertEquals("Please, enter a line number to move cursor to it", ShadowToast.getTextOfLatestToast())
        submit(R.id.editTextLineNum, "99", R.id.btnGo)
        assertEquals("Line does not exists", ShadowToast.getTextOfLatestToast())
        // 99 is past the four lines and only gives a toast. 3 counts from 1 and puts the cursor at
        // the start of the "    val bar" line.
        submit(R.id.editTextLineNum, "3", R.id.btnGo)
        assertEquals(code.indexOf("    val bar"), viewer.editor.selectionStart)
    }

    @Test
    fun undoAndRedoTheLastEdit() {
        // The insertion counts as one undoable edit. The second undo and the second redo each find
        // nothing and toast instead.
        viewer.editor.text.insert(0, "// top\n")
        click(R.id.imgUndo)
        assertEquals(code, text)
        click(R.id.imgUndo)
        assertEquals("Nothing to be undo", ShadowToast.getTextOfLatestToast())
        click(R.id.imgRedo)
        assertEquals("// top\n$code", text)
        click(R.id.imgRedo)
        assertEquals("Nothing to be redo", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun saveWritesTheEditedText() {
        viewer.editor.text.append("// edited\n")
        click(R.id.imgSaveCode)
        // From Q on, a save goes to app-specific Documents/<app_name>/EditedFiles under the opened
        // file's name.
        val saved = File(viewer.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "Code Viewer/EditedFiles/Main.kt")
        assertEquals("$code// edited\n", saved.readText())
        // The success toast is checked only after 1100 ms of idling.
        idleFor(1100)
        assertEquals("File is successfully saved", ShadowToast.getTextOfLatestToast())
        // A folder in the file's place: the save fails and says so.
        saved.delete()
        saved.mkdir()
        click(R.id.imgSaveCode)
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error:"))
    }

    @Test
    fun themeIsStoredAndTheViewerRelaunchesWithUnsavedText() {
        viewer.editor.text.append("// unsaved\n")
        menu(R.id.navEditorTheme)
        // Position 1 in the theme list is MONOKAI.
        shadowOf((dialog() as AlertDialog).listView).performItemClick(1)
        assertEquals(1, AppPreference(viewer).editorThemePosition)
        // The theme change starts a new viewer. Built from that intent, the new viewer must show
        // both the new colour scheme and the text that was never saved.
        val relaunched = start(shadowOf(viewer).nextStartedActivity) as CodeViewerActivity
        idleFor(1000)
        assertEquals(EditorTheme.MONOKAI, relaunched.editor.colorScheme)
        assertEquals("$code// unsaved\n", relaunched.editor.text.toString())
    }

    @Test
    fun shareSendsTheFileUri() {
        menu(R.id.navShareFile)
        val chooser = shadowOf(viewer).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The sent stream must be exactly the URI parsed from Constants.codeFilePath.
        assertEquals(Uri.parse(Constants.codeFilePath), send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
    }

    @Test
    fun convertWritesHeadingAndCodeToPdf() {
        menu(R.id.navConvertToPdf)
        waitFor { ShadowToast.getTextOfLatestToast() == "Code is successfully converted into pdf" }
        // The PDF is written to Documents/<app_name> as <name>.pdf, outside EditedFiles.
        val pdf = File(viewer.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "Code Viewer/Main.pdf")
        val pageText = PdfTextExtractor(PdfReader(pdf.path)).getTextFromPage(1)
        // The first page must hold both the created-by heading and a line of the code. The
        // extracted text serves as the failure message.
        assertTrue(pageText, pageText.contains(viewer.getString(R.string.str_created_by_lng)) && pageText.contains("val bar = foo"))

        // With no file name set, converting asks for one first. An empty name sets an error on the
        // field, and the dialog stays open.
        Constants.strFileName = null
        menu(R.id.navConvertToPdf)
        submit(R.id.etFileName, "", R.id.btnSubmit)
        assertEquals("Enter a valid filename", dialog().findViewById<EditText>(R.id.etFileName).error)
        assertTrue(dialog().isShowing)
    }
}
