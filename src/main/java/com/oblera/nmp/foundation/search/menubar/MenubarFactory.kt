package com.oblera.nmp.foundation.search.menubar

import android.view.Menu
import android.view.MenuItem
import androidx.annotation.StringRes
import androidx.compose.runtime.internal.StabilityInferred
import com.oblera.nmp.foundation.search.R
import com.oblera.nmp.foundation.search.sort.SortTypeResolver
import no.ralrizo.search.SearchKey
import no.ralrizo.search.quest.Sort

/**
 * Builds the search action bar items based on supported [TYPE]s and supported display data from the presenter.
 *
 * @param presenter the injected presenter used to call any of the actions exposed via [ToolbarActions].
 * @param supportedTypes the types passed to the factory. Only items defined in this list will be added.
 * @param sortTypeResolver The object that resolves the default sort - see [SortTypeResolver].
 */
@StabilityInferred(parameters = 0)
class MenubarFactory(
    private val presenter: ToolbarActions,
    private val supportedTypes: List<TYPE>,
    private val sortTypeResolver: SortTypeResolver,
) {

    /**
     * Interface for actions to be shared between the presenter and the factory.
     *
     * @property openList Open list view mode.
     * @property openGrid Open grid view mode.
     * @property saveSearch Save current search.
     * @property setSortingData Set the sorting data.
     */
    interface ToolbarActions {
        val enabledDisplayOptions: Map<MenuBarToggleMode, Boolean>
        fun openList()
        fun openGrid()
        fun saveSearch()
        fun setSortingData(values: List<Sort>, selected: String)
    }

    /**
     * The types available.
     * Used to determine what actions are included based on the passed [supportedTypes] constructor argument.
     *
     * @property SAVE Adds the save item to the actionbar.
     * @property SORT Passes the sorting data to [ToolbarActions.setSortingData].
     */
    enum class TYPE(val type: String) {
        SAVE("save"),
        SORT("sort"),
        ;
        companion object {
            fun from(type: String?): TYPE? {
                // Matching is exact and case-sensitive; a null or unknown string gives null.
                type?.let { type ->
                    for (value in values()) {
                        if (value.type == type) {
                            return value
                        }
                    }
                }
                return null
            }
        }
    }

    /**
     * Update the action items in the actionbar.
     *
     * @param menu The menu to update
     * @param sortOptions The current list of sorts
     * @param selectedSort The currently selected sort, or null
     * @param searchKey The current search key
     * @param supportsSave should be true if current search can be saved
     */
    fun updateActionbar(menu: Menu, sortOptions: List<Sort>, selectedSort: String?, searchKey: SearchKey, supportsSave: Boolean) {
        // Remove all dynamic items
        menu.removeGroup(Menu.FIRST)
        // Removing by id as well as by group clears these items whichever group they were added
        // in, so repeated updates never stack duplicates.
        menu.removeItem(R.id.menubutton_save)
        menu.removeItem(R.id.menubutton_change_display)

        if (supportsSave && supportedTypes.contains(TYPE.SAVE)) {
            // Order 10 sets this item's position among the menu items.
            addMenu(menu, R.id.menubutton_save, R.string.foundation_search_save_search, 10)
                .setOnMenuItemClickListener {
                    presenter.saveSearch()
                    // Returning true marks the click as handled.
                    true
                }
        }

        if (supportedTypes.contains(TYPE.SORT)) {
            // SORT adds no menu item, only hands data to the presenter. With empty sortOptions
            // setSortingData is not called, so earlier sorting data is left as it was.
            buildSort(sortOptions, selectedSort, searchKey)
        }
    }

    /**
     * Constructs a [MenuItem].
     */
    private fun addMenu(
        menu: Menu,
        id: Int,
        @StringRes labelId: Int,
        order: Int,
    ): MenuItem {
        // Group Menu.FIRST is what removeGroup in updateActionbar clears, so every item built here
        // is dropped on the next update.
        return menu.add(Menu.FIRST, id, order, labelId)
            .setTitle(labelId)
            .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM or MenuItem.SHOW_AS_ACTION_WITH_TEXT)
    }

    /**
     * Construct the sort item
     */
    private fun buildSort(
        sortOptions: List<Sort>,
        selectedSort: String?,
        searchKey: SearchKey
    ) {
        // Nothing to sort
        if (sortOptions.isEmpty()) return

        // Selected sort, if it is among the options
        selectedSort?.let {
            // Sort priority is the selected sort, then the resolver's default, then the first
            // option. For options [a, b, c], selected "x" and default "b", the presenter gets "b".
            sortOptions.firstOrNull { it.sort == selectedSort }?.let {
                presenter.setSortingData(sortOptions, it.sort)
                return
            }
        }

        // No usable selected sort -> try default
        sortOptions.firstOrNull { it.sort == sortTypeResolver.getDefault(searchKey) }?.let {
            presenter.setSortingData(sortOptions, it.sort)
            return
        }

        // Fallback to first
        presenter.setSortingData(sortOptions, sortOptions.first().sort)
    }
}
