/*
 * The callback through which ThemeDialog hands the picked theme to its host.
 */
package com.zalronia.codeviewer.listener

import com.zalronia.codeviewer.enum_.ThemeEnum

interface ThemeListener {
    fun onThemeChangeListener(theme: ThemeEnum)
}
