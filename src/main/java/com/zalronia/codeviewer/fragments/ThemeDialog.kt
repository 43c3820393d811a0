/*
 * Shows the ThemeEnum names as a single-choice list with the stored position checked. Picking one
 * stores its index, passes the matching ThemeEnum to the listener if one is set, then dismisses
 * the dialog. The listener is a plain field and not saved state, so a recreated fragment has none
 * until setThemeListener is called again.
 */
package com.zalronia.codeviewer.fragments

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.zalronia.codeviewer.enum_.ThemeEnum
import com.zalronia.codeviewer.listener.ThemeListener
import com.zalronia.codeviewer.utils.AppPreference

/** Lists the editor themes; a choice is stored, handed to the listener, and closes the dialog. */
class ThemeDialog : DialogFragment() {
    private var themeListener: ThemeListener? = null

    fun setThemeListener(listener: ThemeListener) {
        themeListener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val preference = AppPreference(requireContext())
        // Underscores become spaces, so LADIES_NIGHT shows as "LADIES NIGHT". A list position
        // equals the enum ordinal, which the stored index relies on.
        val names = ThemeEnum.values().map { it.name.replace('_', ' ') }.toTypedArray()
        return AlertDialog.Builder(requireContext())
            .setTitle("Editor theme")
            .setSingleChoiceItems(names, preference.editorThemePosition) { _, which ->
                preference.editorThemePosition = which
                themeListener?.onThemeChangeListener(ThemeEnum.values()[which])
                dismiss()
            }
            .create()
    }
}
