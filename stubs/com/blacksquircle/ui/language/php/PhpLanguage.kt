// Stand-in for EditorKit's PHP language module, which no registry serves (see SimpleLanguage).
package com.blacksquircle.ui.language.php

import com.blacksquircle.ui.language.C_COMMENTS
import com.blacksquircle.ui.language.SimpleLanguage

class PhpLanguage : SimpleLanguage(
    "php", "abstract array as break case catch class const continue default do echo else elseif extends false final for foreach function if implements include interface namespace new null private protected public require return static switch throw true try use var while",
    C_COMMENTS
)
