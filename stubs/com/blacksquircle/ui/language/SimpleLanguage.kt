// Shared part of the stand-ins for EditorKit's ten language modules, which no registry serves: a styler
// that colours comments, strings, numbers and keywords from the ColorScheme, suggestions from the words in
// the text, and a parser that reports no error.
package com.blacksquircle.ui.language

import com.blacksquircle.ui.language.base.Language
import com.blacksquircle.ui.language.base.model.ColorScheme
import com.blacksquircle.ui.language.base.model.ParseResult
import com.blacksquircle.ui.language.base.model.Suggestion
import com.blacksquircle.ui.language.base.parser.LanguageParser
import com.blacksquircle.ui.language.base.provider.SuggestionProvider
import com.blacksquircle.ui.language.base.span.StyleSpan
import com.blacksquircle.ui.language.base.span.SyntaxHighlightSpan
import com.blacksquircle.ui.language.base.styler.LanguageStyler
import com.blacksquircle.ui.language.base.utils.WordsManager

const val C_COMMENTS = """//[^\n]*|/\*[\s\S]*?\*/"""
const val HASH_COMMENTS = """#[^\n]*"""
const val MARKUP_COMMENTS = """<!--[\s\S]*?-->"""

/** keywords: separated by spaces; null for plain text, which gets no colour. */
open class SimpleLanguage(private val languageName: String, keywords: String?, comments: String) : Language {
    private val keywordSet = keywords?.split(' ')?.toSet()
    private val tokens = Regex("""($comments)|("(?:\\.|[^"\\\n])*"|'(?:\\.|[^'\\\n])*')|(\b\d+(?:\.\d+)?\b)|([\w$]+)""")
    private val provider = object : SuggestionProvider {
        private val wordsManager = WordsManager()
        override fun getAll(): Set<Suggestion> = wordsManager.getWords()
        override fun processLine(lineNumber: Int, text: String) = wordsManager.processLine(lineNumber, text)
        override fun deleteLine(lineNumber: Int) = wordsManager.deleteLine(lineNumber)
        override fun clearLines() = wordsManager.clearLines()
    }

    override fun getName() = languageName

    override fun getParser() = object : LanguageParser {
        override fun execute(name: String, source: String) = ParseResult(null)
    }

    override fun getProvider() = provider

    override fun getStyler() = object : LanguageStyler {
        override fun execute(source: String, scheme: ColorScheme): List<SyntaxHighlightSpan> {
            val keywords = keywordSet ?: return emptyList()
            return tokens.findAll(source).mapNotNull { match ->
                val color = when {
                    match.groups[1] != null -> scheme.commentColor
                    match.groups[2] != null -> scheme.stringColor
                    match.groups[3] != null -> scheme.numberColor
                    match.value in keywords -> scheme.keywordColor
                    else -> return@mapNotNull null
                }
                SyntaxHighlightSpan(StyleSpan(color), match.range.first, match.range.last + 1)
            }.toList()
        }
    }
}
