/*
 * Robolectric tests of the launcher screen. One test checks that it is the single launcher
 * activity, that it places a banner, that each tile starts its screen, and that an interstitial
 * set later is shown. Another cancels the language dialog, then checks that a picked document
 * fills Constants for CodeViewerActivity from Q on. A third checks that below Q a list of matching
 * files from the storage root is offered instead.
 */
package com.zalronia.codeviewer

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Build
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.RadioButton
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.zalronia.codeviewer.activities.CodeViewerActivity
import com.zalronia.codeviewer.activities.ConvertedPdfFileActivity
import com.zalronia.codeviewer.activities.EditedCodeFileActivity
import com.zalronia.codeviewer.activities.MainActivity
import com.zalronia.codeviewer.activities.SettingActivity
import com.zalronia.codeviewer.enum_.LanguageEnum
import com.zalronia.codeviewer.utils.Constants
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import java.io.File

class MainActivityTest : AppTest() {
    /** Also the README's start command: the launcher activity with its tiles. */
    @Test
    fun launcherShowsTilesAndEveryTapNavigates() {
        val app = RuntimeEnvironment.getApplication()
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        // single() throws unless exactly one activity handles the launcher intent, and the cast
        // below fails unless that activity is MainActivity.
        val name = app.packageManager.queryIntentActivities(launcher, 0).single().activityInfo.name
        val home = Robolectric.buildActivity(Class.forName(name) as Class<Activity>).setup().get() as MainActivity
        println("Started ${home.javaClass.simpleName}: code editor, PDF files, edited files and settings tiles")
        // Consent is not required with the ad stand-in, so the SDK starts and the banner is placed.
        assertTrue(home.findViewById<ViewGroup>(R.id.layoutAdContainer).getChildAt(0) is AdView)
        // No ad ever loads, so the fourth tap, where an ad would show, navigates at once too.
        val screens = listOf(
            R.id.layoutSetting to SettingActivity::class.java, R.id.layoutPdfFiles to ConvertedPdfFileActivity::class.java,
            R.id.layoutEditedFiles to EditedCodeFileActivity::class.java, R.id.layoutSetting to SettingActivity::class.java
        )
        // Each tile's started intent must name the listed screen's class.
        for ((tile, screen) in screens) assertEquals(screen.name, home.tap(tile).component!!.className)
        // The count has passed showAdAt with no ad loaded; an ad that loads now is still shown.
        var shown = false
        // The ad is set through the field name mInterstitialAd, so renaming that field breaks this
        // test. The overridden show only records the call.
        ReflectionHelpers.setField(home, "mInterstitialAd", object : InterstitialAd() {
            override fun show(activity: Activity) { shown = true }
        })
        // One more settings tap: with an ad now present, the click must show it.
        home.findViewById<View>(R.id.layoutSetting).performClick()
        assertTrue(shown)
    }

    @Test
    fun languageChoiceOpensPickedDocument() {
        val home = home()
        home.findViewById<View>(R.id.layoutCodeEditor).performClick()
        val languages = dialog() as AlertDialog
        // The negative button must close the language dialog.
        languages.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        idle()
        assertFalse(languages.isShowing)

        // The picked name has two dots. Only the last extension is dropped, leaving report.min.
        val picker = pickFile(home, "report.min.kt", "val a = 1", R.id.radioKotlin)
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.action)
        // The picker is typed for Kotlin and, through EXTRA_MIME_TYPES, also accepts
        // application/octet-stream.
        assertEquals("text/x-kotlin", picker.type)
        assertArrayEquals(arrayOf("application/octet-stream", "text/x-kotlin"), picker.getStringArrayExtra(Intent.EXTRA_MIME_TYPES))
        assertEquals(CodeViewerActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        assertEquals("val a = 1", Constants.sourceCode)
        assertEquals("report.min", Constants.strFileName)
        assertEquals("kt", Constants.languageExtension)
        assertEquals(LanguageEnum.KOTLIN, Constants.languageEnum)
        // From Q on, codeFilePath is a content URI string from the app's provider.
        assertEquals("content://com.zalronia.codeviewer.provider/files/report.min.kt", Constants.codeFilePath)
    }

    @Test
    fun belowQTheChooserOpensMatchingFile() {
        // SDK_INT is patched to P so that VersionChecker reports below Q. The field is static and
        // shared with later tests, so the finally block resets it.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.P)
        try {
            // Both storage permissions are granted before the app reads the storage root.
            shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            val root = Environment.getExternalStorageDirectory()
            val source = File(root, "Hello.b.java").apply { writeText("class Hello {}") }
            // A .txt file beside the Java file must not be offered for Java.
            File(root, "notes.txt").writeText("not java")
            val home = home()
            home.findViewById<View>(R.id.layoutCodeEditor).performClick()
            dialog().findViewById<RadioButton>(R.id.radioJava).performClick()

            val list = dialog().window!!.decorView.find(ListView::class.java)!!
            val names = (0 until list.adapter.count).map { list.adapter.getItem(it) }
            assertFalse("notes.txt" in names)
            shadowOf(list).performItemClick(names.indexOf("Hello.b.java"))
            assertEquals(CodeViewerActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
            assertEquals("class Hello {}", Constants.sourceCode)
            // Only the last extension is cut: Hello.b.java gives Hello.b.
            assertEquals("Hello.b", Constants.strFileName)
            // Below Q the path is a plain absolute file path, not a URI.
            assertEquals(source.absolutePath, Constants.codeFilePath)
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 35)
        }
    }
}
