/*
 * Keeps bottom-sheet filter navigation as a list whose last item is the top. setRoot, push and pop
 * report each change to a single listener with the previous item, the next item and a direction.
 * replaceStack and removeAllInBetween change the list without notifying.
 */
package no.fenrivex.bottomsheetfilter.core.navigation

import no.fenrivex.charcoal.controllers.filter.BottomSheetFilterNavigationItem
import no.fenrivex.charcoal.controllers.filter.RootNavigationItemFilter

class BottomSheetFilterNavigationStack {
    private val stackItems = mutableListOf<BottomSheetFilterNavigationItem>()
    private var listener: ((OnBottomSheetFilterNavigationChangedAction) -> Unit)? = null

    /**
     * Returns a copy, so callers cannot change the internal list.
     */
    val stack: List<BottomSheetFilterNavigationItem>
        get() = stackItems.toList()

    fun replaceStack(
        newStack: List<BottomSheetFilterNavigationItem>
    ) {
        stackItems.clear()
        stackItems.addAll(newStack)
    }

    val size: Int
        get() = stackItems.size

    fun setRoot(next: RootNavigationItemFilter) {
        // prev is always null here, even when items were stacked, because the whole stack is
        // replaced.
        val action = OnBottomSheetFilterNavigationChangedAction(
            prev = null,
            next = next,
            direction = BottomSheetFilterNavigationDirection.NAVIGATE_DOWN
        )

        replaceStack(listOf(next))

        listener?.invoke(action)
    }

    fun push(next: BottomSheetFilterNavigationItem) {
        // Read before adding, so prev is null when pushing onto an empty stack.
        val prev = peek()
        stackItems.add(next)

        val action = OnBottomSheetFilterNavigationChangedAction(
            prev = prev,
            next = next,
            direction = BottomSheetFilterNavigationDirection.NAVIGATE_DOWN
        )

        listener?.invoke(action)
    }

    /**
     * Returns the new top, or null if the stack was already empty.
     */
    fun pop(): BottomSheetFilterNavigationItem? {
        val prev = peek() ?: return null

        this.stackItems.removeAt(stackItems.size - 1)
        // When the last item was popped, the popped item is reported as the next one
        val next = peek() ?: prev

        val action = OnBottomSheetFilterNavigationChangedAction(
            prev = prev,
            next = next,
            direction = BottomSheetFilterNavigationDirection.NAVIGATE_UP
        )

        listener?.invoke(action)
        return next
    }

    fun isEmpty(): Boolean = stackItems.isEmpty()

    fun observe(listener: (OnBottomSheetFilterNavigationChangedAction) -> Unit) {
        this.listener = listener
    }

    fun removeListeners() {
        this.listener = null
    }

    fun peek(): BottomSheetFilterNavigationItem? = stackItems.lastOrNull()

    /**
     * Skips the root: for [root, A, B] the result is [A.id, B.id].
     */
    fun getAncestorIds(): List<String> = stackItems
        .drop(1)
        .map { it.id }

    fun removeAllInBetween() {
        // Keeps only root and top, so [R, A, B, C] becomes [R, C]; two or fewer items stay
        // unchanged.
        if (stackItems.size > 2) {
            replaceStack(
                listOf(
                    stackItems.first(),
                    stackItems.last()
                )
            )
        }
    }
}
