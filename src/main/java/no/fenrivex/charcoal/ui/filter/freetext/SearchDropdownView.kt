/*
 * A RecyclerView that lays out its own SearchDropdownAdapter with a LinearLayoutManager. Callers
 * push suggestions in with setSuggestions or clear them with empty, and taps come back through
 * onItemSelected with the item and its position.
 */
package no.fenrivex.charcoal.ui.filter.freetext

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class SearchDropdownView @JvmOverloads constructor(context: Context,
                                                   attrs: AttributeSet? = null,
                                                   defStyleAttr: Int = 0): RecyclerView(context, attrs, defStyleAttr) {

    private val dropdownAdapter: SearchDropdownAdapter

    var onItemSelected: ((SearchItem, Int) -> Unit)? = null

    init {
        layoutManager = LinearLayoutManager(context)
        dropdownAdapter = SearchDropdownAdapter(this)
        adapter = dropdownAdapter
    }

    fun setSuggestions(suggestions: List<SearchItem>) {
        dropdownAdapter.setSuggestionItems(suggestions)
    }

    fun empty() {
        dropdownAdapter.setSuggestionItems(listOf())
    }

    /**
     * Called by the adapter on a tap, and does nothing while no onItemSelected callback is set.
     */
    internal fun itemSelected(selectedItem: SearchItem, position: Int) {
        onItemSelected?.invoke(selectedItem, position)
    }
}
