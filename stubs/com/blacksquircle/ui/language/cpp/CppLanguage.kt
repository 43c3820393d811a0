// Stand-in for EditorKit's C++ language module, which no registry serves (see SimpleLanguage).
package com.blacksquircle.ui.language.cpp

import com.blacksquircle.ui.language.C_COMMENTS
import com.blacksquircle.ui.language.SimpleLanguage

class CppLanguage : SimpleLanguage(
    "cpp", "auto bool break case catch char class const continue default delete do double else enum false float for if include int long namespace new nullptr private protected public return short sizeof static struct switch template this throw true try typedef unsigned using virtual void while",
    C_COMMENTS
)
