// Stand-in for EditorKit's plain text language module, which no registry serves (see SimpleLanguage).
package com.blacksquircle.ui.language.plaintext

import com.blacksquircle.ui.language.SimpleLanguage

class PlainTextLanguage : SimpleLanguage("plaintext", null, "")
