/*
 * Rebuilds the dynamic part of an options menu each time updateActionbar runs. It first clears
 * anything it may have added before, then adds a save item when both the caller and the
 * constructor's supported types allow it. Sorting adds no menu item: buildSort only picks a sort
 * key and hands it, with the full option list, to the presenter. The key is chosen in this order:
 * the caller's selected key if it is in the list, then the default for the search key, then the
 * first option. TYPE turns string names into the supported types passed at construction.
 */
package no.fenrivex.android.search.resultpage.menubar

import android.view.Menu
import android.view.MenuItem
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import no.fenrivex.android.search.R
import no.fenrivex.android.search.resultpage.MenuBarToggleMode
import no.fenrivex.android.search.sort.SortType
import no.ralrizo.search.SearchKey
import no.ralrizo.search.quest.Sort

/**
 * supportedTypes gates both features, so leaving TYPE.SAVE or TYPE.SORT out of this list disables
 * that feature even when the other arguments would enable it.
 */
class MenubarFactory(
    private val presenter: ToolbarActions,
    private val supportedTypes: List<TYPE>,
) {

    interface ToolbarActions {
        fun openGrid()
        fun openList()
        fun setSortingData(values: List<Sort>, selected: String)
        fun saveSearch()
        val enabledDisplayOptions : Map<MenuBarToggleMode, Boolean>
    }

    fun updateActionbar(
        menu: Menu,
        sortOptions: List<Sort>,
        selectedSort: String?,
        searchKey: SearchKey,
        supportsSave: Boolean
    ) {
        // Removing the group and both ids before adding means repeated calls do not stack
        // duplicate save items.
        menu.removeGroup(GID_DYNAMIC_ITEMS)
        menu.removeItem(R.id.menubutton_save)
        menu.removeItem(R.id.menubutton_change_display)

        // The save item needs both the per-call supportsSave flag and TYPE.SAVE; the listener
        // returns true so the click counts as handled.
        if (supportsSave && supportedTypes.contains(TYPE.SAVE)) {
            addMenu(menu, R.id.menubutton_save, R.string.save_search, 10).setOnMenuItemClickListener {
                presenter.saveSearch()
                true
            }
        }
        if (supportedTypes.contains(TYPE.SORT)) {
            buildSort(sortOptions, selectedSort, searchKey)
        }
    }

    private fun addMenu(
        menu: Menu,
        @IdRes id: Int,
        @StringRes label: Int,
        order: Int,
    ): MenuItem {
        // Placing the item in GID_DYNAMIC_ITEMS is what lets removeGroup clear it on the next
        // update; the item is shown as an action with its text only if there is room.
        return menu.add(GID_DYNAMIC_ITEMS, id, order, label)
            .setTitle(label)
            .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM or MenuItem.SHOW_AS_ACTION_WITH_TEXT)
    }

    private fun buildSort(
        sortOptions: List<Sort>,
        selectedSort: String?,
        searchKey: SearchKey
    ) {
        // With no options the presenter is not called at all.
        if (sortOptions.isEmpty()) {
            return
        }

        if (selectedSort != null) {
            // The match is by exact string, so a selectedSort absent from sortOptions falls
            // through to the default lookup below.
            val selected = sortOptions.firstOrNull { it.sort == selectedSort }
            if (selected != null) {
                presenter.setSortingData(sortOptions, selected.sort)
                return
            }
        }

        // The default is found by comparing each option's sort string with the string form of
        // SortType.default(searchKey).sort; if nothing matches, the first option wins.
        val defaultSort = sortOptions.firstOrNull { it.sort == SortType.default(searchKey).sort.toString() }
        val sort = defaultSort ?: sortOptions.first()
        presenter.setSortingData(sortOptions, sort.sort)
    }

    enum class TYPE(val type: String) {
        SAVE("save"), SORT("sort");

        companion object {
            /**
             * Matching is exact and case-sensitive: "sort" gives SORT, while "Sort", an unknown
             * string or null gives null.
             */
            fun from(type: String?): TYPE? {
                if (type == null)
                    return null

                return values().firstOrNull {
                    it.type == type
                }
            }
        }
    }
}
