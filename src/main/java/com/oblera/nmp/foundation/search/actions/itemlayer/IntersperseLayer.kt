/*
 * Merges two layers into one list: main's first prefix items pass through, then an interspersed
 * item, cycled by chunk number, comes before each run of up to interval main items. Reads and
 * mutations are mapped back to main indices, and mutations that land on an interspersed slot are
 * dropped. Notifications from main are translated to merged positions, adding or removing
 * separators and realigning later ones. Notifications from interspersed are not forwarded.
 */
package com.oblera.nmp.foundation.search.actions.itemlayer

import kotlin.math.max

class IntersperseLayer(
    val main: Layer,
    val interspersed: Layer,
    val interval: Int,
    val prefix: Int = interval
) : Layer(), Layer.Listener {
    init {
        require(interval > 0) { "interval has to be > 0" }
        main.listener = this
        interspersed.listener = this
    }

    /**
     * One chunk of the merged list is one interspersed item plus interval main items.
     */
    val repeat = interval + 1

    /**
     * onEnabled and onDisabled swap this temporarily so that size() counts only the separators
     * announced so far.
     */
    var sizeAdjuster: (Int) -> Int =  { it + numChunks }

    /**
     * With prefix 2 and interval 2, pos 5 has offset 3, chunk 1 and remainder 0, giving
     * interspersed[1 % size]; pos 6 has offset 4, giving main[4].
     */
    override fun get(pos: Int): Any = if (pos < prefix || !enabled || interspersed.size() == 0)
        main[pos]
    else {
        val offset = pos - prefix
        val chunk = offset / repeat
        when {
            (offset % repeat == 0) -> interspersed[chunk % interspersed.size()]
            else -> main[pos - (chunk + 1)]
        }
    }

    override fun size(): Int =
        sizeAdjuster(main.size())

    override fun append(items: List<Any>) {
        main.append(items)
    }

    override fun delete(pos: Int) {
        if (pos < prefix || !enabled || interspersed.size() == 0)
            main.delete(pos)
        else {
            val offset = pos - prefix
            val chunk = offset / repeat
            when {
                (offset % repeat == 0) -> {}
                else -> main.delete(pos - (chunk + 1))
            }
        }
    }

    override fun move(from: Int, to: Int) {
        val fromOffset = from - prefix
        val toOffset = to - prefix

        if ((fromOffset < 0 && toOffset < 0) || !enabled || interspersed.size() == 0)
            main.move(from, to)
        else if ((fromOffset >= 0 && fromOffset % repeat == 0) || (toOffset >= 0 && toOffset % repeat == 0)) {
            // Moves involving an interspersed item are ignored
        }
        else {
            // Positions before prefix get chunk -1 and so shift by nothing, the same rule that get
            // uses.
            val fromChunk = if (fromOffset < 0) -1 else fromOffset / repeat
            val toChunk = if (toOffset < 0) -1 else toOffset / repeat
            main.move(from - (fromChunk + 1), to - (toChunk + 1))
        }
    }

    override fun onEnabled() {
        for (chunk in 0 until numChunks) {
            sizeAdjuster = { it + chunk + 1 }
            listener?.onInserted(this, prefix + repeat * chunk, 1)
        }
        sizeAdjuster = { it + numChunks }
    }

    override fun onDisabled() {
        // Removes separators from the last one back, so each announced position stays valid.
        for (chunk in numChunks - 1 downTo 0) {
            sizeAdjuster = { it + chunk }
            listener?.onDeleted(this, prefix + repeat * chunk)
        }
        sizeAdjuster = { it }
    }

    override fun onInserted(child: Layer, from: Int, count: Int) {
        if (child == main) {
            if (!enabled || interspersed.size() == 0)
                listener?.onInserted(this, from, count)
            else {
                val offset = from - prefix
                val chunk = if (offset < 0) -1 else offset / interval
                val oldChunks = iceil(max(0, child.size() - count - prefix), interval)
                val newChunks = iceil(max(0, child.size() - prefix), interval)
                val chunkDiff = max(0, newChunks - oldChunks)

                // Don't add new separator if inserted at the end
                val position = from + chunk + 1
                // The right side is the old merged size. For example, with prefix 2, interval 2
                // and four main items, appending one gives from 4, chunk 1 and position 6, which
                // exceeds 5, so two items go in at 5: the separator, then the item.
                val insertAt = if (position <= child.size() - count + oldChunks) position else position - 1
                listener?.onInserted(this, insertAt, count + chunkDiff)

                // Realign main items after insertion
                realign(chunk + 1, oldChunks, count + chunkDiff)
            }
        }
    }

    override fun onDeleted(child: Layer, pos: Int) {
        if (child == main) {
            if (!enabled || interspersed.size() == 0)
                listener?.onDeleted(this, pos)
            else {
                val offset = pos - prefix
                val chunk = if (offset < 0) -1 else offset / interval

                listener?.onDeleted(this, pos + chunk + 1)

                // Realign main items after removal
                val chunks = iceil(max(0, child.size() - prefix + 1), interval)
                realign(chunk + 1, chunks, -1)

                // Delete final separator if needed
                if (child.size() >= prefix && (child.size() - prefix) % interval == 0)
                    // size() already reflects the smaller main. For example, with prefix 2,
                    // interval 2 and five main items, deleting item 4 removes position 6; then
                    // size() is 5, which is the index of the trailing separator.
                    listener?.onDeleted(this, size())
            }
        }
    }

    override fun onMoved(child: Layer, from: Int, to: Int) {
        if (child == main) {
            if (!enabled || interspersed.size() == 0)
                listener?.onMoved(this, from, to)
            else {
                val fromOffset = from - prefix
                val toOffset = to - prefix

                if ((fromOffset < 0 && toOffset < 0))
                    listener?.onMoved(this, from, to)
                else {
                    val fromChunk = if (fromOffset < 0) -1 else fromOffset / interval
                    val toChunk = if (toOffset < 0) -1 else toOffset / interval
                    listener?.onMoved(this, from + fromChunk + 1, to + toChunk + 1)

                    // Align moved items
                    if (fromChunk < toChunk)
                        realign(fromChunk + 1, toChunk + 1, -1)
                    else if (fromChunk > toChunk)
                        realign(toChunk + 1, fromChunk + 1, 1)
                }
            }
        }
    }

    /**
     * Moves each chunk's separator from position + misalignment, where the mutation pushed it,
     * back to its slot at prefix + repeat * chunk.
     */
    private fun realign(fromChunk: Int, toChunk: Int, misalignment: Int) {
        for (chunk in fromChunk until toChunk) {
            val position = prefix + repeat * chunk
            // Move in opposite direction of mutation
            listener?.onMoved(this, position + misalignment, position)
        }
    }

    /**
     * This is zero when interspersed is empty or main has at most prefix items; with prefix 2 and
     * interval 2, five main items give iceil(3, 2) = 2.
     */
    val numChunks: Int
        get() = if (interspersed.size() == 0) 0 else iceil(max(0, main.size() - prefix), interval)
}
