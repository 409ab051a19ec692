/*
 * Mixes a second layer's items into a main layer. After the first prefix main items, each
 * distributed item starts a chunk of interval main items. A chunk only appears if a main item
 * follows its distributed item, and the number of chunks is capped by the limit and the
 * distributed size. Only main is listened to: events from distributed are ignored, and its items
 * are never deleted or moved through this layer. Main's events are translated outward, then
 * realign moves shifted distributed items back into their slots.
 */
package com.oblera.nmp.foundation.search.actions.itemlayer

import kotlin.math.min

class DistributedLayer(
    val main: Layer,
    val distributed: Layer,
    val interval: Int,
    val prefix: Int = interval,
    val numberOfChunksLimit: Int = distributed.size()
) : Layer(), Layer.Listener {
    /**
     * Slots per chunk: one distributed item plus interval main items.
     */
    private val repeat = interval + 1

    private var sizeAdjuster: (Int) -> Int = { it + if (enabled) numberOfChunks else 0 }

    init {
        main.listener = this
        distributed.listener = this
    }

    val maxNumberOfChunks get() = min(numberOfChunksLimit, distributed.size())

    /**
     * E.g. prefix 2, interval 3, main 6 gives ceil(4/3) = 2 chunks: M0 M1 D0 M2 M3 M4 D1 M5.
     */
    val numberOfChunks
        get() = min(
            ((maxOf(0, main.size() - prefix)) iceil interval),
            maxNumberOfChunks
        )

    /**
     * In the layout above, get(7) is chunk 1, offset 1, so it reads main.get(5).
     */
    override fun get(pos: Int): Any = when {
        pos < prefix || !enabled -> main.get(pos)
        (pos - prefix) / repeat >= numberOfChunks -> main.get(pos - numberOfChunks)
        (pos - prefix) % repeat != 0 -> main.get(pos - ((pos - prefix) / repeat + 1))
        else -> distributed.get((pos - prefix) / repeat)
    }

    override fun size() = sizeAdjuster(main.size())

    override fun append(items: List<Any>) {
        main.append(items)
    }

    override fun delete(pos: Int) {
        when {
            pos < prefix || !enabled -> main.delete(pos)
            (pos - prefix) / repeat >= numberOfChunks -> main.delete(pos - numberOfChunks)
            (pos - prefix) % repeat != 0 -> main.delete(pos - ((pos - prefix) / repeat + 1))
            else -> {/* distributed items are not deleted */}
        }
    }

    override fun move(from: Int, to: Int) {
        val f = from - prefix
        val t = to - prefix
        // A move touching a distributed slot is dropped. Otherwise each end loses the count of
        // distributed items before it.
        when {
            (f < 0 && t < 0) || !enabled -> main.move(from, to)
            (f >= 0 && f / repeat < numberOfChunks && f % repeat == 0) ||
                (t >= 0 && t / repeat < numberOfChunks && t % repeat == 0) -> Unit
            else -> main.move(
                from - (if (f < 0) -1 else min(f / repeat, numberOfChunks - 1)) - 1,
                to - (if (t < 0) -1 else min(t / repeat, numberOfChunks - 1)) - 1
            )
        }
    }

    override fun onEnabled() {
        for (i in 0 until numberOfChunks) {
            // Size grows by one with each announced item, so listeners always see a matching
            // count.
            sizeAdjuster = { it + i + 1 }
            listener?.onInserted(this, prefix + repeat * i, 1)
        }
        sizeAdjuster = { it + if (enabled) numberOfChunks else 0 }
    }

    override fun onDisabled() {
        for (i in numberOfChunks - 1 downTo 0) {
            sizeAdjuster = { it + i }
            listener?.onDeleted(this, prefix + repeat * i)
        }
        sizeAdjuster = { it }
    }

    override fun onInserted(child: Layer, from: Int, count: Int) {
        if (child != main)
            return

        if (!enabled)
            return listener?.onInserted(this, from, count) ?: Unit

        // Chunk counts before and after the insertion. Newly earned chunks are counted in the same
        // insert.
        val prevMax = minOf(maxOf(0, child.size() - count - prefix) iceil interval, maxNumberOfChunks)
        val newMax = minOf(maxOf(0, child.size() - prefix) iceil interval, maxNumberOfChunks)

        val id = (from - prefix).let { if (it < 0) -1 else (it / interval).coerceAtMost(numberOfChunks - 1) }
        // insert after the preceding chunk unless that would pass the previous end of the list
        listener?.onInserted(
            this,
            (from + id + 1).let { if (it <= child.size() - count + prevMax) it else it - 1 },
            maxOf(0, newMax - prevMax) + count
        )
        // E.g. the layout above, inserting one at 0 sends insert 0, then D0 moves 3 to 2 and D1
        // moves 7 to 6.
        realign(id + 1, prevMax, count + maxOf(0, newMax - prevMax))
    }

    override fun onDeleted(child: Layer, pos: Int) {
        if (child != main)
            return

        if (!enabled)
            return listener?.onDeleted(this, pos) ?: Unit

        // Uses size + 1, so this is the chunk count before the deletion.
        val newMax = minOf(maxOf(0, child.size() - prefix + 1) iceil interval, maxNumberOfChunks)

        val id = (pos - prefix).let {
            if (it < 0) -1 else (it / interval).let {
                if (it >= numberOfChunks)
                    if (newMax > numberOfChunks) numberOfChunks else numberOfChunks - 1
                else it
            }
        }
        listener?.onDeleted(this, pos + id + 1)
        realign(id + 1, newMax, -1)
        // A lost chunk leaves its distributed item last, at index size(). E.g. deleting M5 above
        // sends delete 7, then delete 6 for D1.
        if (child.size() >= prefix && (child.size() - prefix) % interval == 0 && newMax > numberOfChunks)
            listener?.onDeleted(this, size())
    }

    override fun onMoved(child: Layer, from: Int, to: Int) {
        if (child != main)
            return

        if (!enabled)
            return listener?.onMoved(this, from, to) ?: Unit

        val f = from - prefix
        val t = to - prefix
        if (f < 0 && t < 0)
            return listener?.onMoved(this, from, to) ?: Unit

        val idOffsetFrom: (Int) -> Int = { (if (it < 0) -1 else it / interval).coerceAtMost(numberOfChunks - 1) }
        val fIdOffset = idOffsetFrom(f)
        val tIdOffset = idOffsetFrom(t)
        listener?.onMoved(this, from + fIdOffset + 1, to + tIdOffset + 1)

        // Distributed items between the two chunks moved one slot against the move, so each is put
        // back.
        if (fIdOffset != tIdOffset) {
            when {
                fIdOffset < tIdOffset -> realign(fIdOffset + 1, tIdOffset + 1, -1)
                else -> realign(tIdOffset + 1, fIdOffset + 1, 1)
            }
        }
    }

    // moves each distributed item in the chunk range back to its expected position
    fun realign(fromChunk: Int, toChunk: Int, misalignment: Int) {
        for (i in fromChunk until toChunk) {
            val pos = prefix + repeat * i
            listener?.onMoved(this, pos + misalignment, pos)
        }
    }
}

/**
 * Ceiling division for non-negative this and positive d, e.g. 4 iceil 3 = 2.
 */
infix fun Int.iceil(d: Int) = (this + d - 1) / d
