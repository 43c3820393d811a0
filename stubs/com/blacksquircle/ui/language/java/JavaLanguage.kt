// Stand-in for EditorKit's Java language module, which no registry serves (see SimpleLanguage).
package com.blacksquircle.ui.language.java

import com.blacksquircle.ui.language.C_COMMENTS
import com.blacksquircle.ui.language.SimpleLanguage

class JavaLanguage : SimpleLanguage(
    "java", "abstract boolean break byte case catch char class continue default do double else enum extends final finally float for if implements import instanceof int interface long new null package private protected public return short static super switch this throw throws true false try void while",
    C_COMMENTS
)
