/*
 * Lists search suggestions in a RecyclerView and reports taps back to the owning
 * SearchDropdownView, together with the tapped row's position.
 */
package no.fenrivex.charcoal.ui.filter.freetext

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import no.fenrivex.charcoal.R

class SearchDropdownAdapter(private val owner: SearchDropdownView) : RecyclerView.Adapter<SearchViewHolder>(){

    private var suggestions = mutableListOf<SearchItem>()

    init { setHasStableIds(true) }

    /**
     * Ids come from each item's hashCode, so equal items yield equal ids.
     */
    override fun getItemId(position: Int): Long = suggestions[position].hashCode().toLong()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.search_list_item, parent, false)
        return SearchItemHolder(view)
    }

    /**
     * The position is captured at bind time and passed to the owner on tap. Holders other than
     * SearchItemHolder are left unbound.
     */
    override fun onBindViewHolder(holder: SearchViewHolder, position: Int) {
        (holder as? SearchItemHolder)?.bind(suggestions[position]) { item -> owner.itemSelected(item, position) }
    }

    override fun getItemCount(): Int {
        return suggestions.size
    }

    /**
     * Copies the new items into the adapter's own list and then redraws every row.
     */
    fun setSuggestionItems(newSuggestions: List<SearchItem>) {
        suggestions.clear()
        suggestions.addAll(newSuggestions)
        this.notifyDataSetChanged()
    }
}
