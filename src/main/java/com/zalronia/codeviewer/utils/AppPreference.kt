/*
 * Wraps one private SharedPreferences file in typed properties. Each getter returns the stored
 * value or its default, and each setter writes one key through the KTX edit block, which applies
 * asynchronously. Every instance uses the same file name, so SettingActivity, ThemeDialog and the
 * viewer see each other's writes.
 */
package com.zalronia.codeviewer.utils

import android.content.Context
import androidx.core.content.edit

/** The editor settings, kept in SharedPreferences. */
class AppPreference(context: Context) {
    private val preferences = context.getSharedPreferences("app_preference", Context.MODE_PRIVATE)

    var isCodeCompletionEnable: Boolean
        get() = preferences.getBoolean("code_completion", true)
        set(value) = preferences.edit { putBoolean("code_completion", value) }
    var isPinchZoomEnable: Boolean
        get() = preferences.getBoolean("pinch_zoom", true)
        set(value) = preferences.edit { putBoolean("pinch_zoom", value) }
    var isLineNumberEnable: Boolean
        get() = preferences.getBoolean("line_number", true)
        set(value) = preferences.edit { putBoolean("line_number", value) }
    var isAutoIndentationEnable: Boolean
        get() = preferences.getBoolean("auto_indentation", true)
        set(value) = preferences.edit { putBoolean("auto_indentation", value) }
    /**
     * Word wrap is the only boolean that defaults to off.
     */
    var isWordWrapEnable: Boolean
        get() = preferences.getBoolean("word_wrap", false)
        set(value) = preferences.edit { putBoolean("word_wrap", value) }

    /** 0 to 5, in the order of CodeViewerActivity.applyEditorThemeAndFontSize. */
    var editorThemePosition: Int
        get() = preferences.getInt("editor_theme", 0)
        set(value) = preferences.edit { putInt("editor_theme", value) }
    /**
     * Defaults to 14f. SettingActivity stores progress + 10, so saved sizes are whole numbers.
     */
    var fontSize: Float
        get() = preferences.getFloat("font_size", 14f)
        set(value) = preferences.edit { putFloat("font_size", value) }
}
