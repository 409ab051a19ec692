package no.fenrivex.charcoal.controllers.filter

import no.fenrivex.charcoal.controllers.selection.FilterSelection
import no.fenrivex.charcoal.controllers.viewbuilder.TopLevelFilterViewBuilder
import no.fenrivex.charcoal.ui.appliedfilterchip.AppliedFilterData
import no.fenrivex.charcoal.ui.filter.verticallist.SubMarketListItem
import no.fenrivex.charcoal.ui.tooltip.VerticalListViewCalloutView

/**
 * Listener setters take lambdas, and setOnNavigateUpListener accepts null. getAncestorIds lists
 * the nearest parent first and is empty at the root. For getSelection, the caller picks T; the
 * interface does not tie T to the stored selection's type. removeAppliedFilterSelections takes a
 * batch of identifiers, while removeAppliedSelection takes one. selectionIsSelected and
 * subSelectionIsSelected both take a parentId and separately report a selection and a sub
 * selection below that parent. onVerticalListViewItemShown may be null, so implementations can
 * leave it unset.
 */
interface FilterPresenter {
    /**
     * Provides the selected market, or null if no market selection has yet been made
     */
    fun selectedMarket(): MarketConfig?

    /**
     * Sets the listener to be invoked when navigating up the filter hierarchy
     *
     * @param listener the listener to be invoked when navigation up is made
     */
    fun setOnNavigateUpListener(listener: (() -> Unit)?)

    /**
     * Sets a listener to be invoked when the enabled/disabled state of a given filter changes
     *
     * @param filterId the identifier of the filter to observe
     * @param listener the listener to be invoked
     */
    fun setEnabledDisabledListener(filterId: String, listener: (Boolean) -> Unit)

    /**
     * Notifies the filter with an externally-provided text selection
     */
    fun textSelectionApplied(filterSelection: FilterSelection)

    /**
     * Notifies the filter that an inline selection should be applied
     */
    fun inlineSelectionApplied(filterSelection: FilterSelection)

    /**
     * Navigates to the provided filter view
     *
     * @param title           the title of the filter view
     * @param viewBuilder     the build of the filter view to navigate to
     * @param id              the identifier of the filter view
     * @param alwaysShowBottomView whether the bottom view (select or done button) should always be visible
     */
    fun navigateToFilterView(
        title: String,
        viewBuilder: TopLevelFilterViewBuilder,
        id: String,
        alwaysShowBottomView: Boolean
    )

    /**
     * Notifies the filter of a selection addition
     *
     * @param filterSelection the selection to be added
     */
    fun onSelectionAdded(filterSelection: FilterSelection)

    /**
     * Notifies the filter of a selection removal
     *
     * @param selectionId the identifier of the removed selection
     */
    fun onSelectionRemoved(selectionId: String)

    /**
     * Notifies the filter of an invalid selection
     *
     * @param selectionId the identifier of the invalid selection
     */
    fun onInvalidSelection(selectionId: String)

    /**
     * Sets a listener for applied selections under a given filter
     *
     * @param topLevelFilterId the identifier of the parent filter
     * @param listener         the listener that will emit the applied filter selections
     */
    fun subscribeToAppliedSelections(
        topLevelFilterId: String,
        listener: (List<AppliedFilterData>) -> Unit
    )

    /**
     * Removes the provided filter selections from the filter model
     *
     * @param filterIds the list of selection identifiers to be removed
     */
    fun removeAppliedFilterSelections(filterIds: List<String>)

    /**
     * Removes the selection identified by the provided [filterId]
     */
    fun removeAppliedSelection(filterId: String)

    /**
     * Navigate to the filter represented by [filter]
     *
     * @param filter the filter to navigate to
     */
    fun navigateToFilterFromChip(filter: AppliedFilterData)

    /**
     * Provides the listener to be invoked when a suggestion emission occurs
     *
     * @param onAutoCompleteResult the listener to be invoked when new suggestions are ready to
     * be displayed within a type-ahead search area
     */
    fun subscribeToAutoCompleteSuggestions(onAutoCompleteResult: (List<String>) -> Unit)

    /**
     * Notifies the presenter of a suggestion selection
     *
     * @param filterSelection the selected filter item
     * @param position        the position of the selected suggestion
     */
    fun autoCompleteTextSelectionApplied(filterSelection: FilterSelection, position: Int)

    /**
     * @return true if we are at the top level of the filter hierarchy, false otherwise
     */
    fun currentViewIsRoot(): Boolean

    /**
     * Notifies the model that the user changed the search text and entered new text
     *
     * @param query the new query to be searched for within type-ahead search areas
     */
    fun searchTextChanged(query: String)

    /**
     * @return a list containing the current view's parent filter's identifier, its grandparent's
     * identifier, and so on.  The list will be empty when at the filter root.
     */
    fun getAncestorIds(): List<String>

    /**
     * Gets the selection identified by the provided [id]
     */
    fun <T : FilterSelection> getSelection(id: String): T?

    /**
     * Returns true if a selection has been performed below the given [parentId], false otherwise
     *
     * @param parentId the identifier of the parent
     * @return true if a selection has been performed below the given parent, false otherwise
     */
    fun selectionIsSelected(parentId: String): Boolean

    /**
     * Returns true if a sub selection has been performed below the given [parentId], false otherwise
     *
     * @param parentId the identifier of the parent
     * @return true if a sub selection has been performed below the given parent, false otherwise
     */
    fun subSelectionIsSelected(parentId: String): Boolean

    /**
     * Performs the navigate up action
     */
    fun onBackPressed(): Boolean

    /**
     * Notifies the presenter whether the scroll has reached the top
     */
    fun onScrollReachedTopListener(reachedTop: Boolean)

    /**
     * Callback invoked when a vertical list view item is shown, or null if none
     */
    val onVerticalListViewItemShown: ((VerticalListViewCalloutView, String) -> Unit)?

    /**
     * Notifies the filter model that the done button on a filter view has been clicked
     */
    fun bottomButtonClicked()

    /**
     * @param listItem the model for the selected sub market
     */
    fun marketSelected(listItem: SubMarketListItem)

    /**
     * @return true if a search view is shown for the given [filter], false otherwise
     */
    fun shouldOfferSearchField(filter: TreeFilter): Boolean
}
