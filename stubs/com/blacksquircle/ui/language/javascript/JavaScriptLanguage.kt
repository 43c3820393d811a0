// Stand-in for EditorKit's JavaScript language module, which no registry serves (see SimpleLanguage).
package com.blacksquircle.ui.language.javascript

import com.blacksquircle.ui.language.C_COMMENTS
import com.blacksquircle.ui.language.SimpleLanguage

class JavaScriptLanguage : SimpleLanguage(
    "javascript", "async await break case catch class const continue default delete do else export extends false finally for function if import in instanceof let new null return super switch this throw true try typeof undefined var void while yield",
    C_COMMENTS
)
