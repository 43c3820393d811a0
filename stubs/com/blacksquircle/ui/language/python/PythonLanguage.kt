// Stand-in for EditorKit's Python language module, which no registry serves (see SimpleLanguage).
package com.blacksquircle.ui.language.python

import com.blacksquircle.ui.language.HASH_COMMENTS
import com.blacksquircle.ui.language.SimpleLanguage

class PythonLanguage : SimpleLanguage(
    "python", "and as assert break class continue def del elif else except False finally for from global if import in is lambda None nonlocal not or pass raise return True try while with yield",
    HASH_COMMENTS
)
