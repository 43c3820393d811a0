/*
 * Shows a switch for each boolean editor setting and a seek bar for the font size. Each control is
 * tied straight to its AppPreference property, so every change is written at once and there is no
 * save step. bindSwitch takes a bound property reference: it reads the reference for the initial
 * state and writes it from the change listener.
 */
package com.zalronia.codeviewer.activities

import android.os.Bundle
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import com.zalronia.codeviewer.R
import com.zalronia.codeviewer.utils.AppPreference
import kotlin.reflect.KMutableProperty0

/** The editor settings; CodeViewerActivity reads them on its next start. */
class SettingActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        val preference = AppPreference(this)
        bindSwitch(R.id.switchCodeCompletion, preference::isCodeCompletionEnable)
        bindSwitch(R.id.switchPinchZoom, preference::isPinchZoomEnable)
        bindSwitch(R.id.switchLineNumber, preference::isLineNumberEnable)
        bindSwitch(R.id.switchAutoIndentation, preference::isAutoIndentationEnable)
        bindSwitch(R.id.switchWordWrap, preference::isWordWrapEnable)

        // The bar runs from 0 to 20 for font sizes 10 to 30, the bounds of pinch zoom.
        val tvFontSize = findViewById<TextView>(R.id.tvFontSize)
        val seekBar = findViewById<SeekBar>(R.id.seekBarFontSize)
        // The stored size is a Float and toInt truncates it: 14.7 would show as 14.
        tvFontSize.text = getString(R.string.str_font_size, preference.fontSize.toInt())
        // The default 14 puts the bar at 4. A stored size below 10 would give a negative progress,
        // which SeekBar clamps to its minimum.
        seekBar.progress = preference.fontSize.toInt() - 10
        // The listener is registered after the initial progress is set, so restoring the stored
        // size writes nothing back.
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // fromUser is ignored, so progress set from code also writes the preference. For
            // example, progress 8 stores 18f and shows "Font size: 18".
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                preference.fontSize = progress + 10f
                tvFontSize.text = getString(R.string.str_font_size, progress + 10)
            }
            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
    }

    /**
     * setting is a bound property such as preference::isWordWrapEnable. The check state is set
     * before the listener is attached, so the initial value is not written back, and each toggle
     * writes SharedPreferences.
     */
    private fun bindSwitch(id: Int, setting: KMutableProperty0<Boolean>) {
        val switch = findViewById<SwitchCompat>(id)
        switch.isChecked = setting.get()
        switch.setOnCheckedChangeListener { _, isChecked -> setting.set(isChecked) }
    }
}
