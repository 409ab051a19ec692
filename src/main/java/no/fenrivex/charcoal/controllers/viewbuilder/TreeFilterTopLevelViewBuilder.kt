/*
 * Builds the tree filter: populateView sets up the collapsed top-level row, and recreateView
 * inflates a checkable list of the filter's children. Each item's checked, partial and disabled
 * state comes from what the presenter reports as selected, and a selected select-all item disables
 * the items after it. Checking or unchecking an item becomes a presenter selection call, and items
 * with a sub-filter open that sub-filter's own builder. A scroll listener keeps
 * lastVisibleItemPosition current, and the selection handler reads it to scroll a selected item
 * near the bottom into view.
 */
package no.fenrivex.charcoal.controllers.viewbuilder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import no.fenrivex.charcoal.R
import no.fenrivex.charcoal.controllers.filter.FilterPresenter
import no.fenrivex.charcoal.controllers.filter.TreeFilter
import no.fenrivex.charcoal.controllers.selection.TreeFilterQuery
import no.fenrivex.charcoal.controllers.selection.TreeFilterSelection
import no.fenrivex.charcoal.ui.filter.filterlist.TopLevelItemView
import no.fenrivex.charcoal.ui.filter.freetext.TextFilterView
import no.fenrivex.charcoal.ui.filter.verticallist.TreeFilterListItem
import no.fenrivex.charcoal.ui.filter.verticallist.VerticalListView

class TreeFilterTopLevelViewBuilder(private val filter: TreeFilter) :
  TopLevelFilterViewBuilder {

  /**
   * Starts at 0 and is rewritten each time a list is built and on every scroll, so it reflects
   * whichever list built or scrolled last.
   */
  private var lastVisibleItemPosition: Int = 0

  override fun populateView(
    topLevelView: TopLevelItemView,
    inflater: LayoutInflater,
    viewGroup: ViewGroup,
    presenter: FilterPresenter
  ) {
    topLevelView.visibility = View.VISIBLE
    topLevelView.label = filter.title
    topLevelView.topLevelCloseButtonListener = { presenter.removeAppliedFilterSelections(it) }
    // Unlike the stepper row, a chip with an empty navigation stack only fires the row click and
    // skips the presenter's chip navigation.
    topLevelView.onChipClicked = {
      if (it.navigationStack.isEmpty()) {
        topLevelView.callOnClick()
      } else {
        presenter.navigateToFilterFromChip(it)
      }
    }

    // The presenter decides when this row is enabled; the row only applies the result.
    presenter.setEnabledDisabledListener(filter.id) { shouldBeEnabled ->
      if (shouldBeEnabled) {
        topLevelView.enableView()
      } else {
        topLevelView.disableView()
      }
    }
    topLevelView.setOnClickListener {
      presenter.navigateToFilterView(filter.title, this, filter.id, false)
    }
  }

  /**
   * The filter's own id is the single ancestor, so every non-select-all child shows as disabled
   * when the whole filter is selected.
   */
  override fun recreateView(
    inflater: LayoutInflater,
    viewGroup: ViewGroup,
    presenter: FilterPresenter
  ): View = buildFilterView(inflater, viewGroup, presenter, listOf(filter.id))

  /**
   * The ancestorIds are the ids above this list. If the last of them is selected,
   * every item in this list except a select-all item is shown as selected and disabled.
   */
  private fun buildFilterView(
    inflater: LayoutInflater,
    viewGroup: ViewGroup,
    presenter: FilterPresenter,
    ancestorIds: List<String>
  ): View {
    val filterView = inflater.inflate(R.layout.bottom_filter_list_view, viewGroup, false) as ViewGroup
    val verticalListView: VerticalListView = filterView.findViewById(R.id.vertical_list_view)

    val treeFilterListItems = arrayListOf<TreeFilterListItem>()
    var selectAllSelected = false
    // The select-all flag carries forward until the next select-all child resets it. Example:
    // children [A select-all and selected, B, C] leave A checked, while B and C inherit true and
    // are disabled.
    filter.iterator().forEach { filterChild ->
      val hasActiveAncestorSelection = presenter.subSelectionIsSelected(filterChild.id)
      val isSelected = presenter.selectionIsSelected(filterChild.id)
      val selectAllIsSelected = if (filterChild.selectAll) isSelected else selectAllSelected
      selectAllSelected = selectAllIsSelected

      // Same for every child; ancestorIds must be non-empty, since last() throws on an empty list.
      val disabledByAncestor = presenter.selectionIsSelected(ancestorIds.last())
      val isPartialSelected = hasActiveAncestorSelection && !isSelected && !filterChild.selectAll
      val isDisabled =
        (!filterChild.selectAll) && (disabledByAncestor || selectAllIsSelected)
      // Disabled and partial items are also drawn checked, so a row's selected flag means "shown
      // checked", not only "selected in the presenter".
      val isCheckable = isSelected || isDisabled || isPartialSelected
      treeFilterListItems.add(
        filterQueryToListItem(filterChild, isCheckable, isPartialSelected, isDisabled)
      )
    }
    verticalListView.listItems = treeFilterListItems

    // Does nothing when the id is unknown or the child has no sub-filter; otherwise it opens the
    // sub-filter with its own builder, keyed by the child's id.
    verticalListView.onNavigateToSubList = {
      val topLevelFilterQuery = filter.getById(it.id)
      val subFilter = topLevelFilterQuery?.subFilter
      if (topLevelFilterQuery != null && subFilter != null) {
        presenter.navigateToFilterView(
          subFilter.title,
          subFilter.topLevelFilterViewBuilder,
          topLevelFilterQuery.id,
          false
        )
      }
    }
    // Checking a select-all item disables every row but the first; unchecking it re-enables all of
    // them.
    verticalListView.onListItemStateChanged = { _, item, _ ->
      val treeFilterListItem = (item as? TreeFilterListItem)
      if (item.selected && item.isSelectAll) {
        verticalListView.disableAllExceptFirst()
      } else if (item.isSelectAll) {
        verticalListView.enableAll()
      }

      if (item.selected) {
        val itemId = item.id
        // Example: with rows 0 to 7 visible, lastVisibleItemPosition is 7, so selecting row 7 or
        // row 6 scrolls to position 7, and any other row causes no scroll.
        val lastVisibleListItem = verticalListView.listItems[lastVisibleItemPosition]
        if (itemId == lastVisibleListItem.id) {
          // selected item is the last visible one
          verticalListView.scrollToPosition(lastVisibleItemPosition)
        } else if (itemId == verticalListView.listItems.getOrNull(lastVisibleItemPosition - 1)?.id) {
          // selected item is the one just before the last visible one
          verticalListView.scrollToPosition(lastVisibleItemPosition)
        }
        // A new selection needs the item's selectionData, so only TreeFilterListItem items are
        // reported; removal below goes by id for any item.
        if (treeFilterListItem != null) {
          presenter.onSelectionAdded(
            TreeFilterSelection(
              treeFilterListItem.selectionData,
              item.isSelectAll
            )
          )
        }
      } else {
        presenter.onSelectionRemoved(item.id)
      }
    }

    val searchView = filterView.findViewById<TextFilterView>(R.id.vertical_list_textfilter)
    searchView?.apply {
      hint = resources.getString(R.string.limit_search)
      onCurrentTextChangedListener = { verticalListView.filterByString(it) }
      // The presenter decides whether the search field shows, and that choice also changes the
      // scroll behaviour below.
      visibility = if (presenter.shouldOfferSearchField(filter)) View.VISIBLE else View.GONE
    }
    val searchViewContainer: ViewGroup =
      filterView.findViewById(R.id.vertical_list_textfilter_container)

    val layoutManager = verticalListView.layoutManager as LinearLayoutManager
    // Read once right after inflation; the scroll listener below keeps it current as the list
    // moves.
    lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()

    // Falls back to 0 when the layout has no search view.
    val toolbarElevation =
      searchView?.resources?.getDimension(R.dimen.charcoal_list_toolbar_elevation) ?: 0F
    verticalListView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
      override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()

        // canScrollVertically(-1) is true while content is hidden above, so it means the list is
        // not at its top.
        val canScrollUp = recyclerView.canScrollVertically(-1)
        val notScrolledUp = !canScrollUp
        if (searchView != null && searchView.visibility == View.VISIBLE) {
          // With a visible search field, only the container's shadow reacts; the presenter hears
          // about reaching the top only when no search field is shown.
          searchViewContainer.elevation = if (canScrollUp) toolbarElevation else 0F
        } else {
          presenter.onScrollReachedTopListener(notScrolledUp)
        }
      }
    })
    return filterView
  }

  /**
   * Id, title and selection data all come from the child's data, so data.id is the id later used
   * for removal and sub-list lookup.
   */
  private fun filterQueryToListItem(
    filterChild: TreeFilterQuery,
    isSelected: Boolean,
    isPartialSelected: Boolean,
    isDisabled: Boolean
  ): TreeFilterListItem = TreeFilterListItem(
    id = filterChild.data.id,
    title = filterChild.data.title,
    selectionData = filterChild.data,
    resultsCount = filterChild.totalResults,
    selected = isSelected,
    isSelectAll = filterChild.selectAll,
    hasSubList = filterChild.subFilter != null,
    partiallySelected = isPartialSelected,
    isDisabled = isDisabled
  )
}
