package com.zalronia.codeviewer

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RadioButton
import androidx.core.content.FileProvider
import com.zalronia.codeviewer.activities.CodeViewerActivity
import com.zalronia.codeviewer.activities.MainActivity
import org.junit.After
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.time.Duration

/**
 * FileProvider keeps each authority's folders in a static cache, which outlives the test whose folders
 * it holds; it is emptied after each test so the next test's provider reads its own.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    @After
    fun clearFileProviderCache() = ReflectionHelpers.getStaticField<HashMap<*, *>>(FileProvider::class.java, "sCache").clear()
}

fun idle() = shadowOf(Looper.getMainLooper()).idle()

fun idleFor(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

/** Runs the main looper until the condition holds, for work that ends on other threads. */
fun waitFor(condition: () -> Boolean) {
    repeat(200) {
        idle()
        if (condition()) return
        Thread.sleep(25)
    }
    throw AssertionError("condition not met")
}

fun dialog(): Dialog = ShadowDialog.getLatestDialog()

fun <T : View> View.find(type: Class<T>): T? = if (type.isInstance(this)) type.cast(this)
else (this as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).find(type) } }

/** Types into a field of the latest dialog and taps its button. */
fun submit(fieldId: Int, text: String, buttonId: Int) {
    val dialog = dialog()
    dialog.findViewById<EditText>(fieldId).setText(text)
    dialog.findViewById<View>(buttonId).performClick()
    idle()
}

/** Starts the activity that an app intent names, as the system would. */
fun start(intent: Intent): Activity =
    Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()

fun home(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

fun MainActivity.tap(tileId: Int): Intent {
    findViewById<View>(tileId).performClick()
    return shadowOf(this).nextStartedActivity
}

/** MainActivity's Q+ path: the language dialog, then the document picker returning a FileProvider URI. */
fun pickFile(home: MainActivity, fileName: String, text: String, radioId: Int): Intent {
    home.findViewById<View>(R.id.layoutCodeEditor).performClick()
    dialog().findViewById<RadioButton>(radioId).performClick()
    val picker = shadowOf(home).nextStartedActivity
    val file = File(home.getExternalFilesDir(null), fileName).apply { writeText(text) }
    val uri = FileProvider.getUriForFile(home, "com.zalronia.codeviewer.provider", file)
    shadowOf(home).receiveResult(picker, Activity.RESULT_OK, Intent().setData(uri))
    return picker
}

/** Opens the text in the viewer as a user does from the home screen, and lets it set the text. */
fun openInViewer(fileName: String, text: String, radioId: Int): CodeViewerActivity {
    val home = home()
    pickFile(home, fileName, text, radioId)
    val viewer = start(shadowOf(home).nextStartedActivity) as CodeViewerActivity
    idleFor(1000)
    return viewer
}
