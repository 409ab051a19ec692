// Stand-in for androidx.recyclerview:recyclerview-selection (not served by any registry here): keeps the selected keys
// of a RecyclerView. A long press selects the item under it; while anything is selected a tap toggles the item under
// it. Changed items are rebound with SELECTION_CHANGED_MARKER and observers are told of each change.
package androidx.recyclerview.selection

import android.view.GestureDetector
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

abstract class SelectionTracker<K : Any> {

    abstract fun addObserver(observer: SelectionObserver<K>)

    abstract fun hasSelection(): Boolean

    abstract val selection: Selection<K>

    abstract fun clearSelection(): Boolean

    abstract fun select(key: K): Boolean

    abstract fun deselect(key: K): Boolean

    abstract fun isSelected(key: K?): Boolean

    abstract class SelectionPredicate<K : Any> {
        abstract fun canSetStateForKey(key: K, nextState: Boolean): Boolean

        abstract fun canSetStateAtPosition(position: Int, nextState: Boolean): Boolean

        abstract fun canSelectMultiple(): Boolean
    }

    abstract class SelectionObserver<K : Any> {
        open fun onItemStateChanged(key: K, selected: Boolean) {}

        open fun onSelectionChanged() {}
    }

    class Builder<K : Any>(
        private val selectionId: String,
        private val recyclerView: RecyclerView,
        private val keyProvider: ItemKeyProvider<K>,
        private val detailsLookup: ItemDetailsLookup<K>,
        private val storage: StorageStrategy<K>,
    ) {
        private var predicate: SelectionPredicate<K> = object : SelectionPredicate<K>() {
            override fun canSetStateForKey(key: K, nextState: Boolean) = true
            override fun canSetStateAtPosition(position: Int, nextState: Boolean) = true
            override fun canSelectMultiple() = true
        }

        fun withSelectionPredicate(predicate: SelectionPredicate<K>): Builder<K> = apply { this.predicate = predicate }

        /**
         * selectionId and storage are kept but never used. This stub has no onSaveInstanceState or
         * onRestoreInstanceState, unlike the library's tracker, which saves and restores the
         * selection under that id with that storage strategy, so a selection here is lost when the
         * view is recreated.
         */
        fun build(): SelectionTracker<K> {
            val tracker = DefaultSelectionTracker(recyclerView, keyProvider, predicate)
            val gestures = GestureDetector(recyclerView.context, object : GestureDetector.SimpleOnGestureListener() {
                override fun onSingleTapUp(e: MotionEvent): Boolean {
                    if (!tracker.hasSelection()) return false
                    val key = detailsLookup.getItemDetails(e)?.getSelectionKey() ?: return false
                    if (tracker.isSelected(key)) tracker.deselect(key) else tracker.select(key)
                    return true
                }

                override fun onLongPress(e: MotionEvent) {
                    detailsLookup.getItemDetails(e)?.getSelectionKey()?.let { tracker.select(it) }
                }
            })
            recyclerView.addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
                override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean =
                    gestures.onTouchEvent(e) && e.actionMasked == MotionEvent.ACTION_UP
            })
            return tracker
        }
    }

    companion object {
        /** Payload of the adapter notifications that the tracker sends for items whose selection changed. */
        const val SELECTION_CHANGED_MARKER = "Selection-Changed"
    }
}

private class DefaultSelectionTracker<K : Any>(
    private val recyclerView: RecyclerView,
    private val keyProvider: ItemKeyProvider<K>,
    private val predicate: SelectionTracker.SelectionPredicate<K>,
) : SelectionTracker<K>() {
    override val selection = Selection<K>()
    private val observers = mutableListOf<SelectionObserver<K>>()

    override fun addObserver(observer: SelectionObserver<K>) {
        observers.add(observer)
    }

    override fun hasSelection(): Boolean = !selection.isEmpty()

    override fun isSelected(key: K?): Boolean = selection.contains(key)

    override fun select(key: K): Boolean {
        if (selection.contains(key) || !predicate.canSetStateForKey(key, true)) return false
        if (!predicate.canSelectMultiple()) selection.keys.toList().forEach { changed(it, false) }
        changed(key, true)
        notifySelectionChanged()
        return true
    }

    override fun deselect(key: K): Boolean {
        if (!selection.contains(key) || !predicate.canSetStateForKey(key, false)) return false
        changed(key, false)
        notifySelectionChanged()
        return true
    }

    override fun clearSelection(): Boolean {
        if (!hasSelection()) return false
        selection.keys.toList().forEach { changed(it, false) }
        notifySelectionChanged()
        return true
    }

    private fun changed(key: K, selected: Boolean) {
        if (selected) selection.keys.add(key) else selection.keys.remove(key)
        val position = keyProvider.getPosition(key)
        if (position != RecyclerView.NO_POSITION) {
            recyclerView.adapter?.notifyItemChanged(position, SELECTION_CHANGED_MARKER)
        }
        observers.forEach { it.onItemStateChanged(key, selected) }
    }

    private fun notifySelectionChanged() {
        observers.forEach { it.onSelectionChanged() }
    }
}
