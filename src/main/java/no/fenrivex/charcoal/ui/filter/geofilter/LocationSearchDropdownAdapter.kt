/*
 * Supplies the rows of a location search dropdown from one of two lists. One is a history list,
 * with the home address and current location pinned at its top. The other is a suggestions list,
 * which falls back to a single placeholder row when empty. displayMode selects the list that
 * getItems returns, and every other method reads through it. View types pick the layout and icon,
 * and row clicks are forwarded to the owning view. The homeAddress and currentLocation setters
 * edit the history in place and send fine-grained change notifications only while history is
 * shown.
 */
package no.fenrivex.charcoal.ui.filter.geofilter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import no.fenrivex.charcoal.R

class LocationSearchDropdownAdapter(private val owner: LocationSearchDropdownView) : RecyclerView.Adapter<LocationSearchViewHolder>() {
    enum class DisplayMode { HISTORY, SUGGESTIONS }

    /**
     * Placeholder item shown as the only suggestion row when nothing matches; getItemViewType maps
     * it to type 4.
     */
    private val noSuggestionsFound = LocationSearchItem()
    private val suggestions = mutableListOf<LocationSearchItem>()
    private val history = mutableListOf<LocationSearchItem>()
    private var noSuggestions = listOf(noSuggestionsFound)

    /**
     * Switching mode swaps the whole backing list, so a full refresh is issued.
     */
    var displayMode = DisplayMode.HISTORY
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    private fun getItems(): List<LocationSearchItem> {
        return when (displayMode) {
            DisplayMode.HISTORY -> history
            DisplayMode.SUGGESTIONS -> if (suggestions.isNotEmpty()) suggestions else noSuggestions
        }
    }

    var homeAddress: LocationSearchItem? = null
        set(value) {
            // The home address is kept at index 0 of history; remove drops the first element equal
            // to the old value.
            val oldValue = field
            field = value

            if (oldValue != null) { history.remove(oldValue) }
            if (value != null) { history.add(0, value) }
            // In suggestions mode the history is not on screen, so no notification is needed; null
            // replacing null changes nothing.
            if (displayMode != DisplayMode.HISTORY || (oldValue == null && value == null)) return

            if (oldValue == null) {
                notifyItemInserted(0)
            } else if (value == null) {
                notifyItemRemoved(0)
            } else {
                notifyItemChanged(0)
            }
        }

    var currentLocation: LocationSearchItem? = null
        set(value) {
            val oldValue = field
            field = value
            // The current location goes right after the home address. For example, history [home,
            // a, b] becomes [home, X, a, b] and item 1 is reported inserted.
            val index = if (homeAddress == null) 0 else 1

            if (oldValue != null) { history.remove(oldValue) }
            if (value != null) { history.add(index, value) }
            if (displayMode != DisplayMode.HISTORY || (oldValue == null && value == null)) return

            if (oldValue == null) {
                notifyItemInserted(index)
            } else if (value == null) {
                notifyItemRemoved(index)
            } else {
                notifyItemChanged(index)
            }
        }

    init {
        setHasStableIds(true)
    }

    /**
     * Ids come from the item's hashCode, so equal items keep the same id across refreshes.
     */
    override fun getItemId(position: Int): Long {
        val items = getItems()
        return items[position].hashCode().toLong()
    }

    /**
     * Types are 0 for history, 1 for suggestions, 2 for home, 3 for current location and 4 for the
     * placeholder; the home address is matched before the current location.
     */
    override fun getItemViewType(position: Int): Int {
        if (displayMode == DisplayMode.SUGGESTIONS) {
            val item = getItems()[position]
            return if (item == noSuggestionsFound) {
                4
            } else {
                1
            }
        } else {
            val item = getItems()[position]
            return when (item) {
                homeAddress -> 2
                currentLocation -> 3
                else -> 0
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LocationSearchViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            0 -> {
                val view = layoutInflater.inflate(R.layout.location_list_item, parent, false)
                LocationSearchItemHolder(view, drawable = tintedDrawable(parent.resources, R.drawable.ic_history, R.color.charcoal_decoration_subtle))
            }
            2 -> {
                val view = layoutInflater.inflate(R.layout.location_list_item, parent, false)
                // Home and current location rows are created with canDelete false, unlike plain
                // history rows.
                LocationSearchItemHolder(view, drawable = tintedDrawable(parent.resources, R.drawable.ic_home_24dp, R.color.charcoal_decoration_strong), canDelete = false)
            }
            3 -> {
                val view = layoutInflater.inflate(R.layout.location_list_item, parent, false)
                LocationSearchItemHolder(view, tintedDrawable(parent.resources, R.drawable.ic_mylocation, R.color.charcoal_decoration_strong), false)
            }
            4 -> {
                val view = layoutInflater.inflate(R.layout.location_list_no_matches, parent, false)
                LocationSearchViewHolder(view)
            }
            else -> {
                val view = layoutInflater.inflate(R.layout.location_list_item, parent, false)
                LocationSearchItemHolder(view, tintedDrawable(parent.resources, no.fenrivex.dna.R.drawable.ic_search, R.color.charcoal_decoration_subtle))
            }
        }
    }

    override fun onBindViewHolder(holder: LocationSearchViewHolder, position: Int) {
        (holder as? LocationSearchItemHolder)
                ?.bind(getItems()[position],
                        { item -> owner.itemSelected(item) },
                        { completion -> owner.completionSelected(completion) })
    }

    override fun getItemCount(): Int {
        return getItems().size
    }

    fun setSuggestionItems(newSuggestions: List<LocationSearchItem>) {
        // The new list is copied into the adapter's own list, then the dropdown is fully redrawn.
        suggestions.clear()
        suggestions.addAll(newSuggestions)
        notifyDataSetChanged()
    }

    fun setHistoryItems(newHistory: List<LocationSearchItem>) {
        // Rebuilds history with the pinned items first, in the same order the setters keep them,
        // followed by the given entries.
        history.clear()
        homeAddress?.let { history.add(it) }
        currentLocation?.let { history.add(it) }
        history.addAll(newHistory)

        notifyDataSetChanged()
    }
}
