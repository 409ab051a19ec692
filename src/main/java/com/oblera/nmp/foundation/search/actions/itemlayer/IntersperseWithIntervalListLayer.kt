/*
 * Presents one list that mixes the items of a main layer with items of an interspersed layer,
 * placing one interspersed item each time a run of main items reaches the next distance in
 * intervals. The marker list mainWithInterspersed records, for every combined slot, whether it
 * holds a main item or which interspersed index it holds. get, delete and move translate combined
 * indices through it. Changes to main come back through the listener callbacks, which edit the
 * markers and pass the changes on in combined indices while enabled, or in main indices while
 * disabled.
 */
package com.oblera.nmp.foundation.search.actions.itemlayer

import kotlin.math.max
import kotlin.math.min

class IntersperseWithIntervalListLayer(
    private val main: Layer,
    private val interspersed: Layer,
    private val intervals: List<Int>,
    private val repeatGroup: Boolean = false
) : Layer(), Layer.Listener {
    /**
     * Holds one marker per combined slot; MainPosition markers keep the order of main's items, so
     * the n-th MainPosition stands for main[n].
     */
    private var mainWithInterspersed: MutableList<Position> = mutableListOf()
    /**
     * size() passes main's size in here. This default ignores it and returns the marker count, but
     * onEnabled and onDisabled swap in main size plus the interspersed slots reported so far, and
     * after onDisabled it is main's size alone.
     */
    private var sizeAdjuster: (Int) -> Int = { mainWithInterspersed.size }

    init {
        require(intervals.isEmpty() || intervals.all { it > 0 }) { "intervals have to be > 0" }
        // Registering on both layers routes their change reports into the callbacks below; only
        // reports from main alter the markers.
        main.listener = this
        interspersed.listener = this
        calculateInterspersedPositions()
    }

    private fun calculateInterspersedPositions() {
        var numberOfMainIncludedInLoop = 0
        var mainGroupIndex = 0
        var interspersedGroupIndex = 0
        var timeSinceLastEventContent = 0

        // Builds the markers from scratch: one MainPosition per main item, preceded by an
        // InterspersedPosition whenever the run of main items since the last insertion reaches the
        // current distance. With intervals [2, 3] and six main items this gives M M I0 M M M I1 M.
        repeat(main.size()) {
            // Without repeatGroup both indices are only clamped further down, so the last interval
            // keeps repeating and the last interspersed item is reused; with it both wrap to the
            // start.
            if (repeatGroup) {
                if (intervals.isNotEmpty()) {
                    mainGroupIndex %= intervals.size
                }
                if (interspersed.size() > 0) {
                    interspersedGroupIndex %= interspersed.size()
                }
            }

            // An empty intervals list gives -1, which the run counter never equals, since it
            // starts at 0 and never goes below 1 afterwards, so nothing is interspersed.
            val distance = if (intervals.isNotEmpty()) {
                intervals[min(mainGroupIndex, intervals.lastIndex)]
            } else -1

            if (timeSinceLastEventContent == distance && interspersed.size() > 0) {
                mainWithInterspersed.add(
                    numberOfMainIncludedInLoop,
                    Position.InterspersedPosition(min(interspersedGroupIndex, interspersed.size() - 1))
                )
                mainGroupIndex++
                interspersedGroupIndex++
                numberOfMainIncludedInLoop++
                timeSinceLastEventContent = 1
            } else {
                timeSinceLastEventContent++
            }

            mainWithInterspersed.add(numberOfMainIncludedInLoop, Position.MainPosition)
            numberOfMainIncludedInLoop++
        }
    }

    private fun isDisabledOrEmpty(): Boolean {
        return !enabled || interspersed.size() == 0
    }

    /**
     * Subtracts the interspersed markers before pos, so with M M I0 M combined slot 3 maps to main
     * index 2; pos may not exceed the marker count, as subList requires.
     */
    private fun combinedIndexToMainIndex(pos: Int): Int {
        val interspersedCountBeforeRequestPos =
            mainWithInterspersed.subList(0, pos).count { it is Position.InterspersedPosition }

        return pos - interspersedCountBeforeRequestPos
    }

    /**
     * Returns the slot of the pos-th MainPosition, or -1 when main has no such item, as for pos
     * equal to main's count.
     */
    private fun mainIndexToCombinedIndex(pos: Int): Int {
        var mainPositionCount = 0
        mainWithInterspersed.forEachIndexed { index, position ->
            if (position is Position.MainPosition) {
                if (pos == mainPositionCount) {
                    return index
                }
                mainPositionCount++
            }
        }

        return -1
    }

    /**
     * While disabled or with no interspersed items, pos is read as a main index, matching what is
     * reported while disabled.
     */
    override fun get(pos: Int): Any {
        if (isDisabledOrEmpty()) {
            return main[pos]
        }

        return when (val indexPos = mainWithInterspersed[pos]) {
            is Position.MainPosition -> main[combinedIndexToMainIndex(pos)]
            is Position.InterspersedPosition -> interspersed[indexPos.position]
        }
    }

    override fun size(): Int = sizeAdjuster(main.size())

    override fun append(items: List<Any>) {
        main.append(items)
    }

    /**
     * Deleting an interspersed slot does nothing; for a main slot only main is changed here, and
     * the markers change only in onDeleted.
     */
    override fun delete(pos: Int) {
        if (isDisabledOrEmpty()) {
            return main.delete(pos)
        }

        if (mainWithInterspersed[pos] is Position.MainPosition) {
            main.delete(combinedIndexToMainIndex(pos))
        }
    }

    override fun move(from: Int, to: Int) {
        if (isDisabledOrEmpty()) {
            return main.move(from, to)
        }

        val mainPosFrom = combinedIndexToMainIndex(from)
        val mainPosTo = combinedIndexToMainIndex(to)
        if (mainPosFrom == -1 || mainPosTo == -1) {
            return
        }

        main.move(mainPosFrom, mainPosTo)
    }

    /**
     * Reports each interspersed slot as inserted in ascending order, raising the size seen by the
     * listener by one before each report so size() matches what has been announced; the final
     * adjuster returns the full marker count.
     */
    override fun onEnabled() {
        var numberInterspersed = 0
        mainWithInterspersed.indices.forEach { i ->
            if (mainWithInterspersed[i] is Position.InterspersedPosition) {
                numberInterspersed += 1
                sizeAdjuster = {
                    it + numberInterspersed
                }
                listener?.onInserted(this, i, 1)
            }
        }
        sizeAdjuster = { mainWithInterspersed.size }
    }

    override fun onDisabled() {
        // Walks from the end so that each reported deletion leaves the indices of the earlier
        // slots unchanged for the listener; after the last report the size equals main's.
        var numberInterspersed = mainWithInterspersed.count { it is Position.InterspersedPosition }

        (mainWithInterspersed.lastIndex downTo 0).forEach { i ->
            if (mainWithInterspersed[i] is Position.InterspersedPosition) {
                numberInterspersed -= 1
                sizeAdjuster = {
                    it + numberInterspersed
                }

                listener?.onDeleted(this, i)
            }
        }

        sizeAdjuster = { it }
    }

    // if we are not enabled, just return the same numbers. The consumer of this layer won't see the changes
    override fun onInserted(child: Layer, from: Int, count: Int) {
        if (child != main) return

        var numberInterspersed = mainWithInterspersed.count { it is Position.InterspersedPosition }

        // A from equal to main's count, taken as markers minus interspersed markers, is an append,
        // for which mainIndexToCombinedIndex would give -1, so the new markers go after the last
        // slot.
        var combinedFrom: Int
        // appending to the end
        if (from == mainWithInterspersed.size - numberInterspersed) {
            combinedFrom = mainWithInterspersed.size
            repeat(count) { i ->
                mainWithInterspersed.add(combinedFrom + i, Position.MainPosition)
            }
        } else {
            combinedFrom = mainIndexToCombinedIndex(from)
            repeat(count) { i ->
                mainWithInterspersed.add(combinedFrom + i, Position.MainPosition)
            }
        }

        if (enabled) {
            listener?.onInserted(this, combinedFrom, count)
        }

        // Re-align indices of interspersed ads.
        val originalSize = mainWithInterspersed.size
        (combinedFrom until originalSize).forEach { index ->
            mainWithInterspersed[index].let { mainInterspersed ->
                if (mainInterspersed is Position.InterspersedPosition) {
                    // The insertion pushed this marker count slots on; moving it back by count
                    // keeps its old combined slot, so the new main items pass it. With M M I0 M
                    // and one item N inserted at main 1, M N M I0 M becomes M N I0 M M.
                    val newIndex = index - count

                    mainWithInterspersed.removeAt(index)
                    mainWithInterspersed.add(newIndex, mainInterspersed)

                    if (enabled) {
                        listener?.onMoved(
                            this,
                            index,
                            newIndex
                        )
                    }
                }
            }
        }

        val lastInterspersedIndex = mainWithInterspersed.indexOfLast { it is Position.InterspersedPosition }

        // Continues placement over the main markers after the last interspersed one; both group
        // indices resume at the number of interspersed markers already present and the run counter
        // restarts at 0, and each added marker is reported at once while enabled.
        var current = lastInterspersedIndex + 1
        var mainGroupIndex = numberInterspersed
        var interspersedGroupIndex = numberInterspersed
        var timeSinceLastEventContent = 0

        // The iteration count is fixed beforehand, and current steps past each added interspersed
        // marker as well as each main one.
        repeat(mainWithInterspersed.size - current) {
            if (repeatGroup) {
                if (intervals.isNotEmpty()) {
                    mainGroupIndex %= intervals.size
                }
                if (interspersed.size() > 0) {
                    interspersedGroupIndex %= interspersed.size()
                }
            }

            val distance = if (intervals.isNotEmpty()) {
                intervals[min(mainGroupIndex, intervals.lastIndex)]
            } else -1

            if (timeSinceLastEventContent == distance && interspersed.size() > 0) {
                mainWithInterspersed.add(
                    current,
                    Position.InterspersedPosition(min(interspersedGroupIndex, interspersed.size() - 1))
                )
                if (enabled) {
                    listener?.onInserted(
                        this,
                        current,
                        1
                    )
                }
                mainGroupIndex++
                interspersedGroupIndex++
                current++
                timeSinceLastEventContent = 1
            } else {
                timeSinceLastEventContent++
            }

            current++
        }

        // While disabled the consumer sees only main indices, so the insertion is passed on with
        // main's own from.
        if (!enabled) {
            listener?.onInserted(
                this,
                from,
                count
            )
        }
    }

    override fun onDeleted(child: Layer, pos: Int) {
        if (child != main) return

        // The combined slot is looked up before removal, while pos still counts the deleted item.
        val combinedPos = mainIndexToCombinedIndex(pos)
        mainWithInterspersed.removeAt(combinedPos)
        if (enabled) {
            listener?.onDeleted(this, combinedPos)
        }

        // update interspersed positions
        mainWithInterspersed.mapIndexed { index, position ->
            index.takeIf { position is Position.InterspersedPosition }
        }.filterNotNull().forEach { adIndex ->
            val adPosition = mainWithInterspersed[adIndex] as Position.InterspersedPosition
            // The removal shifted later interspersed markers back one slot; moving each forward by
            // one restores its combined slot, so a main item moves past it instead.
            if (adIndex >= combinedPos) {
                val newIndex = adIndex + 1

                mainWithInterspersed.removeAt(adIndex)
                mainWithInterspersed.add(newIndex, adPosition)

                if (enabled) {
                    listener?.onMoved(this, adIndex, newIndex)
                }
            }
        }

        val lastInterspersedIndex = mainWithInterspersed.indexOfLast { it is Position.InterspersedPosition }

        // A trailing interspersed marker, with no main item after it, is dropped and reported as
        // deleted.
        if (lastInterspersedIndex == mainWithInterspersed.lastIndex && mainWithInterspersed.isNotEmpty()) {
            mainWithInterspersed.removeAt(lastInterspersedIndex)

            if (enabled) {
                listener?.onDeleted(this, lastInterspersedIndex)
            }
        }

        // While disabled the deletion is reported with main's own index, as in onInserted.
        if (!enabled) {
            listener?.onDeleted(this, pos)
        }
    }

    override fun onMoved(child: Layer, from: Int, to: Int) {
        if (child != main) return

        val numberInterspersed = mainWithInterspersed.count { it is Position.InterspersedPosition }
        // there is no need to filter out moves if we don't have any ads or interspersed items
        if (interspersed.size() == 0 || numberInterspersed == 0) {
            listener?.onMoved(this, from, to)
            return
        }

        // Both slots are looked up before the marker moves, so to maps to where the to-th main
        // item sat originally.
        val combinedFrom = mainIndexToCombinedIndex(from)
        val combinedTo = mainIndexToCombinedIndex(to)

        val movingItem = mainWithInterspersed[combinedFrom]
        mainWithInterspersed.removeAt(combinedFrom)
        mainWithInterspersed.add(combinedTo, movingItem)
        if (enabled) {
            listener?.onMoved(this, combinedFrom, combinedTo)
        }

        // Interspersed markers between the two slots are shifted one slot in the direction of the
        // move, back to their old slots. With M I0 M M and main 0 moved to 2, I0 M M M0 becomes M
        // I0 M M0.
        val fromTo = min(combinedFrom, combinedTo) to max(combinedFrom, combinedTo)

        val indicesToMove = mutableListOf<Int>()
        (fromTo.first..fromTo.second).forEach {
            if (mainWithInterspersed[it] is Position.InterspersedPosition) {
                indicesToMove.add(it)
            }
        }

        when {
            // We moved an item to a position below it's original one
            to > from -> realign(indicesToMove, 1)
            // We moved an item to a position higher up than it's original
            from > to -> realign(indicesToMove, -1)
        }

        if (!enabled) {
            listener?.onMoved(this, from, to)
        }
    }

    /**
     * Moves each listed marker by alignment, in the order collected, reporting each move while
     * enabled.
     */
    private fun realign(positionsToRealign: MutableList<Int>, alignment:Int) {
        positionsToRealign.forEach { adIndex ->
            val adPosition = mainWithInterspersed[adIndex] as Position.InterspersedPosition
            val newIndex = adIndex + alignment

            mainWithInterspersed.removeAt(adIndex)
            mainWithInterspersed.add(newIndex, adPosition)

            if (enabled) {
                listener?.onMoved(this, adIndex, newIndex)
            }
        }
    }
}
