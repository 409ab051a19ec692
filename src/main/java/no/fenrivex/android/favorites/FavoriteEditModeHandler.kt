package no.fenrivex.android.favorites

import android.view.HapticFeedbackConstants
import android.view.View
import androidx.recyclerview.selection.ItemDetailsLookup
import androidx.recyclerview.selection.ItemKeyProvider
import androidx.recyclerview.selection.SelectionTracker
import androidx.recyclerview.selection.StorageStrategy
import androidx.recyclerview.widget.RecyclerView
import no.fenrivex.androidutils.getColorCompat
import no.fenrivex.toolbar.FinnToolbar
import no.fenrivex.toolbar.SearchView

/**
 * Favorites controls itself in edit mode, and delegates rendering to an external implementation.
 * The FavoriteEditModeHandler hides the concrete implementation for how the selectiontracker is
 * updated, and delegates the rendering of edit mode to an implementation of the EditModeView interface
 */
internal class FavoriteEditModeHandler(private val root: View, private val editModeView: EditModeView) {
    /**
     * Every other member reads this, so initSelectionTracker must run first or an
     * UninitializedPropertyAccessException is thrown.
     */
    private lateinit var tracker: SelectionTracker<Long>
    private val toolbar: FinnToolbar = root.findViewById(R.id.toolbar)
    private val searchView: SearchView = root.findViewById(R.id.search_container)
    private val editModeColor = root.context.getColorCompat(no.fenrivex.dna.R.color.legacy_support_warp_background_primary)

    /**
     * returns the state of items selected (any items excluding the ghost key)
     */
    private val editModeState: EditModeState get() {
        // a selection holding only the ghost key counts as no selection
        return if (hasSelection()) {
            if (isGhostKeySelected && tracker.selection.size() == 1) return EditModeState.NoSelection
            // The ghost key is stripped so callers see only real items, e.g. {GHOST_KEY, 5, 7}
            // gives WithSelection([5, 7]).
            EditModeState.WithSelection(tracker.selection.toList().filter { it != GHOST_KEY })
        } else {
            EditModeState.Inactive
        }
    }

    /**
     * Creates a new selection tracker and attaches it to the recyclerview, and returns it so the
     * tracker can be used for edit-mode rendering
     */
    fun initSelectionTracker(recyclerView: RecyclerView, detailsLookup: ItemDetailsLookup<Long>, getKeyForPosition: (Int) -> Long?, canSetStateForKey: (Long) -> Boolean): SelectionTracker<Long> {
        // The selection id names this selection in saved instance state, so it must be unique
        // among trackers in the same host.
        tracker = SelectionTracker.Builder(
            "favoriteSelection",
            recyclerView,
            object : ItemKeyProvider<Long>(ItemKeyProvider.SCOPE_MAPPED) {
                override fun getKey(position: Int): Long? = getKeyForPosition.invoke(position)

                // Resolves only keys whose view holder is currently laid out, which needs stable
                // item ids; off-screen keys and the ghost key give NO_POSITION.
                override fun getPosition(key: Long): Int {
                    val holder: RecyclerView.ViewHolder? = recyclerView.findViewHolderForItemId(key)
                    return holder?.layoutPosition ?: RecyclerView.NO_POSITION
                }
            },
            detailsLookup,
            StorageStrategy.createLongStorage()
        )
            .withSelectionPredicate(object : SelectionTracker.SelectionPredicate<Long>() {
                // nextState is ignored, so the same rule gates both selecting and deselecting. It
                // is also asked for GHOST_KEY, which must be accepted or startSelection cannot
                // enter edit mode.
                override fun canSetStateForKey(key: Long, nextState: Boolean): Boolean = canSetStateForKey.invoke(key)

                override fun canSetStateAtPosition(position: Int, nextState: Boolean): Boolean = true

                override fun canSelectMultiple(): Boolean = true
            })
            .build()

        // Every selection change, including startSelection and clearSelection, re-renders the
        // toolbar and notifies editModeView.
        tracker.addObserver(object : SelectionTracker.SelectionObserver<Long>() {
            override fun onSelectionChanged() {
                super.onSelectionChanged()
                updateEditMode()
            }
        })

        return tracker
    }

    fun initToolbarMenuListeners(menuAction: ((menuResId: Int) -> Boolean)? = null) {
        toolbar.setOnMenuItemClickListener {
            when(it.itemId){
                R.id.action_delete -> {
                    editModeView.editModeDeleteClicked()
                    false
                }
                else -> {
                    // Items the handler does not own go to menuAction; with no menuAction they
                    // report false.
                    menuAction?.invoke(it.itemId)?: false
                }
            }
        }
    }

    /**
     * Updates action bar based on selection state
     */
    private fun updateEditMode() {
        val actionDeleteItem = toolbar.menu.findItem(R.id.action_delete)
        val overflowItem = toolbar.menu.findItem(R.id.overflow)
        editModeView.onEditModeStateChanged(editModeState)

        when (val state = editModeState) {
            is EditModeState.Active -> {
                searchView.disableView()
                actionDeleteItem?.icon?.setTint(editModeColor)
                // Delete stays visible in edit mode but is enabled only when real items are
                // selected.
                actionDeleteItem?.isEnabled = (state is EditModeState.WithSelection)
                actionDeleteItem?.isVisible = true
                overflowItem?.isVisible = false
            }
            is EditModeState.Inactive -> {
                searchView.enableView()
                searchView.alpha = 1f
                actionDeleteItem?.isVisible = false
                overflowItem?.isVisible = true
            }
        }
    }

    /**
     * Enables selection via the ghost key, this will enable editmode.
     */
    fun startSelection() {
        // Selecting the ghost key makes hasSelection true with no real item chosen, so edit mode
        // opens empty.
        tracker.select(GHOST_KEY)
        root.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
    }

    /**
     * Clears selection, this will disable editmode.
     */
    fun clearSelection() {
        // The observer then sees no selection and restores the Inactive toolbar.
        tracker.clearSelection()
    }

    /**
     * Returns true if anything is selected
     */
    fun hasSelection(): Boolean = tracker.hasSelection()

    /**
     * Returns true if the element is selected
     * @param adId
     */
    fun isSelected(adId: Long): Boolean = tracker.isSelected(adId)

    /**
     * Returns true if the ghostkey is selected (which counts as not having an active selection)
     */
    private val isGhostKeySelected: Boolean get() = tracker.isSelected(GHOST_KEY)

    companion object {
        // No real item may use this key, or it would be dropped from WithSelection and read as the
        // ghost.
        private const val GHOST_KEY = 999999999999999L
    }
}
