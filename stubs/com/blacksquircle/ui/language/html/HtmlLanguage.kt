// Stand-in for EditorKit's HTML language module, which no registry serves (see SimpleLanguage).
package com.blacksquircle.ui.language.html

import com.blacksquircle.ui.language.MARKUP_COMMENTS
import com.blacksquircle.ui.language.SimpleLanguage

class HtmlLanguage : SimpleLanguage(
    "html", "a body br button div form h1 h2 h3 head html img input li link meta p script span style table td title tr ul",
    MARKUP_COMMENTS
)
