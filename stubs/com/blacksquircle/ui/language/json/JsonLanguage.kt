// Stand-in for EditorKit's JSON language module, which no registry serves (see SimpleLanguage).
package com.blacksquircle.ui.language.json

import com.blacksquircle.ui.language.C_COMMENTS
import com.blacksquircle.ui.language.SimpleLanguage

class JsonLanguage : SimpleLanguage(
    "json", "true false null",
    C_COMMENTS
)
