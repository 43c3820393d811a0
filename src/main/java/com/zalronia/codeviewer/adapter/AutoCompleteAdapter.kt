/*
 * Fills the code-completion popup with rows from the platform's one-line list layout, showing only
 * each suggestion's text. The query is not used.
 */
package com.zalronia.codeviewer.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.blacksquircle.ui.editorkit.plugin.autocomplete.SuggestionAdapter
import com.blacksquircle.ui.language.base.model.Suggestion

/** The code-completion list: one line of text for each suggestion. */
class AutoCompleteAdapter(context: Context) : SuggestionAdapter(context, android.R.layout.simple_list_item_1) {
    override fun createViewHolder(parent: ViewGroup): SuggestionViewHolder {
        // attachToRoot is false so the holder gets the row itself. The bind cast relies on this
        // layout's root being a TextView, and a null suggestion leaves the row blank.
        val view = LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false)
        return object : SuggestionViewHolder(view) {
            override fun bind(suggestion: Suggestion?, query: String) {
                (itemView as TextView).text = suggestion?.text
            }
        }
    }
}
