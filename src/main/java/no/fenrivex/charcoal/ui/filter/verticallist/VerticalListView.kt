/*
 * Shows a list of filter options in a RecyclerView, with either single or multiple selection.
 * Option rows come from the inner Adapter, which keeps the full item list and a filtered view of
 * it. The ViewHolder binds each item and sends clicks and long clicks back to the adapter. The
 * adapter replaces items with updated copies, rebinds the affected row and reports each change
 * through onListItemStateChanged. The adapter is created during construction, and the properties
 * that delegate to it depend on that. Scrolling reports each newly last-visible SubMarketListItem
 * row to onViewShownListener.
 */
package no.fenrivex.charcoal.ui.filter.verticallist

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import java.text.NumberFormat

import no.fenrivex.androidutils.getDrawableCompat
import no.fenrivex.androidutils.ui.Convert
import no.fenrivex.charcoal.R
import no.fenrivex.charcoal.ui.filter.SeparatorDecoration
import no.fenrivex.charcoal.ui.tooltip.VerticalListViewCalloutView
import no.fenrivex.formatting.LocalisationUtils

class VerticalListView(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {

    /**
     * Runs after init, so the adapter built from XML attributes is replaced by a new one built
     * with the given flag.
     */
    constructor(context: Context, isMultiSelectable: Boolean) : this(context, null) {
        setMultiSelectable(isMultiSelectable)
    }

    private lateinit var listAdapter: Adapter
    private var isMultiSelectable = false
    /**
     * Starts at -1, the same value findLastVisibleItemPosition returns when nothing is visible, so
     * the listener is not called until a real row becomes last-visible.
     */
    private var lastVisibleItemPos: Int = -1

    /**
     * A callback function that will be invoked when a list item changes its selected state
     * @param before The [VerticalListItem] before the state was changed
     * @param after The [VerticalListItem] after it was updated
     * @param action The [ClickAction] that caused the selected state change
     */
    var onListItemStateChanged: ((before: VerticalListItem, after: VerticalListItem, action: ClickAction) -> Unit)? = null

    /**
     * A callback function that will be invoked when a list item wants to and should navigate to a sub list
     * @param listItem The [VerticalListItem] that should navigate to a sub list
     */
    var onNavigateToSubList: ((listItem: VerticalListItem) -> Unit)? = null

    /**
     * Stored on the current adapter, so it stays in effect only until setMultiSelectable replaces
     * that adapter.
     */
    var onViewShownListener: ((VerticalListViewCalloutView, elementId: String) -> Unit)?
        set(value) {
            listAdapter.onViewShownListener = value
        }
        get() = listAdapter.onViewShownListener

    /**
     * The getter returns the full list, ignoring any active filter; the setter replaces every item
     * and rebinds all rows.
     */
    var listItems: List<VerticalListItem>
        set(value) {
            listAdapter.setListItems(value)
        }
        get() = listAdapter.getListItems()

    init {
        layoutManager = LinearLayoutManager(context)
        (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        // With null attrs the styled attributes fall back to defaults, so isMultiSelectable reads
        // as false.
        val ta = context.obtainStyledAttributes(
            attrs,
            R.styleable.VerticalListView,
            0,
            0
        )
        setMultiSelectable(
            ta.getBoolean(
                R.styleable.VerticalListView_isMultiSelectable,
                false
            )
        )
        // The TypedArray must be recycled once its values are read.
        ta.recycle()

        // The value passed is twice margin_medium plus 24dp in pixels; for example, with a 16px
        // margin and 3x density this gives 32 + 72 = 104.
        addItemDecoration(
            SeparatorDecoration(
                context,
                context.resources.getDimensionPixelSize(R.dimen.margin_medium) * 2 + Convert.dpToPixels(
                    context,
                    24
                )
            )
        )
    }

    /**
     * Requires a non-empty list, because the adapter calls first(), which throws on an empty list.
     */
    fun disableAllExceptFirst() {
        listAdapter.disableAllExceptFirst()
    }

    fun enableAll() {
        listAdapter.enableAll()
    }

    /**
     * Replaces any earlier filter. The match is a case-insensitive substring of the title, and
     * setting the filter rebuilds the visible list and rebinds all rows.
     */
    fun filterByString(filterText: String) {
        listAdapter.filter = {
            it.title.contains(filterText, ignoreCase = true)
        }
    }

    /**
     * Calls the adapter only when the last visible position changes, so a scroll that keeps the
     * same last row reports nothing.
     */
    override fun onScrolled(dx: Int, dy: Int) {
        super.onScrolled(dx, dy)
        // Safe only while init's LinearLayoutManager is in place; another layout manager type
        // would make this cast throw.
        val layoutManager = layoutManager as LinearLayoutManager
        val currentLastPosition = layoutManager.findLastVisibleItemPosition()
        if (currentLastPosition != lastVisibleItemPos) {
            lastVisibleItemPos = currentLastPosition
            (adapter as? Adapter)?.maybeInvokeOnViewShownListener(currentLastPosition)
        }
    }

    /**
     * Creates a new adapter, so items, filter and onViewShownListener held by the earlier adapter
     * are dropped.
     */
    private fun setMultiSelectable(isMultiSelectable: Boolean) {
        listAdapter = Adapter(isMultiSelectable)
        adapter = listAdapter
    }

    inner class Adapter(isMultiSelectable: Boolean) : RecyclerView.Adapter<ViewHolder>() {

        var onViewShownListener: ((VerticalListViewCalloutView, elementId: String) -> Unit)? = null

        /**
         * Positions can all shift under a new filter, so the visible list is recomputed and every
         * row is rebound.
         */
        var filter: ((VerticalListItem) -> Boolean)? = null
            set(value) {
                field = value
                refreshFilteredList()
                @Suppress("NotifyDataSetChanged")
                notifyDataSetChanged()
            }

        /**
         * Full backing list; selection handlers use indices into this list, while notify calls use
         * positions in filteredList.
         */
        private val listItems: MutableList<VerticalListItem> = mutableListOf()

        /**
         * The list the RecyclerView shows. With no filter it is the same object as listItems, so
         * changes made in place show up directly.
         */
        private var filteredList: List<VerticalListItem> = emptyList()

        fun getListItems(): List<VerticalListItem> {
            return listItems
        }

        override fun getItemCount(): Int {
            return filteredList.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val layoutId = if (isMultiSelectable) {
                R.layout.filter_vertical_list_item_multi
            } else {
                R.layout.filter_vertical_list_item_single
            }
            val viewHolder = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
            return ViewHolder(viewHolder, isMultiSelectable, ::onItemClicked, ::onCheckboxClicked)
        }

        override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
            viewHolder.setListItem(filteredList[position])
        }

        fun maybeInvokeOnViewShownListener(position: Int) {
            // Skips -1 and positions that fall outside the filtered list.
            if (position in filteredList.indices) {
                val item = filteredList[position]
                // Returns null when the row is not laid out, and then no listener is called.
                val viewHolder = findViewHolderForAdapterPosition(position)
                // Reports only SubMarketListItem rows, with the item title as the element id; the
                // ViewHolder itself serves as the callout view.
                if (viewHolder is ViewHolder && item is SubMarketListItem) {
                    onViewShownListener?.invoke(viewHolder, item.title)
                }
            }
        }

        fun disableAllExceptFirst() {
            val firstItem = listOf(listItems.first())
            // takeLast(size - 1) keeps every item after the first; for three items, the first
            // stays as it is and the other two become disabled copies.
            val disabledItems = listItems.takeLast(listItems.size - 1).map { it.copyAndDisable() }
            setListItems(firstItem + disabledItems)
        }

        fun enableAll() {
            setListItems(listItems.map { it.copyAndEnable() })
        }

        fun setListItems(listItems: List<VerticalListItem>) {
            this.listItems.clear()
            this.listItems.addAll(listItems)
            // With a filter set, a new filtered list is built; without one, filteredList shares
            // the backing list.
            this.filteredList = filter?.let { listItems.filter(it) } ?: this.listItems
            @Suppress("NotifyDataSetChanged") notifyDataSetChanged()
        }

        private val isMultiSelectable: Boolean = isMultiSelectable

        /**
         * Invoked on long click of items with a sub list; selects the item instead of navigating to the sub list.
         */
        fun onCheckboxClicked(selectedItem: VerticalListItem) {
            // indexOf uses equality. Bound items are the same objects as the list entries, so a
            // miss means the list was replaced after binding, and the click is ignored.
            val selectedItemIndex = listItems.indexOf(selectedItem)
            if (selectedItemIndex < 0) return
            onItemSelected(selectedItem, selectedItemIndex, ClickAction.LONG_CLICK)
        }

        fun onItemClicked(selectedItem: VerticalListItem) {
            val selectedItemIndex = listItems.indexOf(selectedItem)
            if (selectedItemIndex < 0) return
            // For items with a sub list, a plain click navigates, and selecting such an item needs
            // a long click.
            if (selectedItem.hasSubList) {
                onNavigateToSubList?.invoke(selectedItem)
            } else {
                onItemSelected(selectedItem, selectedItemIndex, ClickAction.CLICK)
            }
        }

        fun onItemSelected(selectedItem: VerticalListItem, itemIndex: Int, clickAction: ClickAction) {
            if (isMultiSelectable) {
                onMultiSelectableItemClicked(selectedItem, itemIndex, clickAction)
            } else {
                onSingleSelectableItemClicked(selectedItem, clickAction)
            }
        }

        fun onSingleSelectableItemClicked(selectedItem: VerticalListItem, clickAction: ClickAction) {
            // Finds the first selected item in the full list. indexOf(null) gives -1 when nothing
            // is selected, but that index is only used inside the non-null branch.
            val currentSelectedItem = listItems.firstOrNull { it.selected }
            val currentSelectedItemIndex = listItems.indexOf(currentSelectedItem)
            // Clicking the item that is already selected changes nothing.
            if (selectedItem == currentSelectedItem) return
            val isSelectable = selectedItem.isSelectable

            if (currentSelectedItem != null) {
                val deselectedItem = currentSelectedItem.copyAndUpdateSelected(false)
                // For non-selectable items, the stored list is left unchanged, but the row is
                // still rebound and the listener still receives the copy.
                if (isSelectable) {
                    listItems[currentSelectedItemIndex] = deselectedItem
                    refreshFilteredList()
                }

                // Converts the full-list entry to its position in the filtered list, which is what
                // the RecyclerView indexes.
                notifyItemChanged(
                    filteredList.indexOf(
                        listItems[currentSelectedItemIndex]
                    )
                )
                onListItemStateChanged?.invoke(currentSelectedItem, deselectedItem, clickAction)
            }

            val index = listItems.indexOf(selectedItem)
            if (index < 0) return
            // Builds a selected copy with arguments true and false; it is stored only if the item
            // is selectable.
            val selectedItemToBeUpdated = selectedItem.copyAndUpdate(true, false)
            if (isSelectable) {
                listItems[index] = selectedItemToBeUpdated
                refreshFilteredList()
            }

            notifyItemChanged(filteredList.indexOf(listItems[index]))
            onListItemStateChanged?.invoke(selectedItem, selectedItemToBeUpdated, clickAction)
        }

        fun onMultiSelectableItemClicked(selectedItem: VerticalListItem, itemIndex: Int, clickAction: ClickAction) {
            // Toggles selected; itemIndex comes from the caller's lookup in the full list.
            val updatedSelectedItem = selectedItem.copyAndUpdate(!selectedItem.selected, false)
            listItems[itemIndex] = updatedSelectedItem
            refreshFilteredList()

            // Finds the updated copy's position in the filtered list, which may differ from
            // itemIndex.
            notifyItemChanged(filteredList.indexOf(updatedSelectedItem))
            onListItemStateChanged?.invoke(selectedItem, updatedSelectedItem, clickAction)
        }

        fun refreshFilteredList() {
            filteredList = filter?.let { listItems.filter(it) } ?: listItems
        }
    }

    /**
     * @param onItemClicked Invoked when the item was clicked and [VerticalListItem.isDisabled] == false
     */
    inner class ViewHolder(
        itemView: View,
        val multiSelectable: Boolean,
        val onItemClicked: ((VerticalListItem) -> Unit),
        val onCheckboxClicked: ((VerticalListItem) -> Unit)
    ) : RecyclerView.ViewHolder(itemView),
        VerticalListViewCalloutView {

        /**
         * These ids are looked up in both the single and multi layouts.
         */
        private val isCheckedButton = itemView.findViewById<CompoundButton>(R.id.compoundButtonFilterListItemSelected)
        private val labelTextView = itemView.findViewById<TextView>(R.id.textViewFilterListItemLabel)
        override val cellBody: View = itemView
        private val resultsCountTextView = itemView.findViewById<TextView>(R.id.textViewFilterListItemResultsCount)
        private val subListIndicator = itemView.findViewById<ImageView>(R.id.sublistIndicator)

        fun setListItem(listItem: VerticalListItem) {
            val context = this@VerticalListView.context
            isCheckedButton.isChecked = listItem.selected
            labelTextView.text = listItem.title
            // Sets the count text only when a count exists; the next line still hides the view, so
            // a recycled row does not show an old count.
            listItem.resultsCount?.let {
                val formattedCount = formatResultsCount(it)
                resultsCountTextView.text = formattedCount
                resultsCountTextView.contentDescription =
                    context.getString(R.string.charcoal_number_of_hits_content_description, formattedCount)
            }
            resultsCountTextView.isVisible = listItem.resultsCount != null
            // Shows the indicator only for items with a sub list, but a non-selectable item
            // overrides this below.
            subListIndicator.isInvisible = !listItem.hasSubList
            // Non-selectable rows always show an external-link icon and hide the check button;
            // selectable rows show a chevron.
            if (!listItem.isSelectable) {
                subListIndicator.setImageResource(R.drawable.ic_external_link)
                subListIndicator.contentDescription = context.getString(no.fenrivex.dna.R.string.opens_in_browser)
                subListIndicator.visibility = View.VISIBLE
                isCheckedButton.visibility = View.INVISIBLE
            } else {
                subListIndicator.setImageResource(R.drawable.charcoal_chevron_right)
                subListIndicator.contentDescription = context.getString(R.string.a11y_description_more)
                isCheckedButton.visibility = View.VISIBLE
            }

            // A partial selection overrides both the checkbox and the radio drawable.
            val drawable = if (listItem.partiallySelected) {
                R.drawable.charcoal_checkbox_partial_selection
            } else if (multiSelectable) {
                R.drawable.charcoal_checkbox
            } else {
                R.drawable.charcoal_radio
            }

            isCheckedButton.setButtonDrawable(context.getDrawableCompat(drawable))

            if (listItem.isDisabled) {
                setIsEnabled(listOf(labelTextView, resultsCountTextView, subListIndicator), false)
            } else {
                setIsEnabled(listOf(labelTextView, resultsCountTextView, subListIndicator), true)
            }

            // The listener is cleared for items without a sub list so a recycled row cannot keep
            // an earlier item's long-click action. Returning true consumes the long click.
            if (listItem.hasSubList) itemView.setOnLongClickListener {
                if (!listItem.isDisabled) onCheckboxClicked(listItem)
                true
            } else itemView.setOnLongClickListener(null)

            // Reassigned on each bind so the listener refers to the item just bound; disabled
            // items ignore the click.
            itemView.setOnClickListener {
                if (!listItem.isDisabled) onItemClicked(listItem)
            }
        }

        fun setIsEnabled(views: List<View>, isEnabled: Boolean) {
            views.forEach { it.isEnabled = isEnabled }
        }

        /**
         * Formats with grouping for the locale from LocalisationUtils; for example, 12345 becomes
         * "12,345" in an English locale.
         */
        fun formatResultsCount(resultsCount: Int): String = NumberFormat.getInstance(LocalisationUtils.getLocale()).format(resultsCount)
    }
}
