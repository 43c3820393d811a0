// Stand-in for EditorKit's Kotlin language module, which no registry serves (see SimpleLanguage).
package com.blacksquircle.ui.language.kotlin

import com.blacksquircle.ui.language.C_COMMENTS
import com.blacksquircle.ui.language.SimpleLanguage

class KotlinLanguage : SimpleLanguage(
    "kotlin", "as break class companion continue data do else enum false for fun if import in interface is lateinit null object open override package private protected public return super this throw true try typealias val var when while",
    C_COMMENTS
)
