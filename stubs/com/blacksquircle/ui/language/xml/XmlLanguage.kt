// Stand-in for EditorKit's XML language module, which no registry serves (see SimpleLanguage).
package com.blacksquircle.ui.language.xml

import com.blacksquircle.ui.language.MARKUP_COMMENTS
import com.blacksquircle.ui.language.SimpleLanguage

class XmlLanguage : SimpleLanguage(
    "xml", "xml version encoding",
    MARKUP_COMMENTS
)
