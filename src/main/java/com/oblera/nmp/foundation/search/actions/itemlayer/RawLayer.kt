/*
 * Wraps a copied list of items as a layer and reports appends, deletions and moves to the listener
 * only while enabled; enabling and disabling announce the whole list at once.
 */
package com.oblera.nmp.foundation.search.actions.itemlayer

class RawLayer(items: List<Any>) : Layer() {
    val items = ArrayList(items)

    var sizeAdjuster: (Int) -> Int = { it }

    override fun size() = sizeAdjuster(items.size)

    override fun get(pos: Int) = items[pos]

    override fun append(items: List<Any>) {
        this.items.addAll(items)
        if (enabled) {
            // Insertion starts at the old size: appending 3 items to 5 reports start 5, count 3.
            listener?.onInserted(this, this.items.size - items.size, items.size)
        }
    }

    override fun delete(pos: Int) {
        items.removeAt(pos)
        if (enabled) {
            listener?.onDeleted(this, pos)
        }
    }

    override fun move(from: Int, to: Int) {
        if (from != to) {
            items.add(to, items.removeAt(from))
            if (enabled) {
                listener?.onMoved(this, from, to)
            }
        }
    }

    override fun onEnabled() {
        sizeAdjuster = { it }
        listener?.onInserted(this, 0, items.size)
    }

    override fun onDisabled() {
        // Report a shrinking size while each removal is announced, last item first.
        for (i in items.size - 1 downTo 0) {
            val pos = i + 0
            sizeAdjuster = { pos }
            listener?.onDeleted(this, pos)
        }
        // Items are kept, so re-enabling restores the identity size and reinserts them all.
        sizeAdjuster = { 0 }
    }
}
