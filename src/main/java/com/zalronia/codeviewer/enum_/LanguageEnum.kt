package com.zalronia.codeviewer.enum_

/** The languages of the language dialog, with the extension each is saved under. */
enum class LanguageEnum(val extension: String) {
    JAVA("java"), KOTLIN("kt"), PLAINTEXT("txt"), XML("xml"), JSON("json"),
    PHP("php"), CPP("cpp"), HTML("html"), PYTHON("py"), JAVASCRIPT("js")
}
