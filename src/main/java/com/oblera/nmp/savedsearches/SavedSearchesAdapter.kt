/*
 * Shows saved searches under section headers and narrows them by a description query. setItems
 * stores the full list in items and derives filteredItems for the current query. The Filter from
 * getFilter rebuilds filteredItems from items whenever the query changes. Every RecyclerView
 * callback, including the divider rules, reads only filteredItems. Positions therefore always
 * refer to the filtered list.
 */
package com.oblera.nmp.savedsearches

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView
import com.oblera.nmp.savedsearchdata.data.model.SavedSearch
import no.fenrivex.recyclerview.decoration.SeparatorDecorationAdapter

class SavedSearchesAdapter(
  val onSavedSearchClicked: (SavedSearch.Existing) -> Unit,
  val onSettingsClicked: (SavedSearch.Existing) -> Unit
) :
  RecyclerView.Adapter<RecyclerView.ViewHolder>(),
  Filterable, SeparatorDecorationAdapter {

  /**
   * Full unfiltered list; the source that every new query is filtered from.
   */
  private var items: List<SavedSearchListItem> = emptyList()
  /**
   * What is on screen; equals items when the query is empty.
   */
  private var filteredItems: List<SavedSearchListItem> = emptyList()

  init {
    // Stable ids come from getItemId, so item ids must be distinct across headers and search rows.
    setHasStableIds(true)
  }

  override fun getItemCount(): Int = filteredItems.size

  // View types: 1 = section header, 2 = saved search row
  override fun getItemViewType(position: Int): Int = when (filteredItems[position]) {
    is SavedSearchListItem.SavedSearchItem -> 2
    is SavedSearchListItem.SectionHeaderItem -> 1
  }

  override fun getItemId(position: Int): Long = filteredItems[position].id

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    val inflater = LayoutInflater.from(parent.context)
    return when (viewType) {
      // Any view type other than 1 gets a search row.
      1 -> SavedSearchHeaderViewHolder(inflater.inflate(R.layout.saved_search_header, parent, false))
      else -> SavedSearchItemViewHolder(inflater.inflate(R.layout.saved_search_row, parent, false))
    }
  }

  /**
   * The casts hold because each holder was created for the view type of the item at that position.
   */
  override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
    when (viewHolder) {
      is SavedSearchItemViewHolder -> viewHolder.setSavedSearch(
        filteredItems[position] as SavedSearchListItem.SavedSearchItem,
        { onSavedSearchClicked(it) },
        { onSettingsClicked(it) }
      )
      is SavedSearchHeaderViewHolder -> viewHolder.bind(filteredItems[position] as SavedSearchListItem.SectionHeaderItem)
    }
  }

  /**
   * Pass the current query so data that arrives while a filter is active stays filtered.
   */
  fun setItems(items: List<SavedSearchListItem>, query: String) {
    this.items = items
    filteredItems = if (query.isNotEmpty()) {
      getFilteredList(query, items)
    } else {
      items
    }

    notifyDataSetChanged()
  }

  override fun getFilter(): Filter {
    return object : Filter() {
      /**
       * android.widget.Filter runs this off the main thread and then hands the result to
       * publishResults on the main thread.
       */
      override fun performFiltering(charSequence: CharSequence): FilterResults {
        val query = charSequence.toString()
        val result = if (query.isEmpty()) {
          items
        } else {
          getFilteredList(query, items)
        }
        val filterResults = FilterResults()
        filterResults.values = result
        return filterResults
      }

      override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
        // Unchecked cast; performFiltering only ever stores a List<SavedSearchListItem>.
        filteredItems = filterResults.values as List<SavedSearchListItem>
        notifyDataSetChanged()
      }
    }
  }

  /**
   * A divider goes below a row only when another row follows it. For example, with [header, row,
   * row, header, row], only position 1 returns true. Headers, the last row of a section and the
   * last item get no divider.
   */
  override fun allowItemDividerBelow(position: Int): Boolean {
    val item = filteredItems.getOrNull(position) ?: return false
    val nextItem = filteredItems.getOrNull(position + 1)
    return when (item) {
      is SavedSearchListItem.SectionHeaderItem -> false
      is SavedSearchListItem.SavedSearchItem -> nextItem is SavedSearchListItem.SavedSearchItem
    }
  }

  override fun allowItemDividerAbove(position: Int): Boolean = true

  override fun allowItemDividerAnySide(position: Int): Boolean = false

  override fun showSectionDivider(position: Int): Boolean = false
}

// Keeps non-search items and matching searches, then drops verticals left with a single item
fun getFilteredList(query: String, items: List<SavedSearchListItem>): List<SavedSearchListItem> {
  // && binds tighter than ||, so every non-search item passes. Grouping by vertical then drops any
  // group left with one item. For example, a header whose searches all fail the query is left
  // alone in its group and is removed. Groups keep the order in which each vertical first appears.
  return items.filter { item ->
    item is SavedSearchListItem.SavedSearchItem && item.savedSearch.description.contains(query, ignoreCase = true) || item !is SavedSearchListItem.SavedSearchItem
  }
    .groupBy { it.vertical }
    .filter { it.value.count() > 1 }
    .values
    .flatten()
    .toList()
}
