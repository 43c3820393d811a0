package com.zalronia.codeviewer.enum_

/** The editor themes, in the order of AppPreference.editorThemePosition. */
enum class ThemeEnum {
    DARCULA, MONOKAI, OBSIDIAN, LADIES_NIGHT, TOMORROW_NIGHT, VISUAL_STUDIO_2013
}
